package com.torlanix.core.model.promopopup

/**
 * A single client-side signal produced as the shopper interacts with the
 * storefront.
 */
sealed class SessionEvent {
    /** The shopper viewed a product, category, or other shoppable page. */
    data class ViewPage(
        /** The kind of page viewed. */
        val pageType: String,
        /** Item ids shown on that page. */
        val itemIds: List<String>,
    ) : SessionEvent()

    /** The shopper added a single item to their cart. */
    data class AddToCart(
        /** Item id that was added. */
        val productId: String,
    ) : SessionEvent()

    /** The shopper removed a single item from their cart. */
    data class RemoveFromCart(
        /** Item id that was removed. */
        val productId: String,
    ) : SessionEvent()

    /** The shopper completed a purchase. */
    data class Purchase(
        /** Item ids purchased in this transaction. */
        val productIds: List<String>,
    ) : SessionEvent()

    /** The popup configuration was updated. */
    object ConfigUpdated : SessionEvent()
}
