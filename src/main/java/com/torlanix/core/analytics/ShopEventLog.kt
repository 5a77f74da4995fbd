package com.torlanix.core.analytics

import com.torlanix.core.model.web.jsievent.track.data.CancelOrderEventData
import com.torlanix.core.model.web.jsievent.track.data.RefundEventData
import com.torlanix.core.model.web.jsievent.track.data.SimpleTrackingSalePage

/** The events that the Firebase and Smartlook sinks both send, with the same parameters; each sink sends them its own way. */
abstract class ShopEventLog {

    fun trackLogin(method: String?, duration: Long?, status: String?) =
        log("login", "method" to method, "duration" to duration, "status" to status)

    fun trackAppOpen(openType: String?, isNotificationAllowed: Boolean) =
        log("app_open", "open_type" to openType, "notification_allowed" to isNotificationAllowed)

    fun trackSignUp(method: String?, status: String?, duration: Long?) =
        log("sign_up", "method" to method, "status" to status, "duration" to duration)

    fun trackMessage(messageName: String?, targetTypeCode: String?, content: String?) =
        log("message", "message_name" to messageName, "target_type" to targetTypeCode, "content" to content)

    fun trackMessageClick(messageName: String?, targetTypeCode: String?, content: String?) =
        log("message_click", "message_name" to messageName, "target_type" to targetTypeCode, "content" to content)

    fun trackMessageLanding(messageName: String?, content: String?, openType: String?, landingPage: String?) =
        log("message_landing", "message_name" to messageName, "content" to content, "open_type" to openType, "landing_page" to landingPage)

    fun trackProductView(itemName: String?, itemId: String?, currency: String, price: Double, lastPageType: String?, viewType: String?) =
        log("view_item", "item_name" to itemName, "item_id" to itemId, "currency" to currency, "price" to price, "last_page_type" to lastPageType, "page_type" to viewType)

    fun trackSelectContent(
        contentType: String?, itemId: String?, itemName: String?, currentPageType: String?, currentPageId: String?,
        currentTitle: String? = null, pageViewTarget: String? = null, contentLink: String? = null,
        contentSource: String? = null, itemListId: String? = null,
    ) = log(
        "select_content", "content_type" to contentType, "item_id" to itemId, "item_name" to itemName,
        "page_type" to currentPageType, "page_id" to currentPageId, "page_title" to currentTitle,
        "page_view_target" to pageViewTarget, "content_link" to contentLink, "content_source" to contentSource, "item_list_id" to itemListId,
    )

    fun trackItemView(itemId: String?, itemName: String?, price: Double?, currency: String) =
        log("view_item_detail", "item_id" to itemId, "item_name" to itemName, "price" to price, "currency" to currency)

    fun trackSort(sortType: String?, viewType: String?) = log("sort", "sort_type" to sortType, "page_type" to viewType)

    fun trackFilter(payment: String?, shipping: String?, minValue: Double?, maxValue: Double?, itemCategory: String?, currency: String?, search: String?) =
        log("filter", "payment" to payment, "shipping" to shipping, "min_value" to minValue, "max_value" to maxValue, "item_category" to itemCategory, "currency" to currency, "search" to search)

    fun trackAddToCart(itemId: String?, itemName: String?, price: Double?, currency: String, skuId: String?, skuName: String?, quantity: Long?) =
        log("add_to_cart", "item_id" to itemId, "item_name" to itemName, "price" to price, "currency" to currency, "sku_id" to skuId, "sku_name" to skuName, "quantity" to quantity)

    fun trackBeginCheckout(salePageList: List<SimpleTrackingSalePage>?, totalPayment: Double?, currency: String, ver: String?) =
        log("begin_checkout", "items" to ids(salePageList), "value" to totalPayment, "currency" to currency, "ver" to ver)

    fun trackAddShippingInfo(shippingMethod: String?) = log("add_shipping_info", "shipping_tier" to shippingMethod)

    fun trackAddPaymentInfo(paymentMethod: String?) = log("add_payment_info", "payment_type" to paymentMethod)

    fun trackSearch(searchTerm: String?, numberOfResult: Int?, searchType: String?) =
        log("search", "search_term" to searchTerm, "number_of_result" to numberOfResult, "search_type" to searchType)

    fun trackCampaignDetails(
        campaign: String?, medium: String?, source: String?, content: String?, term: String?, aclid: String?,
        cp1: String?, gclid: String?, fbclid: String?, n1did: String?, n1clid: String?,
    ) = log(
        "campaign_details", "campaign" to campaign, "medium" to medium, "source" to source, "content" to content, "term" to term,
        "aclid" to aclid, "cp1" to cp1, "gclid" to gclid, "fbclid" to fbclid, "n1did" to n1did, "n1clid" to n1clid,
    )

    fun trackPurchase(
        payType: String?, shippingType: String?, salePageList: List<SimpleTrackingSalePage>?, currency: String,
        totalPayment: Double?, transactionId: String?, affiliation: String?, shippingFee: Double?, coupon: String?,
        discount: Double?, ver: String?,
    ) = log(
        "purchase", "payment_type" to payType, "shipping_tier" to shippingType, "items" to ids(salePageList), "currency" to currency,
        "value" to totalPayment, "transaction_id" to transactionId, "affiliation" to affiliation, "shipping" to shippingFee,
        "coupon" to coupon, "discount" to discount, "ver" to ver,
    )

    fun trackRefund(data: RefundEventData) = log("refund", "transaction_id" to data.transactionId)

    fun trackCancelOrder(data: CancelOrderEventData) = log("cancel_order", "transaction_id" to data.transactionId)

    private fun ids(salePageList: List<SimpleTrackingSalePage>?) = salePageList?.joinToString(",") { it.salePageId.orEmpty() }

    protected abstract fun log(event: String, vararg params: Pair<String, Any?>)
}
