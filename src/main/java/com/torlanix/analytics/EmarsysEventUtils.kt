/*
 * Sends the shop's events to Emarsys as custom events with attribute maps, and sets or clears the
 * contact. Product lists go as one comma-joined string of sale-page ids.
 */
package com.torlanix.analytics

import com.emarsys.Emarsys
import com.torlanix.core.model.web.jsievent.track.data.SimpleTrackingSalePage

/** The shop's Emarsys events and contact. */
class EmarsysEventUtils {

    fun trackCategoryView(category: String) = Emarsys.trackCustomEvent("category_view", mapOf("category" to category))

    fun trackProductView(itemId: String) = Emarsys.trackCustomEvent("product_view", mapOf("item" to itemId))

    /**
     * Sale-page ids are joined with commas and a missing id becomes empty, so ids "A" and null
     * give "A,".
     */
    fun trackCart(cartItems: List<SimpleTrackingSalePage>) =
        Emarsys.trackCustomEvent("cart", mapOf("items" to cartItems.joinToString(",") { it.salePageId.orEmpty() }))

    /**
     * A null list sends an empty items string.
     */
    fun trackPurchase(salePageList: List<SimpleTrackingSalePage>?, orderId: String) =
        Emarsys.trackCustomEvent("purchase", mapOf("order_id" to orderId, "items" to salePageList.orEmpty().joinToString(",") { it.salePageId.orEmpty() }))

    fun setContactValue(value: String) = Emarsys.setContact(value)

    /**
     * clear and logout do the same thing: both clear the Emarsys contact.
     */
    fun clear() = Emarsys.clearContact()

    fun logout() = Emarsys.clearContact()
}
