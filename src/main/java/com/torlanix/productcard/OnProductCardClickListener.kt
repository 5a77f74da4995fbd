/*
 * Click callbacks for a product card; an image tap falls back to the plain card click unless
 * onImageClick is overridden.
 */
package com.torlanix.productcard

import com.torlanix.productcard.data.ProductCardImagePage
import com.torlanix.productcard.data.ProductCardSalePageInfo

interface OnProductCardClickListener {

    fun onProductCardClick(info: ProductCardSalePageInfo)

    fun onImageClick(info: ProductCardSalePageInfo, clickedImage: ProductCardImagePage) {
        onProductCardClick(info)
    }
}
