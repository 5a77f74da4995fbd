/*
 * Closed set of four event kinds a popup rule can name; each pairs a fixed private type tag with a
 * scope or page string and nullable ids.
 */
package com.torlanix.core.model.promopopup

sealed class EventDescriptor {
    /**
     * The private tag can't be read from outside, but it still counts in data-class equals and
     * toString.
     */
    data class AddToCartEvent(
        private val eventType: String = "addToCart",
        val productScope: String,
        val productIds: List<String>?
    ) : EventDescriptor()

    data class RemoveFromCartEvent(
        private val eventType: String = "removeFromCart",
        val productScope: String,
        val productIds: List<String>?
    ) : EventDescriptor()

    data class PurchaseEvent(
        private val eventType: String = "purchase",
        val productScope: String,
        val productIds: List<String>?
    ) : EventDescriptor()

    data class ViewPageEvent(
        private val eventType: String = "viewPage",
        val pageType: String,
        val itemIds: List<String>?
    ) : EventDescriptor()

    companion object
}
