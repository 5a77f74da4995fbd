/*
 * No-op manager used when listing video or autoplay is off; every call does nothing.
 */
package com.torlanix.productcard.video

import android.view.View

class ProductCardVideoActivationManagerEmpty : ProductCardVideoActivationManager {
    override fun release() = Unit
    override fun evaluateVideoActivation(topOffset: Int?) = Unit
    override fun trackView(view: View) = Unit
    override fun untrackViews(views: List<View>) = Unit
}
