package com.torlanix.productcard.data

/** A text over a product card's image (sold out, coming soon...), optionally over a white mask. */
data class ProductCardImageCover(
    val hasMask: Boolean,
    val textStyle: CoverTextStyle,
    val text: String,
    val shortText: String,
    val textPosition: CoverTextPosition,
)

/** Tag: a small badge; Belt: a strip across the image. */
enum class CoverTextStyle { Tag, Belt }

/** Where the cover text sits, as a vertical bias: 0 top, 0.5 middle, 1 bottom. */
enum class CoverTextPosition(val bias: Float) { Top(0f), Center(0.5f), Bottom(1f) }

/** Which of the cover's texts a card shows: narrow cards show the short one. */
enum class ProductCardImageCoverTextLengthType { Normal, Short }
