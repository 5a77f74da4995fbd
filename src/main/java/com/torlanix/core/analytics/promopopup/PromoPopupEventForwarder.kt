package com.torlanix.core.analytics.promopopup

/** Hands the tracked events that the promo pop-up reacts to over to its module. */
interface PromoPopupEventForwarder {
    fun onPageView(pageType: String, itemIds: List<String>)
    fun onAddToCart(productId: String)
    fun onPurchase(productIds: List<String>)
    fun onViewProduct(productId: String)
}
