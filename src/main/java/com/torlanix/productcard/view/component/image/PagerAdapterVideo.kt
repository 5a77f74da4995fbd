/*
 * A video page with its URL and an optional poster image.
 */
package com.torlanix.productcard.view.component.image

data class PagerAdapterVideo(
    val url: String,
    val poster: PagerAdapterImage?,
) : ProductCardImagePagerAdapterItem
