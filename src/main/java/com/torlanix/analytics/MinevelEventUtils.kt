/*
 * Sends the shop's events to Minevel with track and sets user attributes with setAttribute. The
 * product-level events (product view, item view, add to cart, select item) share one attribute map
 * built by product(), so they carry the same five keys. A purchase is reported through separate
 * calls: purchase, total payment, coupon use and one event per purchased product.
 */
package com.torlanix.analytics

import com.minevel.sdk.Minevel
import com.torlanix.core.model.thirdpartyrecommend.RecommendProductTrackingInfo
import com.torlanix.core.model.web.jsievent.track.data.SimpleTrackingSalePage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The shop's Minevel events and user attributes. */
class MinevelEventUtils {

    fun trackCategoryView(title: String?, id: String?) = Minevel.track("category_view", mapOf("title" to title, "id" to id))

    /**
     * A login event with no attributes.
     */
    fun trackLogin() = Minevel.track("login")

    fun setAttribute(name: String, value: String) = Minevel.setAttribute(name, value)

    /** The date as Minevel's attributes take it (yyyy-MM-dd). */
    fun formatDate(date: Date): String? = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

    /**
     * Here price must be non-null, unlike the other product events, but it lands in the same map
     * from product().
     */
    fun trackProductView(itemName: String?, itemId: String?, price: Double, itemCategory: String?, itemImageUrl: String?) =
        Minevel.track("product_view", product(itemName, itemId, price, itemCategory, itemImageUrl))

    /**
     * Only the recommendation id and the sale-page id are sent, not the product's details.
     */
    fun trackRecommendClick(trackingInfo: RecommendProductTrackingInfo, salePageId: String) =
        Minevel.track("recommend_click", mapOf("recommendation_id" to trackingInfo.recommendationId, "id" to salePageId))

    fun trackItemView(itemName: String?, itemId: String?, price: Double?, categoryName: String?, imageUrl: String?) =
        Minevel.track("item_view", product(itemName, itemId, price, categoryName, imageUrl))

    /**
     * trackAddToCart and trackAddToCartDetail send identical add_to_cart events with the same map,
     * so either name gives the same result.
     */
    fun trackAddToCart(itemName: String?, itemId: String?, price: Double?, categoryName: String?, imageUrl: String?) =
        Minevel.track("add_to_cart", product(itemName, itemId, price, categoryName, imageUrl))

    fun trackAddToCartDetail(itemName: String?, itemId: String?, price: Double?, categoryName: String?, imageUrl: String?) =
        Minevel.track("add_to_cart", product(itemName, itemId, price, categoryName, imageUrl))

    fun trackSelectItem(itemName: String?, itemId: String?, price: Double?, categoryName: String?, imageUrl: String?) =
        Minevel.track("select_item", product(itemName, itemId, price, categoryName, imageUrl))

    fun trackSearch(searchTerm: String) = Minevel.track("search", mapOf("term" to searchTerm))

    /**
     * A null totalQty goes into the map as a null qty value.
     */
    fun trackTotalPayment(totalPayment: Double, totalQty: Int?) =
        Minevel.track("total_payment", mapOf("total" to totalPayment, "qty" to totalQty))

    fun trackPurchase(transactionId: String?, totalQty: Int, totalPayment: Double, currency: String) =
        Minevel.track("purchase", mapOf("id" to transactionId, "qty" to totalQty, "total" to totalPayment, "currency" to currency))

    fun trackCouponUsed(couponId: String) = Minevel.track("coupon_used", mapOf("coupon" to couponId))

    /**
     * Sends one purchased_product event per sale page, so three pages give three calls. A null
     * list sends nothing, and the function then returns null instead of Unit.
     */
    fun trackPurchasedProducts(salePageList: List<SimpleTrackingSalePage>?, currency: String) =
        salePageList?.forEach { Minevel.track("purchased_product", mapOf("id" to it.salePageId, "name" to it.title, "currency" to currency)) }

    /**
     * The user id and the profile setters below are plain attributes, each stored under its own
     * fixed key.
     */
    fun setUserId(id: String) = Minevel.setAttribute("user_id", id)
    fun setPhone(phone: String) = Minevel.setAttribute("phone", phone)
    fun setEmail(email: String) = Minevel.setAttribute("email", email)
    fun setName(name: String) = Minevel.setAttribute("name", name)
    fun setFirstName(firstName: String) = Minevel.setAttribute("first_name", firstName)
    fun setLastName(lastName: String) = Minevel.setAttribute("last_name", lastName)

    fun flush() = Minevel.flush()

    /**
     * These are the keys shared by the product events. Null arguments stay in the map as null
     * values.
     */
    private fun product(name: String?, id: String?, price: Double?, category: String?, imageUrl: String?) =
        mapOf("name" to name, "id" to id, "price" to price, "category" to category, "image_url" to imageUrl)
}
