/*
 * Sends each analytics call from the app to every configured sink. Firebase, Smartlook and
 * torlaNixTrack receive most events. Minevel, Emarsys, Insider, the Adobe MUJI template, Facebook
 * app events and NyCrashlytics receive only the events whose methods call them. The companion's
 * init stores one instance built around an AnalyticsDataProvider, which supplies tracking consent,
 * the current Activity, shop id, resources and currency code. initialize must then run to create
 * the sink helpers; until it does, every helper field is null and the track methods do nothing.
 * The only state shared across calls is lastPageType: page and product views write it, and later
 * events report it as the previous page.
 */
package com.torlanix.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri

import com.torlanix.base.modulecontract.ModuleProvider
import com.torlanix.core.analytics.crashlytics.NyCrashlytics
import com.torlanix.core.analytics.data.AnalyticsDataProvider
import com.torlanix.core.analytics.data.FirebaseAnalyticsDataProvider
import com.torlanix.core.analytics.data.SmartLookDataProvider
import com.torlanix.core.analytics.facebook.FBAppEventUtils
import com.torlanix.core.analytics.firebase.FirebaseAnalyticsUtils
import com.torlanix.core.analytics.model.TrackingSearchPanelTagItem
import com.torlanix.core.analytics.model.TrackingViewItemListItem
import com.torlanix.core.analytics.torlanix.track.TorlaNixTrackV2
import com.torlanix.core.analytics.promopopup.PromoPopupEventForwarder
import com.torlanix.core.analytics.smartlook.SmartlookUtils
import com.torlanix.core.common.utm.UTMExtractor
import com.torlanix.core.device.advertising.AdvertisingIdProvider
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.core.model.category.OrderByEnum
import com.torlanix.core.model.category.SearchOrderByEnum
import com.torlanix.core.model.sdkinfo.TrackingTemplate
import com.torlanix.core.model.thirdpartyrecommend.RecommendProductTrackingInfo
import com.torlanix.core.model.thirdpartyrecommend.RecommendProductWrapper
import com.torlanix.core.model.utm.UTMInfo
import com.torlanix.core.model.web.jsievent.track.data.BeginCheckOutEvent
import com.torlanix.core.model.web.jsievent.track.data.CancelOrderEventData
import com.torlanix.core.model.web.jsievent.track.data.CheckoutProgressEvent
import com.torlanix.core.model.web.jsievent.track.data.EcommercePurchaseEvent
import com.torlanix.core.model.web.jsievent.track.data.RefundEventData
import com.torlanix.core.model.web.jsievent.track.data.SimpleTrackingSalePage
import com.torlanix.core.thirdparty.AdobeService
import com.torlanix.core.thirdparty.MinevelService
import com.torlanix.core.thirdparty.emarsys.EmarsysService
import com.torlanix.core.thirdparty.insider.InsiderService
import com.torlanix.core.thirdparty.smartlook.SmartlookService
import com.torlanix.module.base.R

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.max

/**
 * Fans each analytics event out to Firebase, Smartlook, torlaNixTrack and the optional third-party
 * sinks, and remembers the last page type between views. Create it with init and obtain it with
 * getInstance.
 */
class AnalyticsManager private constructor(
    private val dataProvider: AnalyticsDataProvider
) {

    /**
     * The previous page type reported with page and product views. Non-dialog page views and every
     * product view write it, and getLastPageType reads it. It is null until the first such call.
     */
    private var lastPageType: String? = null
    /**
     * Each helper stays null until initialize assigns it. An optional helper whose service is
     * disabled stays null, so every ?. call on it is skipped without error.
     */
    private var firebaseUtils: FirebaseAnalyticsUtils? = null
    private var smartlookUtils: SmartlookUtils? = null
    private var torlaNixTrack: TorlaNixTrackV2? = null
    private var minevelUtils: MinevelEventUtils? = null
    private var emarsysUtils: EmarsysEventUtils? = null
    private var insiderUtils: InsiderEventUtils? = null
    private var adobeMujiUtils: AdobeMujiEventUtils? = null
    /**
     * This is the only helper besides Firebase and torlaNixTrack that initialize creates with no
     * enabled check.
     */
    private var fbAppEventUtils: FBAppEventUtils? = null

    /**
     * Call this after init has created the instance. Calling it again builds fresh Firebase,
     * Facebook and torlaNixTrack helpers and passes the new tracker to ReelsAnalyticsManager. An
     * optional helper is replaced only if its service is still enabled.
     */
    fun initialize(context: Context) {
        fbAppEventUtils = FBAppEventUtils(context)

        // The provider is an anonymous object that calls dataProvider each time it is asked.
        // Consent and the current Activity are therefore read when Firebase queries them, not
        // captured here.
        firebaseUtils = FirebaseAnalyticsUtils(
            context,
            object : FirebaseAnalyticsDataProvider {
                override fun isTrackingEnabled(): Boolean = dataProvider.isTrackingEnabled()
                // The Firebase user id comes from MemberStorage, not from dataProvider, so
                // setUserId below does not affect it.
                override fun getUserId(): String = MemberStorage.getUserId()
                override fun getCurrentActivity(): Activity = dataProvider.getCurrentActivity()
            }
        )

        // If Smartlook is disabled at this moment, smartlookUtils stays null and every Smartlook
        // call in this class is skipped.
        if (SmartlookService.isEnabled()) {
            smartlookUtils = SmartlookUtils(
                object : SmartLookDataProvider {
                    override fun isTrackingEnabled(): Boolean = dataProvider.isTrackingEnabled()
                    override fun getShopId(): Int? = dataProvider.getShopId()
                }
            )
        }

        // The application context is used so the long-lived tracker holds no Activity. The same
        // tracker instance is handed to ReelsAnalyticsManager, so both report through one
        // TorlaNixTrackV2.
        torlaNixTrack = TorlaNixTrackV2(
            context.applicationContext,
            AdvertisingIdProvider.getInstance(),
            object : PromoPopupEventForwarder {
                // Each forwarded event goes through runSafely, so a missing or failing tracking
                // module cannot break the torlaNixTrack event that triggered it.
                override fun onPageView(pageType: String, itemIds: List<String>) {
                    runSafely { ModuleProvider.getTrackingModule().trackItemsViewed(pageType, itemIds) }
                }

                // The callback names differ from the tracking module methods they call.
                // onAddToCart maps to trackProductClicked and onPurchase maps to
                // trackProductsAdded, so check both sides together before renaming either.
                override fun onAddToCart(productId: String) {
                    runSafely { ModuleProvider.getTrackingModule().trackProductClicked(productId) }
                }

                override fun onPurchase(productIds: List<String>) {
                    runSafely { ModuleProvider.getTrackingModule().trackProductsAdded(productIds) }
                }

                override fun onViewProduct(productId: String) {
                    runSafely { ModuleProvider.getTrackingModule().trackProductViewed(productId) }
                }
            }
        ).also { v2 ->
            ReelsAnalyticsManager.getInstance().setTorlaNixTrack(v2)
        }

        // Minevel, Emarsys and Insider are each checked once, here. A later change to a service's
        // isEnabled has no effect until initialize runs again.
        if (MinevelService.isEnabled()) {
            minevelUtils = MinevelEventUtils()
        }

        if (EmarsysService.isEnabled()) {
            emarsysUtils = EmarsysEventUtils()
        }

        if (InsiderService.isEnabled()) {
            insiderUtils = InsiderEventUtils()
        }

        if (AdobeService.isEnabled()) {
            // Only the MUJI tracking template gets a helper. For any other template adobeMujiUtils
            // stays null and Adobe events are dropped, even when Adobe is enabled.
            when (AdobeService.getTrackingTemplate()) {
                TrackingTemplate.MUJI -> {
                    adobeMujiUtils = AdobeMujiEventUtils(context.applicationContext)
                }

                else -> {}
            }
        }
    }

    /**
     * track page view event
     * @param type : page type
     * @param title : page title
     * @param id : page id
     * @param isDialog : whether the page is shown as a dialog
     */
    fun trackPageView(
        type: String?,
        title: String?,
        id: String?,
        isDialog: Boolean,
        from: String? = null,
        detail: String? = null,
        contentSource: String? = null
    ) {
        // An explicit from overrides the stored page type. For example, if lastPageType is "home"
        // and from is "search", all three main sinks report "search" as the previous page.
        val targetLastPageType = from ?: lastPageType
        // Only Firebase and torlaNixTrack receive detail as the page view target; the Smartlook
        // call below has no such argument.
        firebaseUtils?.trackPageView(
            currentPageType = type,
            currentTitle = title,
            currentPageId = id,
            lastPageType = targetLastPageType,
            pageViewTarget = detail,
            isDialog = isDialog,
            contentSource = contentSource
        )
        smartlookUtils?.trackPageView(
            currentPageType = type,
            currentTitle = title,
            currentPageId = id,
            lastPageType = targetLastPageType,
            isDialog = isDialog,
            contentSource = contentSource
        )
        // The arguments are positional, so their order must match the parameter order of the
        // torlaNixTrack trackPageView signature.
        torlaNixTrack?.trackPageView(
            type,
            title,
            id,
            targetLastPageType,
            detail,
            isDialog,
            contentSource
        )

        // A dialog does not replace the stored type. After home, then a dialog, then a new page,
        // the new page still reports "home" as its previous page.
        if (!isDialog) {
            lastPageType = type
        }

        // type is compared with the localized fa_sale_page_category string, read again on every
        // call. On a match, Minevel and Insider receive title and id even when they are null.
        // Emarsys receives the title only when it is non-null.
        if (type == dataProvider.getResources().getString(R.string.fa_sale_page_category)) {
            minevelUtils?.trackCategoryView(title, id)
            title?.let { emarsysUtils?.trackCategoryView(it) }
            insiderUtils?.trackCategoryView(id, title)
        } else if (type == dataProvider.getResources().getString(R.string.fa_wish_list)) {
            insiderUtils?.tagEvent("wishlist_page_view")
        }

        // Adobe receives every page type, including dialogs and null types, after the category
        // checks.
        adobeMujiUtils?.trackPageView(type)
    }

    /**
     * Follows the same steps as trackPageView, including the dialog rule for lastPageType. The
     * difference is that torlaNixTrack also receives the four staff fields; Firebase, Smartlook
     * and the optional sinks never see them.
     */
    fun trackPageViewStaff(
        type: String?,
        title: String?,
        id: String?,
        isDialog: Boolean,
        from: String? = null,
        detail: String? = null,
        contentSource: String? = null,
        staffId: String? = null,
        staffName: String? = null,
        staffStoreOutercode: String? = null,
        staffStoreName: String? = null
    ) {
        val targetLastPageType = from ?: lastPageType
        firebaseUtils?.trackPageView(
            currentPageType = type,
            currentTitle = title,
            currentPageId = id,
            lastPageType = targetLastPageType,
            pageViewTarget = detail,
            isDialog = isDialog,
            contentSource = contentSource
        )
        smartlookUtils?.trackPageView(
            currentPageType = type,
            currentTitle = title,
            currentPageId = id,
            lastPageType = targetLastPageType,
            isDialog = isDialog,
            contentSource = contentSource
        )
        torlaNixTrack?.trackPageView(
            pageType = type,
            pageTitle = title,
            pageId = id,
            lastPageType = targetLastPageType,
            pageViewTarget = detail,
            isDialog = isDialog,
            contentSource = contentSource,
            staffId = staffId,
            staffName = staffName,
            staffStoreOutercode = staffStoreOutercode,
            staffStoreName = staffStoreName
        )

        if (!isDialog) {
            lastPageType = type
        }

        if (type == dataProvider.getResources().getString(R.string.fa_sale_page_category)) {
            minevelUtils?.trackCategoryView(title, id)
            title?.let { emarsysUtils?.trackCategoryView(it) }
            insiderUtils?.trackCategoryView(id, title)
        } else if (type == dataProvider.getResources().getString(R.string.fa_wish_list)) {
            insiderUtils?.tagEvent("wishlist_page_view")
        }

        adobeMujiUtils?.trackPageView(type)
    }

    /**
     * This shorthand is always a non-dialog view with no from, detail or contentSource, so it
     * always overwrites lastPageType with type.
     */
    fun trackPageView(
        type: String?,
        title: String?,
        id: String?
    ) {
        trackPageView(type, title, id, false, null, null, null)
    }

    /**
     * Writes the screen name to NyCrashlytics only. No analytics sink sees it, and lastPageType is
     * unchanged.
     */
    fun trackStatePage(screenName: String) {
        NyCrashlytics.getInstance().logScreen(screenName)
    }

    fun trackStatePage(screenName: String, title: String) {
        NyCrashlytics.getInstance().logScreenWithTitle(screenName, title)
    }

    /**
     * Only Firebase and Smartlook receive this event. It reads lastPageType but never updates it.
     * The title and both URLs are truncated first: a 150-character URL arrives as its first 97
     * characters plus "...". The id is passed as given.
     */
    fun trackPageUrlView(
        type: String,
        viewUrl: String?,
        viewPreviousUrl: String?,
        title: String? = null,
        id: String? = null
    ) {
        firebaseUtils?.trackPageView(
            currentPageType = type,
            currentTitle = title?.truncateTitle(),
            currentPageId = id,
            lastPageType = lastPageType,
            isDialog = false,
            currentPageUrl = viewUrl?.truncateTitle(),
            lastPageUrl = viewPreviousUrl?.truncateTitle()
        )
        smartlookUtils?.trackPageView(
            currentPageType = type,
            currentTitle = title?.truncateTitle(),
            currentPageId = id,
            lastPageType = lastPageType,
            isDialog = false,
            currentPageUrl = viewUrl?.truncateTitle(),
            lastPageUrl = viewPreviousUrl?.truncateTitle()
        )
    }

    /**
     * Called when user logs in
     * @param method : login method
     * @param status : login status
     */
    fun trackLogin(method: String?, status: String?, loginDuration: Long?) {
        // The helpers take duration before status, the reverse of this method's parameter order.
        firebaseUtils?.trackLogin(method, loginDuration, status)
        smartlookUtils?.trackLogin(method, loginDuration, status)
        torlaNixTrack?.trackLogin(method, loginDuration, status)
        // On every login Minevel gets a login event, and its joined_at attribute is overwritten
        // with today's formatted date, or "" if formatDate returns null.
        minevelUtils?.trackLogin()
        minevelUtils?.setAttribute("joined_at", minevelUtils?.formatDate(Date()) ?: "")
    }

    /**
     * Track the app open event
     */
    fun trackAppOpen(openType: String?, isNotificationAllowed: Boolean) {
        // App opens go to the three main sinks only.
        firebaseUtils?.trackAppOpen(openType, isNotificationAllowed)
        smartlookUtils?.trackAppOpen(openType, isNotificationAllowed)
        torlaNixTrack?.trackAppOpen(openType, isNotificationAllowed)
    }

    /**
     * Called when user is sign up
     * @param method : signup method
     * @param status : sign up status
     */
    fun trackSignUp(method: String?, status: String?, signUpDuration: Long?, eventId: String) {
        // Only torlaNixTrack receives eventId. Insider gets a bare sign-up event with no method,
        // status or duration.
        firebaseUtils?.trackSignUp(method, status, signUpDuration)
        smartlookUtils?.trackSignUp(method, status, signUpDuration)
        torlaNixTrack?.trackSignUp(method, status, signUpDuration, eventId)
        insiderUtils?.trackSignUp()
    }

    /**
     * Only torlaNixTrack receives the cbd map. Firebase and Smartlook get the message name, target
     * type and content.
     */
    fun trackMessage(
        messageName: String?,
        targetTypeCode: String?,
        content: String?,
        cbd: HashMap<String, String>?
    ) {
        firebaseUtils?.trackMessage(messageName, targetTypeCode, content)
        smartlookUtils?.trackMessage(messageName, targetTypeCode, content)
        torlaNixTrack?.trackMessage(messageName, targetTypeCode, content, cbd)
    }

    /**
     * Click events use the same split as trackMessage: only torlaNixTrack receives cbd.
     */
    fun trackMessageClick(
        messageName: String?,
        targetTypeCode: String?,
        content: String?,
        cbd: HashMap<String, String>?
    ) {
        firebaseUtils?.trackMessageClick(messageName, targetTypeCode, content)
        smartlookUtils?.trackMessageClick(messageName, targetTypeCode, content)
        torlaNixTrack?.trackMessageClick(messageName, targetTypeCode, content, cbd)
    }

    /**
     * Landing events use the same split: Firebase and Smartlook get four fields, and torlaNixTrack
     * also gets cbd.
     */
    fun trackMessageLanding(
        messageName: String?,
        content: String?,
        openType: String?,
        landingPage: String?,
        cbd: HashMap<String, String>?
    ) {
        firebaseUtils?.trackMessageLanding(messageName, content, openType, landingPage)
        smartlookUtils?.trackMessageLanding(messageName, content, openType, landingPage)
        torlaNixTrack?.trackMessageLanding(messageName, content, openType, landingPage, cbd)
    }

    /**
     * track product view event
     * @param itemName : item name
     * @param itemId : item id
     * @param price : items price
     * @param viewType : page type
     */
    fun trackProductView(
        itemName: String?,
        itemId: String?,
        price: Double,
        viewType: String?,
        categoryName: String?,
        categoryId: Int?,
        imageUrl: String?,
        hasStock: Boolean,
        eventId: String
    ) {

        // lastPageType is read here, before the reassignment at the end of the method, so the
        // sinks get the page the user came from. For example, with "search" stored and viewType
        // "product", the sinks report "search", and "product" is stored afterwards.
        firebaseUtils?.trackProductView(itemName, itemId, currencyCode(), price, lastPageType, viewType)
        smartlookUtils?.trackProductView(itemName, itemId, currencyCode(), price, lastPageType, viewType)
        torlaNixTrack?.trackProductView(
            productName = itemName,
            productId = itemId,
            currencyCode = currencyCode(),
            price = price,
            lastPageType = lastPageType,
            pageType = viewType,
            viewItemEventId = eventId
        )
        // Minevel needs the category name and image. Emarsys and Adobe are called only when itemId
        // is non-null. Insider also receives the category id, currency and stock flag.
        minevelUtils?.trackProductView(
            itemName = itemName,
            itemId = itemId,
            price = price,
            itemCategory = categoryName,
            itemImageUrl = imageUrl
        )
        itemId?.let { emarsysUtils?.trackProductView(it) }
        insiderUtils?.trackProductView(
            itemId = itemId,
            itemName = itemName,
            itemCategoryId = categoryId,
            itemCategory = categoryName,
            itemImageUrl = imageUrl,
            price = price,
            currencyCode = currencyCode(),
            inStock = hasStock
        )
        // Adobe receives only the product id.
        itemId?.let { adobeMujiUtils?.trackProductView(it) }

        // Unlike page views, this overwrite happens on every call, even when viewType is null.
        lastPageType = viewType
    }

    /**
     * The three main sinks receive the same named arguments. Adobe receives only the content type
     * and item name.
     */
    fun trackContentClick(
        contentType: String?,
        itemId: String?,
        itemName: String?,
        viewType: String?,
        viewId: String?,
        contentLink: String?
    ) {
        firebaseUtils?.trackSelectContent(
            contentType = contentType,
            itemId = itemId,
            itemName = itemName,
            currentPageType = viewType,
            currentPageId = viewId,
            contentLink = contentLink
        )
        smartlookUtils?.trackSelectContent(
            contentType = contentType,
            itemId = itemId,
            itemName = itemName,
            currentPageType = viewType,
            currentPageId = viewId,
            contentLink = contentLink
        )
        torlaNixTrack?.trackSelectContent(
            contentType = contentType,
            itemId = itemId,
            itemName = itemName,
            currentPageType = viewType,
            currentPageId = viewId,
            contentLink = contentLink
        )
        adobeMujiUtils?.trackContentClick(contentType, itemName)
    }

    /**
     * Like trackContentClick but with contentSource and itemListId added. No Adobe event is sent.
     */
    fun trackContentSourceClick(
        itemListId: String?,
        contentType: String?,
        itemId: String?,
        itemName: String?,
        viewType: String?,
        viewId: String?,
        contentLink: String?,
        contentSource: String?
    ) {
        firebaseUtils?.trackSelectContent(
            contentType = contentType,
            itemId = itemId,
            itemName = itemName,
            currentPageType = viewType,
            currentPageId = viewId,
            contentLink = contentLink,
            contentSource = contentSource,
            itemListId = itemListId
        )
        smartlookUtils?.trackSelectContent(
            contentType = contentType,
            itemId = itemId,
            itemName = itemName,
            currentPageType = viewType,
            currentPageId = viewId,
            contentLink = contentLink,
            contentSource = contentSource,
            itemListId = itemListId
        )
        torlaNixTrack?.trackSelectContent(
            contentType = contentType,
            itemId = itemId,
            itemName = itemName,
            currentPageType = viewType,
            currentPageId = viewId,
            contentLink = contentLink,
            contentSource = contentSource,
            itemListId = itemListId
        )
    }

    /**
     * Despite its name, this sends select-content events. The arguments are positional, so
     * viewTitle and viewDetail depend on each helper's trackSelectContent having this parameter
     * order.
     */
    fun trackViewItem(
        contentType: String?,
        itemId: String?,
        itemName: String?,
        viewType: String?,
        viewId: String?,
        viewTitle: String?,
        viewDetail: String? = null,
        contentLink: String?,
        contentSource: String?,
        itemListId: String?
    ) {
        firebaseUtils?.trackSelectContent(
            contentType,
            itemId,
            itemName,
            viewType,
            viewId,
            viewTitle,
            viewDetail,
            contentLink,
            contentSource,
            itemListId
        )
        smartlookUtils?.trackSelectContent(
            contentType,
            itemId,
            itemName,
            viewType,
            viewId,
            viewTitle,
            viewDetail,
            contentLink,
            contentSource,
            itemListId
        )
        torlaNixTrack?.trackSelectContent(
            contentType,
            itemId,
            itemName,
            viewType,
            viewId,
            viewTitle,
            viewDetail,
            contentLink,
            contentSource,
            itemListId
        )
    }

    /**
     * Only torlaNixTrack receives item lists. An empty list sends nothing. A null currency falls
     * back to the provider's currency code.
     */
    fun trackViewItemList(
        contentType: String,
        contentSource: String,
        viewType: String,
        viewId: String? = null,
        viewTitle: String? = null,
        items: List<TrackingViewItemListItem>,
        currency: String? = null,
        itemListId: String? = null,
        itemListName: String? = null
    ) {
        if (items.isNotEmpty()) {
            torlaNixTrack?.trackViewItemList(
                contentType,
                contentSource,
                viewType,
                viewId,
                viewTitle,
                currency ?: currencyCode(),
                items,
                itemListId,
                itemListName
            )
        }
    }

    /**
     * View-promotion events go to Firebase and torlaNixTrack only; Smartlook is not called.
     */
    fun trackCreative(
        creativeName: String?,
        creativeSlot: String?,
        promotionId: String?,
        itemId: String?,
        itemName: String?,
        price: Double?
    ) {
        firebaseUtils?.trackViewPromotion(creativeName, creativeSlot, promotionId, itemId, itemName, price)
        torlaNixTrack?.trackViewPromotion(creativeName, creativeSlot, promotionId, itemId, itemName, price)
    }

    /**
     * Select-promotion events go to the same two sinks as trackCreative, with contentLink added.
     */
    fun trackPromotion(
        creativeName: String?,
        creativeSlot: String?,
        promotionId: String?,
        contentLink: String?,
        itemId: String?,
        itemName: String?,
        price: Double?
    ) {
        firebaseUtils?.trackSelectPromotion(creativeName, creativeSlot, promotionId, contentLink, itemId, itemName, price)
        torlaNixTrack?.trackSelectPromotion(creativeName, creativeSlot, promotionId, contentLink, itemId, itemName, price)
    }

    /**
     * Sends a select-promotion event built from the popup fields. The creative name is the
     * fa_promo_popup string, the campaign id becomes the promotion id text (42 becomes "42"), and
     * the campaign name fills the item-name slot. Item id and price are null.
     */
    fun trackPromoPopupClick(campaignId: Long, campaignName: String, creativeSlot: String, contentLink: String?) {
        torlaNixTrack?.trackSelectPromotion(dataProvider.getResources().getString(R.string.fa_promo_popup), creativeSlot, campaignId.toString(), contentLink, null, campaignName, null)
    }

    /**
     * A dismissal is sent as a select-content event. The item name is the fa_promo_popup_dismiss
     * string, and the content source is fa_promo_popup_content_source formatted with campaignId.
     * Page type and page id are null.
     */
    fun trackPromoPopupDismiss(campaignId: Long) {
        val res = dataProvider.getResources()
        torlaNixTrack?.trackSelectContent(
            contentType = res.getString(R.string.fa_promo_popup),
            itemId = null,
            itemName = res.getString(R.string.fa_promo_popup_dismiss),
            currentPageType = null,
            currentPageId = null,
            contentSource = res.getString(R.string.fa_promo_popup_content_source, campaignId)
        )
    }

    /**
     * Uses the same mapping as trackPromoPopupClick, but as a view-promotion event with no content
     * link.
     */
    fun trackPromoPopupView(campaignId: Long, campaignName: String, creativeSlot: String) {
        torlaNixTrack?.trackViewPromotion(dataProvider.getResources().getString(R.string.fa_promo_popup), creativeSlot, campaignId.toString(), null, campaignName, null)
    }

    /**
     * A wrapper with no products sends nothing.
     */
    fun trackRecommendProducts(recommendProduct: RecommendProductWrapper) {
        if (recommendProduct.products.isNotEmpty()) {
            torlaNixTrack?.trackRecommendProducts(recommendProduct, currencyCode())
        }
    }

    /**
     * Same as trackRecommendProducts, with the view id and title also passed to torlaNixTrack.
     */
    fun trackRecommendProductsWithView(recommendProduct: RecommendProductWrapper, viewId: String?, viewTitle: String?) {
        if (recommendProduct.products.isNotEmpty()) {
            torlaNixTrack?.trackRecommendProducts(recommendProduct, currencyCode(), viewId, viewTitle)
        }
    }

    fun trackRecommendClick(
        trackingInfo: RecommendProductTrackingInfo,
        salePageId: String?,
        name: String?,
        categoryId: String?,
        imageUrl: String?,
        price: Double?
    ) {
        // A null or non-numeric recommendationId is sent to Insider as 0, and a null salePageId
        // goes to Minevel as "".
        insiderUtils?.trackRecommendClick(
            trackingInfo.recommendationId?.toIntOrNull() ?: 0,
            salePageId,
            name,
            categoryId,
            imageUrl,
            price,
            currencyCode()
        )
        minevelUtils?.trackRecommendClick(trackingInfo, salePageId ?: "")
    }

    /**
     * track item view event
     * @param itemId : item id
     * @param itemName : item name
     * @param price : items price
     * @param categoryName : items category
     */
    fun trackItemView(
        itemId: String?,
        itemName: String?,
        price: Double?,
        categoryName: String?,
        imageUrl: String?
    ) {

        // Price stays nullable for all sinks. Minevel takes the name before the id and also gets
        // the category and image.
        firebaseUtils?.trackItemView(itemId, itemName, price, currencyCode())
        smartlookUtils?.trackItemView(itemId, itemName, price, currencyCode())
        torlaNixTrack?.trackItemView(itemId, itemName, price, currencyCode())
        minevelUtils?.trackItemView(itemName, itemId, price, categoryName, imageUrl)
    }

    /**
     * track item sort event
     * @param sortType : order by
     * @param viewType : page type
     */
    fun trackSort(sortType: String?, viewType: String?) {
        // status starts as "", so a null or unrecognized sortType is reported as an empty string.
        // For example, a sortType equal to OrderByEnum.SALES.orderType is reported as "sales". If
        // two enum entries shared an orderType, the first matching branch would win.
        var status: String? = ""

        when (sortType) {
            OrderByEnum.CURATOR.orderType -> status = "curator"
            OrderByEnum.PRICE_DESCENDING.orderType -> status = "price_descending"
            OrderByEnum.PRICE_ASCENDING.orderType -> status = "price_ascending"
            OrderByEnum.LATEST.orderType -> status = "latest"
            OrderByEnum.POPULARITY_VIEW.orderType -> status = "popularity_view"
            OrderByEnum.SALES.orderType -> status = "sales"
            SearchOrderByEnum.RELATIVITY.orderType -> status = "relativity"
        }

        firebaseUtils?.trackSort(status, viewType)
        smartlookUtils?.trackSort(status, viewType)
        torlaNixTrack?.trackSort(status, viewType)
    }

    /**
     * currency here is whatever the caller passes, not the provider's currency code used by most
     * other events.
     */
    fun trackFilter(
        payment: String?,
        shipping: String?,
        minValue: Double?,
        maxValue: Double?,
        itemCategory: String?,
        currency: String?,
        search: String?
    ) {
        firebaseUtils?.trackFilter(payment, shipping, minValue, maxValue, itemCategory, currency, search)
        smartlookUtils?.trackFilter(payment, shipping, minValue, maxValue, itemCategory, currency, search)
        torlaNixTrack?.trackFilter(payment, shipping, minValue, maxValue, itemCategory, currency, search)
    }

    /**
     * track add to cart event
     */
    fun trackAddToCart(
        itemId: String?,
        itemName: String?,
        price: Double?,
        skuId: String?,
        skuName: String?,
        quantity: Long?,
        imageUrl: String?
    ) {

        // The three main sinks each get the provider's currency code. Minevel receives null for
        // the category. Insider receives only the item id.
        firebaseUtils?.trackAddToCart(
            itemId,
            itemName,
            price,
            currencyCode(),
            skuId,
            skuName,
            quantity
        )
        smartlookUtils?.trackAddToCart(
            itemId,
            itemName,
            price,
            currencyCode(),
            skuId,
            skuName,
            quantity
        )
        torlaNixTrack?.trackAddToCart(
            itemId,
            itemName,
            price,
            currencyCode(),
            skuId,
            skuName,
            quantity
        )
        minevelUtils?.trackAddToCart(itemName, itemId, price, null, imageUrl)
        insiderUtils?.trackAddToCart(itemId)
    }

    /**
     * Each sink gets a different subset of the arguments. Only torlaNixTrack receives eventId,
     * externalId, title, id and itemListId. Firebase and torlaNixTrack get skuOuterId, which
     * Smartlook does not. Insider takes categoryId, and Adobe takes only itemId.
     */
    fun trackAddToCartFull(
        quantity: Long?,
        itemId: String?,
        itemName: String?,
        price: Double?,
        skuId: String?,
        skuName: String?,
        viewType: String?,
        categoryName: String?,
        imageUrl: String?,
        categoryId: String? = null,
        eventId: String,
        externalId: String? = null,
        title: String? = null,
        id: String? = null,
        contentSource: String? = null,
        itemListId: String? = null,
        skuOuterId: String? = null
    ) {

        firebaseUtils?.trackAddToCartDetail(quantity, itemId, itemName, price, currencyCode(), skuId, skuOuterId, skuName, viewType, contentSource)
        torlaNixTrack?.trackAddToCartDetail(quantity, itemId, itemName, price, currencyCode(), skuId, skuOuterId, skuName, viewType, eventId, externalId, title, id, contentSource, itemListId)
        smartlookUtils?.trackAddToCartDetail(quantity, itemId, itemName, price, currencyCode(), skuId, skuName, viewType, contentSource)
        minevelUtils?.trackAddToCartDetail(itemName, itemId, price, categoryName, imageUrl)
        insiderUtils?.trackAddToCartDetail(itemId, itemName, categoryId, imageUrl, price, currencyCode())
        adobeMujiUtils?.trackAddToCart(itemId)
    }

    /**
     * Firebase also gets the SKU ids. Smartlook gets only the basic item fields. torlaNixTrack
     * gets everything, including eventId and the list fields. Insider gets only the item name, and
     * Adobe only the item id.
     */
    fun trackItemSelect(
        itemId: String?,
        itemName: String?,
        price: Double?,
        viewType: String?,
        categoryName: String?,
        imageUrl: String?,
        eventId: String,
        skuId: String? = null,
        skuOuterId: String? = null,
        contentSource: String? = null,
        itemListId: String? = null
    ) {
        firebaseUtils?.trackSelectItem(itemId, itemName, price, currencyCode(), viewType, skuId, skuOuterId)
        smartlookUtils?.trackSelectItem(itemId, itemName, price, currencyCode(), viewType)
        torlaNixTrack?.trackSelectItem(itemId, itemName, price, currencyCode(), viewType, eventId, contentSource, itemListId, skuId, skuOuterId)
        minevelUtils?.trackSelectItem(itemName, itemId, price, categoryName, imageUrl)
        insiderUtils?.trackSelectItem(itemName)
        adobeMujiUtils?.trackSelectItem(itemId)
    }

    /**
     * Delegates to trackContentClick with a null item id, page id and link, so the Adobe
     * content-click event also fires. The position goes only to Insider.
     */
    fun trackItemImpression(contentType: String?, itemName: String?, viewType: String?, position: Int) {
        trackContentClick(contentType, null, itemName, viewType, null, null)
        insiderUtils?.trackItemPosition(position)
    }

    /**
     * Sends a Facebook add-to-cart event with the provider's currency code and the given event id.
     */
    fun trackFbAddToCart(context: Context?, price: Double, cid: Int, pid: Int, title: String?, qty: Int, eventId: String) {
        fbAppEventUtils?.logAddToCart(context, price, cid, pid, title, currencyCode(), eventId)
    }

    /**
     * Besides the Facebook event with quantity, this logs the product id and title to
     * NyCrashlytics.
     */
    fun trackFbAddToCartQty(context: Context?, price: Double, cid: Int, pid: Int, title: String, quantity: Int, eventId: String) {
        fbAppEventUtils?.logAddToCartWithQuantity(context, price, cid, pid, title, currencyCode(), quantity, eventId)
        NyCrashlytics.getInstance().logAddToCart(pid, title)
    }

    /**
     * Only the product id and title reach NyCrashlytics; a null title is logged as "".
     */
    fun logCrashlyticsPurchase(price: Double, pid: Int, title: String?, qty: Int) {
        NyCrashlytics.getInstance().logAddToCart(pid, title ?: "")
    }

    /**
     * track add to wish list event
     * @param price : items price
     */
    fun addToTrace(context: Context?, price: Double, productID: Int, productTitle: String?, category: String?, eventId: String) {
        // Logs a Facebook add-to-wishlist event, then a category/action pair through logGaEvent,
        // which writes to NyCrashlytics.
        fbAppEventUtils?.logAddToWishlist(context, price, productID, productTitle, currencyCode(), eventId)
        logGaEvent(
            category,
            dataProvider.getResources().getString(R.string.ga_action_product_page_add_to_trace)
        )
    }

    /**
     * track begin check out event
     */
    fun trackBeginCheckout(context: Context, event: BeginCheckOutEvent, eventId: String) {
        // Each salePageId is parsed as an Int, and a null or non-numeric id becomes 0. A null
        // salePageList gives empty lists. For example, ids "101" and "abc" produce [101, 0].
        val productIDList = event.salePageList?.map { it.salePageId?.toIntOrNull() ?: 0 } ?: emptyList()
        val productNameList = event.salePageList?.map { it.title ?: "" } ?: emptyList()

        // Continuing the example, productID becomes ["101","0"] and productName is the titles
        // joined by commas.
        val productID = formatList(productIDList)
        val productName = joinProductNames(productNameList, productIDList)

        // Facebook gets the subtotal, while Firebase and Smartlook get totalPayment. A missing
        // quantity or subtotal is sent as 0 or 0.0.
        fbAppEventUtils?.logInitiateCheckout(
            context,
            productID,
            productName,
            currencyCode(),
            event.totalQty ?: 0,
            event.subTotalPayment ?: 0.0,
            eventId
        )
        firebaseUtils?.trackBeginCheckout(event.salePageList, event.totalPayment, currencyCode(), event.ver)
        smartlookUtils?.trackBeginCheckout(event.salePageList, event.totalPayment, currencyCode(), event.ver)
        // torlaNixTrack gets the sale pages and the eventId but no total payment.
        torlaNixTrack?.trackBeginCheckout(event.salePageList, currencyCode(), eventId, event.ver)
    }

    /**
     * track check out step event
     * @param step : checkout step
     * @param title : page title
     */
    fun trackCheckoutStep(
        step: Int,
        title: String?,
        ver: String? = null,
        products: List<CheckoutProgressEvent.Product>? = null
    ) {
        // Checkout steps go only to torlaNixTrack, Insider and Adobe, not to Firebase or Smartlook.
        torlaNixTrack?.trackCheckoutProgress(step, title, ver)
        insiderUtils?.trackCheckoutProgress(step, products)
        adobeMujiUtils?.trackCheckoutProgress(step)
    }

    /**
     * Despite the setter name, this sends add-shipping-info events to the three main sinks and
     * stores nothing here.
     */
    fun setShippingMethod(shippingMethod: String?) {
        firebaseUtils?.trackAddShippingInfo(shippingMethod)
        smartlookUtils?.trackAddShippingInfo(shippingMethod)
        torlaNixTrack?.trackAddShippingInfo(shippingMethod)
    }

    /**
     * Only torlaNixTrack receives the agency.
     */
    fun setAgency(agency: String) {
        torlaNixTrack?.setAgency(agency)
    }

    /**
     * Only torlaNixTrack receives the eventId with the payment-info event.
     */
    fun trackPaymentMethod(paymentMethod: String?, eventId: String) {
        firebaseUtils?.trackAddPaymentInfo(paymentMethod)
        smartlookUtils?.trackAddPaymentInfo(paymentMethod)
        torlaNixTrack?.trackAddPaymentInfo(paymentMethod, eventId)
    }

    /**
     * A null search term is sent to Minevel and Adobe as "". The three main sinks get it
     * unchanged.
     */
    fun trackSearch(searchTerm: String?, numberOfResult: Int?, searchType: String?, eventId: String) {
        firebaseUtils?.trackSearch(searchTerm, numberOfResult, searchType)
        smartlookUtils?.trackSearch(searchTerm, numberOfResult, searchType)
        torlaNixTrack?.trackSearch(searchTerm, numberOfResult, searchType, eventId)
        minevelUtils?.trackSearch(searchTerm ?: "")
        adobeMujiUtils?.trackSearch(searchTerm ?: "")
    }

    /**
     * Only torlaNixTrack receives this event.
     */
    fun trackSearchTerm(contentType: String, searchTerm: String, itemName: String) {
        torlaNixTrack?.trackSearchTerm(contentType, searchTerm, itemName)
    }

    /**
     * The tag list is passed to torlaNixTrack unchanged.
     */
    fun trackSearchPanelTags(searchTerm: String, tags: List<TrackingSearchPanelTagItem>) {
        torlaNixTrack?.trackSearchPanelTags(
            searchTerm,
            tags
        )
    }

    /**
     * This wrapper and the Facebook wrappers that follow do nothing while fbAppEventUtils is null,
     * that is, before initialize.
     */
    fun trackFbSearch(context: Context?, userInput: String?, eventId: String) {
        fbAppEventUtils?.logSearch(
            context,
            userInput,
            eventId
        )
    }

    fun trackFbEvent(context: Context?, eventId: String) {
        fbAppEventUtils?.logEvent(context, eventId)
    }

    fun trackFbEventBlank(context: Context?) {
        fbAppEventUtils?.logBlankEvent(context, "")
    }

    fun trackFbEventSimple(context: Context?, eventId: String) {
        fbAppEventUtils?.logSimpleEvent(context, eventId)
    }

    fun trackFbLog(context: Context?, eventId: String) {
        fbAppEventUtils?.logEventWithId(context, eventId)
    }

    fun trackFbPayment(context: Context?, payment: String?, eventId: String) {
        fbAppEventUtils?.logAddPaymentInfo(context, payment, eventId)
    }

    fun trackProductSearch(context: Context?, price: Double, categoryID: Int, productID: Int, productTitle: String?, searchText: String?, eventId: String) {
        fbAppEventUtils?.logViewContent(context, price, categoryID, productID, productTitle, currencyCode(), searchText, eventId)
        NyCrashlytics.getInstance().logViewProduct(productID, productTitle)
    }

    /**
     * The promote id goes only to NyCrashlytics.
     */
    fun logPromoteId(promoteId: Int) {
        NyCrashlytics.getInstance().logPromoteId(promoteId)
    }

    /**
     * Asks the Facebook helper to flush queued app events. This does nothing before initialize.
     */
    fun flushFbEvents() {
        fbAppEventUtils?.flush()
    }

    /**
     * The raw URL always goes to torlaNixTrack. UTM parsing only happens when the URL has a query
     * string.
     */
    fun trackDeepLink(url: Uri) {
        torlaNixTrack?.trackDeepLink(url.toString())
        if (url.query != null) {
            // The extractor may return null, and then no campaign details are sent.
            val utmBean = UTMExtractor.extractUtmInfo(url)

            if (utmBean != null) {
                firebaseUtils?.trackCampaignDetails(
                    utmBean.utmCampaign,
                    utmBean.utmMedium,
                    utmBean.utmSource,
                    utmBean.utmContent,
                    utmBean.utmTerm,
                    utmBean.utmACLID,
                    utmBean.utmCP1,
                    utmBean.utmGCLID,
                    utmBean.utmFBCLID,
                    utmBean.n1DID,
                    utmBean.n1CLID
                )
                smartlookUtils?.trackCampaignDetails(
                    utmBean.utmCampaign,
                    utmBean.utmMedium,
                    utmBean.utmSource,
                    utmBean.utmContent,
                    utmBean.utmTerm,
                    utmBean.utmACLID,
                    utmBean.utmCP1,
                    utmBean.utmGCLID,
                    utmBean.utmFBCLID,
                    utmBean.n1DID,
                    utmBean.n1CLID
                )

                // The tracking module is updated only when at least one of the five standard UTM
                // fields has non-blank text. A link carrying only a click id such as a GCLID still
                // reaches Firebase and Smartlook, but skips sendUtmInfo.
                if (listOf(
                    utmBean.utmSource,
                    utmBean.utmMedium,
                    utmBean.utmCampaign,
                    utmBean.utmContent,
                    utmBean.utmTerm
                ).any { !it.isNullOrBlank() }
                ) {
                    // runSafely keeps a failing tracking module from stopping deep-link handling.
                    runSafely { sendUtmInfo(utmBean) }
                }
            }
        }
    }

    /**
     * Rebuilds a query string from the map and parses it as "?query", so the same URI extractor
     * applies. If buildQuery or extraction returns null, nothing is sent. Only torlaNixTrack
     * receives the result.
     */
    fun trackUtm(cbd: Map<String, String>?) {
        val utm = UTMExtractor.buildQuery(cbd)?.let { UTMExtractor.extractUtmInfo(Uri.parse("?$it")) }
        if (utm != null) {
            torlaNixTrack?.trackUtm(utm)
        }
    }

    // Strings of 100 or more characters are cut to 97 characters followed by "..."
    private fun String.truncateTitle(): String {
        // A string of exactly 99 characters is returned unchanged. A longer one comes back at
        // exactly 100 characters, because 97 plus three dots is 100.
        if (this.length >= 100) {
            return this.substring(0, 97) + "..."
        }

        return this
    }

    /**
     * Passes the cart to Emarsys, or does nothing when Emarsys is disabled.
     */
    fun setEmarsysCart(cartItemList: List<SimpleTrackingSalePage>) {
        emarsysUtils?.trackCart(cartItemList)
    }

    fun setEmarsysValue(value: String) {
        emarsysUtils?.setContactValue(value)
    }

    fun clearEmarsys() {
        emarsysUtils?.clear()
    }

    /**
     * Logs out of Emarsys and Insider only. Other sinks and lastPageType are unchanged.
     */
    fun resetTracking() {
        emarsysUtils?.logout()

        // insider logout
        insiderUtils?.logout()
    }

    /**
     * Calls Insider's reset, which is a separate call from the logout used by resetTracking.
     */
    fun resetInsider() {
        insiderUtils?.reset()
    }

    /**
     * Returns null until a page or product view has stored a type.
     */
    fun getLastPageType(): String? = lastPageType

    fun trackTotalPayment(totalPayment: Double, totalQty: Int?) {
        // Minevel receives totalQty as given, while torlaNixTrack gets 0 when it is null.
        minevelUtils?.trackTotalPayment(totalPayment, totalQty)
        torlaNixTrack?.trackTotalPayment(totalPayment, totalQty ?: 0)
    }

    fun trackPurchase(context: Context, event: EcommercePurchaseEvent) {
        // The customer id is read once, so Facebook and torlaNixTrack report the same value.
        val customerId = IdManager.getCustomerId()
        // Ids and titles are parsed the same way as in trackBeginCheckout, so the same [101, 0]
        // example applies.
        val productIDList = event.salePageList?.map { it.salePageId?.toIntOrNull() ?: 0 } ?: emptyList()
        val productNameList = event.salePageList?.map { it.title ?: "" } ?: emptyList()

        // Facebook gets defaults for missing values: quantity 0, payment 0.0, coupon false and
        // shipping fee 0.0.
        fbAppEventUtils?.logPurchase(
            context,
            formatList(productIDList),
            joinProductNames(productNameList, productIDList),
            currencyCode(),
            event.totalQty ?: 0,
            event.totalPayment ?: 0.0,
            event.isUsedCoupon ?: false,
            event.shippingFee ?: 0.0,
            event.salePageList,
            event.transactionId,
            customerId
        )

        // Minevel's purchase event uses the same 0 and 0.0 defaults, but receives transactionId as
        // it is, even when null.
        minevelUtils?.trackPurchase(event.transactionId, event.totalQty ?: 0, event.totalPayment ?: 0.0, currencyCode())
        // Minevel gets a coupon event only when a coupon id is present.
        event.selectedCouponSlaveId?.let {
            minevelUtils?.trackCouponUsed(it)
        }
        minevelUtils?.trackPurchasedProducts(event.salePageList, currencyCode())
        // Firebase and Smartlook receive the same argument list, with the seventh argument always
        // null here.
        firebaseUtils?.trackPurchase(
            event.payTypeName,
            event.shippingTypeName,
            event.salePageList,
            currencyCode(),
            event.totalPayment,
            event.transactionId,
            null,
            event.shippingFee,
            event.selectedCouponSlaveId,
            event.discount,
            event.ver
        )
        smartlookUtils?.trackPurchase(
            event.payTypeName,
            event.shippingTypeName,
            event.salePageList,
            currencyCode(),
            event.totalPayment,
            event.transactionId,
            null,
            event.shippingFee,
            event.selectedCouponSlaveId,
            event.discount,
            event.ver
        )
        // torlaNixTrack receives the customer id read earlier, along with discount and version.
        torlaNixTrack?.trackPurchase(
            currencyCode(),
            event.totalPayment,
            event.transactionId,
            null,
            event.shippingFee,
            event.selectedCouponSlaveId,
            event.salePageList,
            customerId,
            event.discount,
            event.ver
        )
        // A null transaction id is sent to Emarsys as "". Insider and Adobe receive it as it is.
        emarsysUtils?.trackPurchase(event.salePageList, event.transactionId ?: "")
        insiderUtils?.trackPurchase(event.transactionId, event.salePageList)
        adobeMujiUtils?.trackPurchase(event.transactionId, event.salePageList)
    }

    /**
     * Only Minevel, Insider and Adobe receive the id. Firebase reads its user id from
     * MemberStorage instead.
     */
    fun setUserId(id: String) {
        minevelUtils?.setUserId(id)
        insiderUtils?.setUserId(id)
        adobeMujiUtils?.setUserId(id)
    }

    fun clearInsiderSession() {
        insiderUtils?.clearSession()
    }

    fun flushInsider() {
        insiderUtils?.flush()
    }

    fun setUserIdentity(userId: String? = null, phone: String? = null, email: String? = null) {
        // Only the fields that are passed are set, but joined_at is always reset to now and Minevel
        // is flushed afterwards.
        minevelUtils?.let {
            userId?.let { userid -> it.setUserId(userid) }
            phone?.let { pn -> it.setPhone(pn) }
            email?.let { em -> it.setEmail(em) }
            it.setAttribute("joined_at", it.formatDate(Date()) ?: "")
            it.flush()
        }
    }

    /**
     * Despite the name, the category and action are written to NyCrashlytics.
     */
    fun logGaEvent(category: String?, action: String?) {
        NyCrashlytics.getInstance().logEvent(category, action)
    }

    fun logGaEventWithLabel(category: String?, action: String?, label: String?) {
        NyCrashlytics.getInstance().logEventWithLabel(category, action, label)
    }

    /**
     * The URI is logged to NyCrashlytics only.
     */
    fun trackUri(uri: Uri) {
        NyCrashlytics.getInstance().logUri(uri)
    }

    /**
     * The refund data goes unchanged to the three main sinks.
     */
    fun trackRefund(refundEventData: RefundEventData) {
        firebaseUtils?.trackRefund(refundEventData)
        smartlookUtils?.trackRefund(refundEventData)
        torlaNixTrack?.trackRefund(refundEventData)
    }

    /**
     * Cancellations go to the same three sinks, unchanged.
     */
    fun trackCancelOrder(cancelOrderData: CancelOrderEventData) {
        firebaseUtils?.trackCancelOrder(cancelOrderData)
        smartlookUtils?.trackCancelOrder(cancelOrderData)
        torlaNixTrack?.trackCancelOrder(cancelOrderData)
    }

    /**
     * Returns the localized ga_category_homepage_cms string.
     */
    fun homepageCmsCategory(): String = dataProvider.getResources().getString(R.string.ga_category_homepage_cms)

    /**
     * The currency code is read from the provider on every call, so each event carries the
     * provider's current value.
     */
    private fun currencyCode(): String = dataProvider.currencyCode

    // Builds a string like ["a","b","c"]
    fun formatList(list: List<*>): String {
        // Each element is written with toString inside double quotes, with commas between
        // elements. [101, 0] becomes ["101","0"], and an empty list becomes [].
        val stringBuilder = StringBuilder()
        stringBuilder.append("[")
        for (i in list.indices) {
            stringBuilder.append("\"")
            stringBuilder.append(list[i].toString())
            stringBuilder.append("\"")
            if (i < list.size - 1) {
                stringBuilder.append(",")
            }
        }
        stringBuilder.append("]")
        return stringBuilder.toString()
    }

    fun joinProductNames(
        productNameList: List<String>,
        productIDList: List<Int>
    ): String {
        // The names are joined with commas and no quoting, so ["Cup","Mug"] gives "Cup,Mug". Both
        // callers build the two lists from the same salePageList, so the lists are the same size.
        val maxSize = max(productNameList.size, productIDList.size)
        val stringBuilder = StringBuilder()
        for (i in 0 until maxSize) {
            val productName: String = productNameList[i]
            val productID = productIDList[i]
            stringBuilder.append(productName)
            if (i < maxSize - 1) {
                stringBuilder.append(",")
            }
        }
        return stringBuilder.toString()
    }

    @SuppressLint("SimpleDateFormat")
    fun setBirthday(birthday: String) {
        // This expects yyyy-MM-dd, for example "1990-05-20". The date is only parsed when Minevel
        // is enabled. Text that fails to parse is dropped, and the birthday attribute is left as
        // it was.
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        try {
            minevelUtils?.let {
                // The parsed date is reformatted by Minevel's formatDate. A null result is stored
                // as "".
                val targetDate: Date = sdf.parse(birthday)
                it.setAttribute("birthday", it.formatDate(targetDate) ?: "")
            }
        } catch (pe: ParseException) {
            // ignore
        }
    }

    /**
     * The Facebook user data gets a null phone when either the number or the country code is null
     * or empty.
     */
    fun setFbUserData(c: Context, email: String?, cellPhone: String?, countryCode: String?) {
        // 一般電話 -> 國碼 + 電話 （去除開頭0)
        val phone: String? = if (cellPhone.isNullOrEmpty() || countryCode.isNullOrEmpty()) {
            null
        } else {
            // Only one leading zero is removed before the country code is added. For example, "1"
            // and "0555123" give "1555123".
            countryCode + cellPhone.replace("^0".toRegex(), "")
        }
        fbAppEventUtils?.setUserData(c, email, phone)
    }

    fun setName(name: String) {
        minevelUtils?.setName(name)
    }

    fun setFirstName(firstName: String) {
        minevelUtils?.setFirstName(firstName)
    }

    fun setEmail(email: String) {
        minevelUtils?.setEmail(email)
    }

    fun setPhone(countryCode: String, cellPhone: String) {
        // Unlike setFbUserData, there is no empty check here. "44" with "00123" gives "440123",
        // because only the first zero is stripped. The country code is also stored as its own
        // attribute.
        val mobile = countryCode + cellPhone.replace("^0".toRegex(), "")
        minevelUtils?.setPhone(mobile)
        minevelUtils?.setAttribute("country_code", countryCode)
    }

    /**
     * Any value other than 1 or 2, including 0, is reported to Minevel as "other".
     */
    fun setGender(gender: Long) {
        // 性別 0: 不提供 1: 男 2: 女
        val gn = if (gender == 1L) {
            "male"
        } else if (gender == 2L) {
            "female"
        } else {
            "other"
        }
        // Minevel receives the mapped text in the gender attribute.
        minevelUtils?.setAttribute("gender", gn)
    }

    fun setLastName(lastName: String) {
        minevelUtils?.setLastName(lastName)
    }

    /**
     * Any Exception thrown by action is swallowed with nothing logged. Errors that are not
     * Exceptions still propagate.
     */
    private fun runSafely(action: () -> Unit) {
        try {
            action()
        } catch (e: Exception) {
            Unit
        }
    }

    private fun sendUtmInfo(utmBean: UTMInfo) {
        // Only the five standard UTM fields are passed on. Click ids stay with Firebase and
        // Smartlook.
        val module = ModuleProvider.getTrackingModule()
        module.setCampaignParams(
            utmBean.utmSource,
            utmBean.utmMedium,
            utmBean.utmCampaign,
            utmBean.utmContent,
            utmBean.utmTerm
        )
    }

    companion object {
        /**
         * Volatile makes the reference written inside the lock visible to threads that read
         * instance without taking the lock.
         */
        @Volatile
        private var instance: AnalyticsManager? = null

        @JvmStatic
        fun getInstance(): AnalyticsManager {
            // Throws IllegalStateException if init has not run.
            return instance ?: throw IllegalStateException(
                "AnalyticsManager must be initialized by calling init(context) first")
        }

        @JvmStatic
        fun init(provider: AnalyticsDataProvider) {
            // The check is repeated inside the lock, so concurrent callers create only one
            // instance. A later call with a different provider is ignored, and the first provider
            // stays in use.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = AnalyticsManager(provider)
                    }
                }
            }
        }

    }

}
