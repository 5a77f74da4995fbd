/*
 * Sends the shop's events to Smartlook. Each track method names its parameters and calls log,
 * which checks the provider's tracking switch and then sends the parameters as a map with the shop
 * id added. These events mirror the Firebase ones but carry fewer fields; for example, they have
 * no page_view_target or sku_outer_id.
 */
package com.torlanix.core.analytics.smartlook

import com.smartlook.sdk.Smartlook
import com.torlanix.core.analytics.ShopEventLog
import com.torlanix.core.analytics.data.SmartLookDataProvider

/** The shop's Smartlook events, tagged with the shop id; nothing is sent while tracking is not allowed. */
class SmartlookUtils(private val provider: SmartLookDataProvider) : ShopEventLog() {

    fun trackPageView(
        currentPageType: String?, currentTitle: String?, currentPageId: String?, lastPageType: String?,
        isDialog: Boolean, contentSource: String? = null, currentPageUrl: String? = null, lastPageUrl: String? = null,
    ) = log(
        "page_view", "page_type" to currentPageType, "page_title" to currentTitle, "page_id" to currentPageId,
        "last_page_type" to lastPageType, "is_dialog" to isDialog,
        "content_source" to contentSource, "page_url" to currentPageUrl, "last_page_url" to lastPageUrl,
    )

    fun trackAddToCartDetail(
        quantity: Long?, itemId: String?, itemName: String?, price: Double?, currency: String, skuId: String?,
        skuName: String?, viewType: String?, contentSource: String?,
    ) = log(
        "add_to_cart", "quantity" to quantity, "item_id" to itemId, "item_name" to itemName, "price" to price, "currency" to currency,
        "sku_id" to skuId, "sku_name" to skuName, "page_type" to viewType, "content_source" to contentSource,
    )

    fun trackSelectItem(itemId: String?, itemName: String?, price: Double?, currency: String, viewType: String?) =
        log("select_item", "item_id" to itemId, "item_name" to itemName, "price" to price, "currency" to currency, "page_type" to viewType)

    /**
     * Checked for each event, so a change of the switch takes effect from the next event on.
     */
    override fun log(event: String, vararg params: Pair<String, Any?>) {
        if (!provider.isTrackingEnabled()) return
        // mapOf keeps the last value of a repeated key, so shop_id always overrides a parameter of
        // that name.
        Smartlook.trackEvent(event, mapOf(*params, "shop_id" to provider.getShopId()))
    }
}
