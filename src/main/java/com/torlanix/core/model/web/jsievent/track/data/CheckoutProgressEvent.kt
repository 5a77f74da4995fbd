package com.torlanix.core.model.web.jsievent.track.data

/** The web checkout's progress event. */
data class CheckoutProgressEvent(val step: Int?, val products: List<Product>?) {
    data class Product(val salePageId: String?, val title: String?)
}
