/*
 * Stores Reels listing settings in their own private SharedPreferences file, separate from the app
 * settings file, with each public var delegating to a SharedPreferenceDelegate under a fixed key.
 */
package com.torlanix.core.shared.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * [SharedPreferences]-backed Reels configuration.
 */
class ReelsConfigPrefs(context: Context) {
    /**
     * Declared before the delegates, which read `preferences` as they are built, so the file opens
     * at construction.
     */
    private val preferencesLazy = lazy { loadSharedPreferences(context) }

    private val preferences: SharedPreferences
        get() = preferencesLazy.value

    private val listingActivePref = SharedPreferenceDelegate(
        preferences,
        "com.torlanix.reelsconfig.listing.active",
        false
    )

    /**
     * Autoplay defaults to true; the other two flags default to false.
     */
    private val autoPlayVideoPref = SharedPreferenceDelegate(
        preferences,
        "com.torlanix.reelsconfig.listing.autoplay",
        true
    )

    private val allowVerticalSwipePref = SharedPreferenceDelegate(
        preferences,
        "com.torlanix.reelsconfig.allow.vertical.swipe",
        false
    )

    var isListingActive: Boolean by listingActivePref

    var autoPlayVideo: Boolean by autoPlayVideoPref

    var allowVerticalSwipe: Boolean by allowVerticalSwipePref

    companion object {
        private fun loadSharedPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("com.torlanix.reelsconfig", Context.MODE_PRIVATE)
        }
    }
}
