/*
 * Add-to-cart mode for reels. It always reports SkuAction.ReelMode and returns the constructor
 * string as both the hit-from and the event hit-from values. It ignores the context in every call
 * and reports no tracking id, no extra info and no id.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data

import android.content.Context
import com.torlanix.product.sku.repo.SkuAction
import com.torlanix.ui.AddShoppingCartMode

class ReelModeTrackingMode(private val eventHitFrom: String) : AddShoppingCartMode {
    override fun getSkuAction(): SkuAction = SkuAction.ReelMode
    override fun getHitFrom(context: Context?): String = eventHitFrom
    override fun getTrackingId(context: Context?): String? = null
    override fun getEventHitFrom(context: Context?): String = eventHitFrom
    override fun hasExtraInfo(): Boolean = false
    override fun hasId(): Boolean = false
}
