/*
 * Pairs a product card entity with the list of viewer contents that belong to that product.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data

import com.torlanix.core.model.productcard.ProductCardEntity
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerContent

data class ReelsProductInfo(
    val contents: List<MainProductViewerContent>,
    val entity: ProductCardEntity,
)
