/*
 * Builds one analytics event per call and posts it to the tracking API off the calling thread.
 * Each typed method only names the event and its parameters, then hands them to track. track adds
 * the shop, install, member, advertising and agency ids and a timestamp. Some methods also tell
 * the promo pop-up, after the send has been queued. The only shared mutable state is agency, which
 * is read at each call. IdManager and MemberStorage must be initialised before the first event,
 * because track reads their preferences on the caller's thread.
 */
package com.torlanix.core.analytics.torlanix.track

import android.content.Context
import com.torlanix.core.analytics.model.TrackingSearchPanelTagItem
import com.torlanix.core.analytics.model.TrackingViewItemListItem
import com.torlanix.core.analytics.promopopup.PromoPopupEventForwarder
import com.torlanix.core.device.advertising.AdvertisingIdProvider
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.core.model.thirdpartyrecommend.RecommendProductWrapper
import com.torlanix.core.model.utm.UTMInfo
import com.torlanix.core.model.web.jsievent.track.data.CancelOrderEventData
import com.torlanix.core.model.web.jsievent.track.data.RefundEventData
import com.torlanix.core.model.web.jsievent.track.data.SimpleTrackingSalePage
import com.torlanix.retrofit.NyRetrofit
import com.torlanix.retrofit.apiservice.TrackApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The shop's own tracking: each event goes to the tracking API in the background, with the shop,
 * install, member and advertising ids; a failed send is dropped. Page views, product views,
 * add-to-cart and purchases are also handed to the promo pop-up through [promoPopupEventForwarder].
 */
class TorlaNixTrackV2(
    context: Context,
    private val advertisingIdProvider: AdvertisingIdProvider,
    private val promoPopupEventForwarder: PromoPopupEventForwarder,
) {
    /**
     * One service instance is made at construction and serves every send, so NyConfigV2's API host
     * is fixed at that point for this tracker.
     */
    private val api: TrackApiService = NyRetrofit.create()
    /**
     * SupervisorJob keeps one failing send from cancelling the scope, so later events still
     * launch. The IO dispatcher suits the blocking network call.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * This is null until setAgency is called. It sits in the top-level body, which is not
     * filtered, so a null agency is still sent as a key.
     */
    private var agency: String? = null

    /**
     * The event name and the ids are always present. Only the per-event params lose their null
     * entries.
     */
    fun track(event: String, vararg params: Pair<String, Any?>) {
        // The body is built on the caller's thread before launch, so the ids and the time reflect
        // the moment of the call, not of the send. mapOf keeps the last value for a repeated key:
        // ("a" to 1, "a" to null) gives a = null, which filterValues then removes, so "a" is
        // absent.
        val body = mapOf(
            "event" to event, "shopId" to NyConfigV2.getShopId(), "guid" to IdManager.getGuid(),
            "memberCode" to MemberStorage.getMemberCode(), "advertisingId" to advertisingIdProvider.getAdvertisingId(),
            "agency" to agency, "time" to System.currentTimeMillis(), "params" to mapOf(*params).filterValues { it != null },
        )
        // runCatching swallows any exception from the send, so a failed event is neither retried
        // nor reported.
        scope.launch { runCatching { api.sendEvent(body) } }
    }

    /**
     * The new value applies to events tracked after this call. Bodies already built keep the old
     * value.
     */
    fun setAgency(agency: String) {
        this.agency = agency
    }

    fun trackPageView(
        pageType: String?, pageTitle: String?, pageId: String?, lastPageType: String?, pageViewTarget: String?,
        isDialog: Boolean, contentSource: String?, staffId: String? = null, staffName: String? = null,
        staffStoreOutercode: String? = null, staffStoreName: String? = null,
    ) {
        // is_dialog is a non-null Boolean, so it is always sent. The four staff fields default to
        // null and drop out of the body unless given.
        track(
            "page_view", "page_type" to pageType, "page_title" to pageTitle, "page_id" to pageId, "last_page_type" to lastPageType,
            "page_view_target" to pageViewTarget, "is_dialog" to isDialog, "content_source" to contentSource, "staff_id" to staffId,
            "staff_name" to staffName, "staff_store_outercode" to staffStoreOutercode, "staff_store_name" to staffStoreName,
        )
        // The pop-up hears of a page view only when it has a type, and gets no product ids from
        // here. trackViewItemList supplies ids for list pages.
        pageType?.let { promoPopupEventForwarder.onPageView(it, emptyList()) }
    }

    fun trackLogin(method: String?, duration: Long?, status: String?) =
        track("login", "method" to method, "duration" to duration, "status" to status)

    fun trackAppOpen(openType: String?, isNotificationAllowed: Boolean) =
        track("app_open", "open_type" to openType, "notification_allowed" to isNotificationAllowed)

    fun trackSignUp(method: String?, status: String?, duration: Long?, eventId: String) =
        track("sign_up", "method" to method, "status" to status, "duration" to duration, "event_id" to eventId)

    /**
     * cbd is nested as a map value, and a null map drops the key. message and message_click send
     * the same keys, and only the event name differs.
     */
    fun trackMessage(messageName: String?, targetTypeCode: String?, content: String?, cbd: Map<String, String>?) =
        track("message", "message_name" to messageName, "target_type" to targetTypeCode, "content" to content, "cbd" to cbd)

    fun trackMessageClick(messageName: String?, targetTypeCode: String?, content: String?, cbd: Map<String, String>?) =
        track("message_click", "message_name" to messageName, "target_type" to targetTypeCode, "content" to content, "cbd" to cbd)

    /**
     * The landing event has no target_type, unlike message and message_click, but adds open_type
     * and landing_page.
     */
    fun trackMessageLanding(messageName: String?, content: String?, openType: String?, landingPage: String?, cbd: Map<String, String>?) =
        track("message_landing", "message_name" to messageName, "content" to content, "open_type" to openType, "landing_page" to landingPage, "cbd" to cbd)

    fun trackProductView(
        productName: String?, productId: String?, currencyCode: String, price: Double, lastPageType: String?, pageType: String?,
        viewItemEventId: String,
    ) {
        // currency and price are non-null and always sent. event_id is the caller's id for this
        // view.
        track(
            "view_item", "item_name" to productName, "item_id" to productId, "currency" to currencyCode, "price" to price,
            "last_page_type" to lastPageType, "page_type" to pageType, "event_id" to viewItemEventId,
        )
        // A null productId still sends view_item but skips the pop-up.
        productId?.let { promoPopupEventForwarder.onViewProduct(it) }
    }

    /**
     * The current page's values go under page_type, page_id and page_title, the same keys that
     * trackPageView uses.
     */
    fun trackSelectContent(
        contentType: String?, itemId: String?, itemName: String?, currentPageType: String?, currentPageId: String?,
        currentTitle: String? = null, pageViewTarget: String? = null, contentLink: String? = null,
        contentSource: String? = null, itemListId: String? = null,
    ) = track(
        "select_content", "content_type" to contentType, "item_id" to itemId, "item_name" to itemName,
        "page_type" to currentPageType, "page_id" to currentPageId, "page_title" to currentTitle,
        "page_view_target" to pageViewTarget, "content_link" to contentLink, "content_source" to contentSource, "item_list_id" to itemListId,
    )

    fun trackViewItemList(
        contentType: String, contentSource: String, viewType: String, viewId: String?, viewTitle: String?, currency: String,
        items: List<TrackingViewItemListItem>, itemListId: String?, itemListName: String?,
    ) {
        // The items list is sent whole, including items without an itemId.
        track(
            "view_item_list", "content_type" to contentType, "content_source" to contentSource, "page_type" to viewType,
            "page_id" to viewId, "page_title" to viewTitle, "currency" to currency, "items" to items,
            "item_list_id" to itemListId, "item_list_name" to itemListName,
        )
        // This runs even for an empty list, as a page view with no ids. Items whose itemId is null
        // are skipped only in the pop-up's list.
        promoPopupEventForwarder.onPageView(viewType, items.mapNotNull { it.itemId })
    }

    fun trackViewPromotion(creativeName: String?, creativeSlot: String?, promotionId: String?, itemId: String?, itemName: String?, price: Double?) =
        track("view_promotion", "creative_name" to creativeName, "creative_slot" to creativeSlot, "promotion_id" to promotionId, "item_id" to itemId, "item_name" to itemName, "price" to price)

    fun trackSelectPromotion(
        creativeName: String?, creativeSlot: String?, promotionId: String?, contentLink: String?, itemId: String?, itemName: String?, price: Double?,
    ) = track(
        "select_promotion", "creative_name" to creativeName, "creative_slot" to creativeSlot, "promotion_id" to promotionId,
        "content_link" to contentLink, "item_id" to itemId, "item_name" to itemName, "price" to price,
    )

    /**
     * recommendation_id drops out when the wrapper has no tracking data. The products list is sent
     * as given.
     */
    fun trackRecommendProducts(recommendProduct: RecommendProductWrapper, currency: String, viewId: String? = null, viewTitle: String? = null) =
        track(
            "recommend_products", "items" to recommendProduct.products, "recommendation_id" to recommendProduct.tracking?.recommendationId,
            "currency" to currency, "page_id" to viewId, "page_title" to viewTitle,
        )

    /**
     * This sends view_item_detail, a different event from trackProductView's view_item, and does
     * not tell the pop-up.
     */
    fun trackItemView(itemId: String?, itemName: String?, price: Double?, currency: String) =
        track("view_item_detail", "item_id" to itemId, "item_name" to itemName, "price" to price, "currency" to currency)

    /**
     * viewType goes under page_type, matching the other events.
     */
    fun trackSort(sortType: String?, viewType: String?) = track("sort", "sort_type" to sortType, "page_type" to viewType)

    fun trackFilter(payment: String?, shipping: String?, minValue: Double?, maxValue: Double?, itemCategory: String?, currency: String?, search: String?) =
        track("filter", "payment" to payment, "shipping" to shipping, "min_value" to minValue, "max_value" to maxValue, "item_category" to itemCategory, "currency" to currency, "search" to search)

    /**
     * This uses the same add_to_cart event name as trackAddToCartDetail, with fewer fields. Both
     * tell the pop-up only when itemId is non-null.
     */
    fun trackAddToCart(itemId: String?, itemName: String?, price: Double?, currency: String, skuId: String?, skuName: String?, quantity: Long?) {
        track("add_to_cart", "item_id" to itemId, "item_name" to itemName, "price" to price, "currency" to currency, "sku_id" to skuId, "sku_name" to skuName, "quantity" to quantity)
        itemId?.let { promoPopupEventForwarder.onAddToCart(it) }
    }

    fun trackAddToCartDetail(
        quantity: Long?, itemId: String?, itemName: String?, price: Double?, currency: String, skuId: String?, skuOuterId: String?,
        skuName: String?, viewType: String?, eventId: String, externalId: String?, title: String?, id: String?,
        contentSource: String?, itemListId: String?,
    ) {
        // viewType, title and id map to page_type, page_title and page_id. skuOuterId and
        // externalId are sent only when set.
        track(
            "add_to_cart", "quantity" to quantity, "item_id" to itemId, "item_name" to itemName, "price" to price, "currency" to currency,
            "sku_id" to skuId, "sku_outer_id" to skuOuterId, "sku_name" to skuName, "page_type" to viewType, "event_id" to eventId,
            "external_id" to externalId, "page_title" to title, "page_id" to id, "content_source" to contentSource, "item_list_id" to itemListId,
        )
        itemId?.let { promoPopupEventForwarder.onAddToCart(it) }
    }

    /**
     * eventId and currency are non-null and always sent. The SKU fields drop out when null.
     */
    fun trackSelectItem(
        itemId: String?, itemName: String?, price: Double?, currency: String, viewType: String?, eventId: String,
        contentSource: String?, itemListId: String?, skuId: String?, skuOuterId: String?,
    ) = track(
        "select_item", "item_id" to itemId, "item_name" to itemName, "price" to price, "currency" to currency, "page_type" to viewType,
        "event_id" to eventId, "content_source" to contentSource, "item_list_id" to itemListId, "sku_id" to skuId, "sku_outer_id" to skuOuterId,
    )

    /**
     * A null salePageList drops the items key but still sends the event.
     */
    fun trackBeginCheckout(salePageList: List<SimpleTrackingSalePage>?, currency: String, eventId: String, ver: String?) =
        track("begin_checkout", "items" to salePageList, "currency" to currency, "event_id" to eventId, "ver" to ver)

    /**
     * step is a non-null Int, so every progress event carries it.
     */
    fun trackCheckoutProgress(step: Int, title: String?, ver: String?) =
        track("checkout_progress", "step" to step, "page_title" to title, "ver" to ver)

    fun trackAddShippingInfo(shippingMethod: String?) = track("add_shipping_info", "shipping_tier" to shippingMethod)

    fun trackAddPaymentInfo(paymentMethod: String?, eventId: String) =
        track("add_payment_info", "payment_type" to paymentMethod, "event_id" to eventId)

    /**
     * number_of_result drops out when null, so "no count" is different from 0 results.
     */
    fun trackSearch(searchTerm: String?, numberOfResult: Int?, searchType: String?, eventId: String) =
        track("search", "search_term" to searchTerm, "number_of_result" to numberOfResult, "search_type" to searchType, "event_id" to eventId)

    fun trackSearchTerm(contentType: String, searchTerm: String, itemName: String) =
        track("search_term", "content_type" to contentType, "search_term" to searchTerm, "item_name" to itemName)

    /**
     * tags is sent as a nested list, and an empty list still sends the key.
     */
    fun trackSearchPanelTags(searchTerm: String, tags: List<TrackingSearchPanelTagItem>) =
        track("search_panel_tags", "search_term" to searchTerm, "tags" to tags)

    fun trackDeepLink(url: String) = track("deep_link", "url" to url)

    /**
     * Each UTMInfo field maps to one key. Click ids use their own names (aclid, cp1, gclid,
     * fbclid, n1did, n1clid), and any that are unset drop out.
     */
    fun trackUtm(utm: UTMInfo) = track(
        "utm", "utm_campaign" to utm.utmCampaign, "utm_source" to utm.utmSource, "utm_medium" to utm.utmMedium,
        "utm_content" to utm.utmContent, "utm_term" to utm.utmTerm, "aclid" to utm.utmACLID, "cp1" to utm.utmCP1,
        "gclid" to utm.utmGCLID, "fbclid" to utm.utmFBCLID, "n1did" to utm.n1DID, "n1clid" to utm.n1CLID,
    )

    fun trackTotalPayment(totalPayment: Double, totalQty: Int) =
        track("total_payment", "total_payment" to totalPayment, "total_qty" to totalQty)

    fun trackPurchase(
        currency: String, totalPayment: Double?, transactionId: String?, affiliation: String?, shippingFee: Double?,
        coupon: String?, salePageList: List<SimpleTrackingSalePage>?, customerId: String, discount: Double?, ver: String?,
    ) {
        // totalPayment is sent as value and shippingFee as shipping. customer_id is non-null and
        // always present.
        track(
            "purchase", "currency" to currency, "value" to totalPayment, "transaction_id" to transactionId, "affiliation" to affiliation,
            "shipping" to shippingFee, "coupon" to coupon, "items" to salePageList, "customer_id" to customerId, "discount" to discount, "ver" to ver,
        )
        // A null list becomes empty and sale pages without an id are skipped. The pop-up is
        // therefore told of the purchase even when no ids remain.
        promoPopupEventForwarder.onPurchase(salePageList.orEmpty().mapNotNull { it.salePageId })
    }

    /**
     * Only the transaction id is taken from the data.
     */
    fun trackRefund(data: RefundEventData) = track("refund", "transaction_id" to data.transactionId)

    /**
     * Like trackRefund, this sends only the transaction id, under its own event name.
     */
    fun trackCancelOrder(data: CancelOrderEventData) = track("cancel_order", "transaction_id" to data.transactionId)
}
