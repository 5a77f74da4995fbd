/*
 * A video page that carries only an optional poster and no URL.
 */
package com.torlanix.productcard.view.component.image

data class PagerAdapterVideoOnlyPoster(
    val poster: PagerAdapterImage?,
) : ProductCardImagePagerAdapterItem
