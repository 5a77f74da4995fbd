/*
 * Related-product mode on the product page; only its SKU action, ProductPageRelatedProduct,
 * departs from the defaults.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class ProductPageRelatedProductMode : AddShoppingCartModeDefault() {
    override fun getSkuAction(): SkuAction = SkuAction.ProductPageRelatedProduct
}
