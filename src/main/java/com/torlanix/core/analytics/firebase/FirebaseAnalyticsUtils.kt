/*
 * Sends the shop's events to Firebase Analytics. Each track method maps its arguments to named
 * parameters and hands them to log. log is the one place that checks the provider's tracking
 * switch, sets the user id and sends the event. The view type goes out under page_type.
 */
package com.torlanix.core.analytics.firebase

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.torlanix.core.analytics.data.FirebaseAnalyticsDataProvider
import com.torlanix.core.analytics.ShopEventLog
import com.torlanix.core.analytics.eventParams

/** The shop's Firebase Analytics events; nothing is sent while tracking is not allowed. */
class FirebaseAnalyticsUtils(context: Context, private val provider: FirebaseAnalyticsDataProvider) : ShopEventLog() {

    /**
     * The process-wide Firebase Analytics instance.
     */
    private val analytics = FirebaseAnalytics.getInstance(context)

    /**
     * The optional arguments default to null.
     */
    fun trackPageView(
        currentPageType: String?, currentTitle: String?, currentPageId: String?, lastPageType: String?,
        pageViewTarget: String? = null, isDialog: Boolean, contentSource: String? = null,
        currentPageUrl: String? = null, lastPageUrl: String? = null,
    ) = log(
        "page_view", "page_type" to currentPageType, "page_title" to currentTitle, "page_id" to currentPageId,
        "last_page_type" to lastPageType, "page_view_target" to pageViewTarget, "is_dialog" to isDialog,
        "content_source" to contentSource, "page_url" to currentPageUrl, "last_page_url" to lastPageUrl,
    )

    fun trackViewPromotion(creativeName: String?, creativeSlot: String?, promotionId: String?, itemId: String?, itemName: String?, price: Double?) =
        log("view_promotion", "creative_name" to creativeName, "creative_slot" to creativeSlot, "promotion_id" to promotionId, "item_id" to itemId, "item_name" to itemName, "price" to price)

    fun trackSelectPromotion(
        creativeName: String?, creativeSlot: String?, promotionId: String?, contentLink: String?, itemId: String?, itemName: String?, price: Double?,
    ) = log(
        "select_promotion", "creative_name" to creativeName, "creative_slot" to creativeSlot, "promotion_id" to promotionId,
        "content_link" to contentLink, "item_id" to itemId, "item_name" to itemName, "price" to price,
    )

    /**
     * viewType goes out as page_type, the same key that trackPageView uses for the page type.
     */
    fun trackAddToCartDetail(
        quantity: Long?, itemId: String?, itemName: String?, price: Double?, currency: String, skuId: String?,
        skuOuterId: String?, skuName: String?, viewType: String?, contentSource: String?,
    ) = log(
        "add_to_cart", "quantity" to quantity, "item_id" to itemId, "item_name" to itemName, "price" to price, "currency" to currency,
        "sku_id" to skuId, "sku_outer_id" to skuOuterId, "sku_name" to skuName, "page_type" to viewType, "content_source" to contentSource,
    )

    fun trackSelectItem(itemId: String?, itemName: String?, price: Double?, currency: String, viewType: String?, skuId: String?, skuOuterId: String?) =
        log("select_item", "item_id" to itemId, "item_name" to itemName, "price" to price, "currency" to currency, "page_type" to viewType, "sku_id" to skuId, "sku_outer_id" to skuOuterId)

    /**
     * Every event of this class passes through here, so the tracking check and the user id apply
     * to all of them.
     */
    override fun log(event: String, vararg params: Pair<String, Any?>) {
        // Read for each event, so switching tracking off stops the next event without rebuilding
        // this object.
        if (!provider.isTrackingEnabled()) return
        // Set before each event, so a login or logout since the last event is picked up.
        analytics.setUserId(provider.getUserId())
        // The pairs are spread back into eventParams to build the event's Bundle.
        analytics.logEvent(event, eventParams(*params))
    }
}
