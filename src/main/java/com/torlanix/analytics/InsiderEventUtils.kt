/*
 * Sends the shop's events to Insider with tagEvent and sets or clears the user identifier. Each
 * event carries a map built from its arguments. Map values keep their Kotlin types (Int, Double,
 * Boolean, nullable String) and are not turned into text. Product lists go as lists of sale-page
 * ids, not as joined strings.
 */
package com.torlanix.analytics

import com.torlanix.core.model.web.jsievent.track.data.CheckoutProgressEvent
import com.torlanix.core.model.web.jsievent.track.data.SimpleTrackingSalePage
import com.useinsider.insider.Insider

/** The shop's Insider events and user. */
class InsiderEventUtils {

    fun trackCategoryView(id: String?, title: String?) = Insider.tagEvent("category_view", mapOf("id" to id, "title" to title))

    /**
     * An event with no attributes, under whatever name the caller passes.
     */
    fun tagEvent(name: String) = Insider.tagEvent(name)

    fun trackSignUp() = Insider.tagEvent("sign_up")

    fun trackProductView(
        itemId: String?, itemName: String?, itemCategoryId: Int?, itemCategory: String?, itemImageUrl: String?,
        price: Double, currencyCode: String, inStock: Boolean,
    ) = Insider.tagEvent(
        "product_view",
        mapOf(
            "id" to itemId, "name" to itemName, "category_id" to itemCategoryId, "category" to itemCategory,
            "image_url" to itemImageUrl, "price" to price, "currency" to currencyCode, "in_stock" to inStock,
        ),
    )

    fun trackRecommendClick(
        recommendationId: Int, salePageId: String?, name: String?, categoryId: String?, imageUrl: String?, price: Double?, currency: String,
    ) = Insider.tagEvent(
        "recommend_click",
        mapOf(
            "recommendation_id" to recommendationId, "id" to salePageId, "name" to name, "category_id" to categoryId,
            "image_url" to imageUrl, "price" to price, "currency" to currency,
        ),
    )

    /**
     * This uses the same event name as trackAddToCartDetail but carries only the id. The two
     * differ only in the attributes they attach.
     */
    fun trackAddToCart(itemId: String?) = Insider.tagEvent("add_to_cart", mapOf("id" to itemId))

    fun trackAddToCartDetail(itemId: String?, itemName: String?, categoryId: String?, imageUrl: String?, price: Double?, currency: String) =
        Insider.tagEvent(
            "add_to_cart",
            mapOf("id" to itemId, "name" to itemName, "category_id" to categoryId, "image_url" to imageUrl, "price" to price, "currency" to currency),
        )

    fun trackSelectItem(itemName: String?) = Insider.tagEvent("select_item", mapOf("name" to itemName))

    fun trackItemPosition(position: Int) = Insider.tagEvent("item_position", mapOf("position" to position))

    /**
     * A null product list sends a null items value. Otherwise it sends one salePageId per product,
     * in list order.
     */
    fun trackCheckoutProgress(step: Int, products: List<CheckoutProgressEvent.Product>?) =
        Insider.tagEvent("checkout_progress", mapOf("step" to step, "items" to products?.map { it.salePageId }))

    /**
     * As in trackCheckoutProgress, a null list sends null items and a non-null one sends its
     * sale-page ids in order.
     */
    fun trackPurchase(transactionId: String?, salePageList: List<SimpleTrackingSalePage>?) =
        Insider.tagEvent("purchase", mapOf("id" to transactionId, "items" to salePageList?.map { it.salePageId }))

    /**
     * The logout below clears this identifier by passing null to the same call.
     */
    fun setUserId(id: String) = Insider.setUserIdentifier(id)

    fun logout() = Insider.setUserIdentifier(null)

    /**
     * reset, clearSession and flush each tag an event of that name; none of them calls a matching
     * SDK method.
     */
    fun reset() = Insider.tagEvent("reset")

    fun clearSession() = Insider.tagEvent("clear_session")

    fun flush() = Insider.tagEvent("flush")
}
