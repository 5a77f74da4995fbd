package com.torlanix.productcard.view.component.image

import com.torlanix.productcard.data.ProductCardImageCoverTextLengthType
import com.torlanix.productcard.data.ProductCardImageInfo

/** What a ProductCardImageView shows: the pages, the cover's text length and the height:width ratio. */
data class ProductCardImageViewData(
    val info: ProductCardImageInfo,
    val textLengthType: ProductCardImageCoverTextLengthType = ProductCardImageCoverTextLengthType.Normal,
    val ratio: Double = 1.0,
)
