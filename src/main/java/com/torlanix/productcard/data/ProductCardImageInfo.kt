/*
 * Pages shown on a product card, plus an optional restricted mask and cover, both off by default.
 */
package com.torlanix.productcard.data

data class ProductCardImageInfo(
    val imagePages: List<ProductCardImagePage>,
    val needRestrictedMask: Boolean = false,
    val coverInfo: ProductCardImageCover? = null,
)
