package com.torlanix.core.model.thirdpartyrecommend

/** A block of recommended products with the recommendation's tracking info. */
data class RecommendProductWrapper(
    val products: List<Product> = emptyList(),
    val tracking: RecommendProductTrackingInfo? = null,
) {
    data class Product(val salePageId: String?, val title: String?, val price: Double?)
}
