/*
 * Groups display settings for a product card: button visibility, image ratio, cover text length
 * and video support.
 */
package com.torlanix.productcard.data

data class ProductCardViewOption(
    val isShowFavButton: Boolean,
    val isShowShoppingCartButton: Boolean,
    val imageHeightWidthRatio: Double,
    val coverTextLengthType: ProductCardImageCoverTextLengthType,
    // 是否支援影片
    val supportVideo: Boolean,
) {
    companion object {
        /**
         * Baseline: both buttons shown, square image (1.0), video on.
         */
        val default = ProductCardViewOption(
            isShowFavButton = true,
            isShowShoppingCartButton = true,
            imageHeightWidthRatio = 1.0,
            coverTextLengthType = ProductCardImageCoverTextLengthType.Normal,
            supportVideo = true,
        )
    }
}
