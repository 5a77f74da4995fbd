/*
 * A callback that receives the product card image page that was clicked.
 */
package com.torlanix.productcard.view.component.image

import com.torlanix.productcard.data.ProductCardImagePage

interface ProductCardImageOnClickListener {
    fun onImageClick(clickedImage: ProductCardImagePage)
}
