/*
 * Callback contract for product cards in a sale-page category list, which tells a tap on the whole
 * card apart from a tap on one of its images.
 */
package com.torlanix.category.newcategory

import com.torlanix.productcard.data.ProductCardImagePage
import com.torlanix.productcard.data.ProductCardSalePageInfo

interface OnSalePageCategoryProductCardClick {

    fun onProductCardClick(info: ProductCardSalePageInfo, index: Int)

    /**
     * Also passes the image page that was tapped, along with the card info and index.
     */
    fun onProductImageClick(
        info: ProductCardSalePageInfo,
        index: Int,
        clickedImage: ProductCardImagePage,
    )
}
