/*
 * A video page of a product card, with an optional still-image poster.
 */
package com.torlanix.productcard.data

data class ProductCardVideo(
    val url: String,
    val poster: ProductCardImage?,
) : ProductCardImagePage
