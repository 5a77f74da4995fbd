/*
 * An image page: main image URL, overlapping image URLs and blur flag.
 */
package com.torlanix.productcard.view.component.image

data class PagerAdapterImage(
    val mainImageUrl: String,
    val overlapImages: List<String>,
    val needBlur: Boolean,
) : ProductCardImagePagerAdapterItem
