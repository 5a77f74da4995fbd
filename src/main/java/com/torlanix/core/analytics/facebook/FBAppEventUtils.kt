/*
 * Sends the shop's events to Facebook through one AppEventsLogger, made from the context given at
 * construction. Most methods build a Bundle with eventParams and pass a value to sum (price or
 * amount) where the event has one. The product events share their fields through product().
 * Purchases go through the logger's purchase call, which takes the amount as a BigDecimal and a
 * java.util.Currency, and flush sends whatever the SDK has queued.
 */
package com.torlanix.core.analytics.facebook

import android.content.Context
import com.facebook.appevents.AppEventsLogger
import com.torlanix.core.analytics.eventParams
import com.torlanix.core.model.web.jsievent.track.data.SimpleTrackingSalePage
import java.math.BigDecimal
import java.util.Currency

/** The Facebook app events of the shop; each carries the app's event id for de-duplication. */
class FBAppEventUtils(context: Context) {

    /**
     * Made once per instance; all the methods below log through it.
     */
    private val logger = AppEventsLogger.newLogger(context)

    /**
     * Sends the events the SDK has queued now, instead of waiting for its next batch.
     */
    fun flush() = logger.flush()

    fun logAddPaymentInfo(context: Context?, payment: String?, eventId: String) =
        logger.logEvent("fb_mobile_add_payment_info", eventParams("payment" to payment, "event_id" to eventId))

    fun logAddToCart(context: Context?, price: Double, cid: Int, pid: Int, title: String?, currency: String, eventId: String) =
        logger.logEvent("fb_mobile_add_to_cart", price, product(cid, pid, title, currency, eventId))

    /**
     * The price is the value to sum as given, not multiplied by quantity: price 100 with quantity
     * 3 logs 100, and quantity 3 goes in the bundle.
     */
    fun logAddToCartWithQuantity(
        context: Context?, price: Double, cid: Int, pid: Int, title: String, currency: String, quantity: Int, eventId: String,
    ) = logger.logEvent("fb_mobile_add_to_cart", price, product(cid, pid, title, currency, eventId).apply { putInt("quantity", quantity) })

    /**
     * No category is known here, so category_id goes in as null.
     */
    fun logAddToWishlist(context: Context?, price: Double, productId: Int, title: String?, currency: String, eventId: String) =
        logger.logEvent("fb_mobile_add_to_wishlist", price, product(null, productId, title, currency, eventId))

    fun logBlankEvent(context: Context?, eventName: String) = logger.logEvent(eventName, null)

    fun logEvent(context: Context?, eventId: String) = logger.logEvent("fb_mobile_event", eventParams("event_id" to eventId))

    /**
     * The eventId is both the event's name and its event_id parameter.
     */
    fun logEventWithId(context: Context?, eventId: String) = logger.logEvent(eventId, eventParams("event_id" to eventId))

    fun logSimpleEvent(context: Context?, eventName: String) = logger.logEvent(eventName, null)

    /**
     * The ids and the names arrive already joined into single strings, and amount is the value to
     * sum.
     */
    fun logInitiateCheckout(
        context: Context, productIds: String, productNames: String, currency: String, quantity: Int, amount: Double, eventId: String,
    ) = logger.logEvent(
        "fb_mobile_initiated_checkout", amount,
        eventParams("content_id" to productIds, "content" to productNames, "currency" to currency, "num_items" to quantity, "event_id" to eventId),
    )

    /**
     * Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217.
     * BigDecimal.valueOf goes through the Double's shortest text, so 199.9 becomes exactly 199.9.
     */
    fun logPurchase(
        context: Context, productIds: String, productNames: String, currency: String, quantity: Int, amount: Double,
        isUsedCoupon: Boolean, shippingFee: Double, salePageList: List<SimpleTrackingSalePage>?, transactionId: String?,
        customerId: String,
    ) = logger.logPurchase(
        BigDecimal.valueOf(amount), Currency.getInstance(currency),
        eventParams(
            "content_id" to productIds, "content" to productNames, "num_items" to quantity, "coupon" to isUsedCoupon,
            "shipping" to shippingFee, "transaction_id" to transactionId, "customer_id" to customerId,
        ),
    )

    fun logSearch(context: Context?, searchString: String?, eventId: String) =
        logger.logEvent("fb_mobile_search", eventParams("search_string" to searchString, "event_id" to eventId))

    fun logViewContent(
        context: Context?, price: Double, categoryId: Int, productId: Int, title: String?, currency: String, searchText: String?, eventId: String,
    ) = logger.logEvent("fb_mobile_content_view", price, product(categoryId, productId, title, currency, eventId).apply { putString("search_string", searchText) })

    /**
     * This is a static call, so the email and phone apply to the whole Facebook SDK and not only
     * to this logger.
     */
    fun setUserData(context: Context, email: String?, phone: String?) = AppEventsLogger.setUserData(email, phone)

    private fun product(categoryId: Int?, productId: Int, title: String?, currency: String, eventId: String) = eventParams(
        "category_id" to categoryId, "content_id" to productId, "content" to title, "currency" to currency, "event_id" to eventId,
    )
}
