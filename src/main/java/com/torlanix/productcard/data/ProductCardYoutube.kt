/*
 * Pairs a video URL with an optional poster as an image page.
 */
package com.torlanix.productcard.data

data class ProductCardYoutube(
    val url: String,
    val poster: ProductCardImage?,
) : ProductCardImagePage
