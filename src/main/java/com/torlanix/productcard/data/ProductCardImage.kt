/*
 * One still-image page of a product card, with optional overlay images and a blur flag.
 */
package com.torlanix.productcard.data

data class ProductCardImage(
    val mainImageUrl: String,
    val overlapImages: List<String>,
    val needBlur: Boolean
) : ProductCardImagePage
