/*
 * Provides one process-wide video activation manager, choosing a real or no-op implementation
 * once, from reels preferences, on first access.
 */
package com.torlanix.productcard.video

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.torlanix.core.shared.preferences.ReelsConfigPrefs

interface ProductCardVideoActivationManager {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: ProductCardVideoActivationManager? = null

        private fun create(context: Context): ProductCardVideoActivationManager {
            val reelsConfigPrefs = ReelsConfigPrefs(context)
            // Both flags must be on; the result is cached, so later preference changes do not
            // switch implementations.
            return if (reelsConfigPrefs.isListingActive && reelsConfigPrefs.autoPlayVideo) {
                ProductCardVideoActivationManagerImpl(context = context)
            } else {
                ProductCardVideoActivationManagerEmpty()
            }
        }

        fun getInstance(context: Context): ProductCardVideoActivationManager {
            return instance ?: synchronized(this) {
                // Re-checked inside the lock so racing threads build one instance; the application
                // context keeps no activity in the static field.
                instance ?: create(context = context.applicationContext).also {
                    instance = it
                }
            }
        }
    }

    fun release()

    fun evaluateVideoActivation(topOffset: Int? = null)

    fun trackView(view: View)

    fun untrackViews(views: List<View>)
}
