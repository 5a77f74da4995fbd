/*
 * Defines the sealed set of pager page types and converts a ProductCardImage into an image page
 * carrying its URLs and blur flag.
 */
package com.torlanix.productcard.view.component.image

import com.torlanix.productcard.data.ProductCardImage

fun ProductCardImage.toPagerAdapterImage(): PagerAdapterImage {
    return PagerAdapterImage(
        mainImageUrl = mainImageUrl,
        overlapImages = overlapImages,
        needBlur = needBlur,
    )
}

/** One page of ProductCardImagePagerAdapter. */
sealed interface ProductCardImagePagerAdapterItem
