/*
 * Sends the shop's commerce events to Adobe through MobileCore. Page views go as states and every
 * other event as a named action with a context-data map. A null page type becomes an empty state
 * name, and other nulls go into the maps as they are.
 */
package com.torlanix.analytics

import android.content.Context
import com.adobe.marketing.mobile.MobileCore
import com.torlanix.core.model.web.jsievent.track.data.SimpleTrackingSalePage

/** The shop's Adobe events in the MUJI tracking template. */
class AdobeMujiEventUtils(context: Context) {

    fun trackPageView(pageType: String?) = MobileCore.trackState(pageType.orEmpty(), null)

    fun trackProductView(itemId: String) = MobileCore.trackAction("product_view", mapOf("product" to itemId))

    fun trackContentClick(contentType: String?, itemName: String?) =
        MobileCore.trackAction("content_click", mapOf("content_type" to contentType, "item_name" to itemName))

    fun trackAddToCart(itemId: String?) = MobileCore.trackAction("add_to_cart", mapOf("product" to itemId))

    fun trackSelectItem(itemId: String?) = MobileCore.trackAction("select_item", mapOf("product" to itemId))

    /**
     * The step is sent as text, so step 2 goes as "2".
     */
    fun trackCheckoutProgress(step: Int) = MobileCore.trackAction("checkout_progress", mapOf("step" to step.toString()))

    fun trackSearch(searchTerm: String) = MobileCore.trackAction("search", mapOf("term" to searchTerm))

    /**
     * Sale-page ids are joined with commas, and a missing id becomes an empty string: ids "A",
     * null and "C" give "A,,C". A null list sends a null products value.
     */
    fun trackPurchase(transactionId: String?, salePageList: List<SimpleTrackingSalePage>?) =
        MobileCore.trackAction("purchase", mapOf("order_id" to transactionId, "products" to salePageList?.joinToString(",") { it.salePageId.orEmpty() }))

    /**
     * The id goes out as a "user" action with a user_id value, not as an identity call.
     */
    fun setUserId(id: String) = MobileCore.trackAction("user", mapOf("user_id" to id))
}
