/*
 * Smart-tag product mode on the product page; only its SKU action, ProductPageSmartTagProduct,
 * departs from the defaults.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class ProductPageSmartTagProductMode : AddShoppingCartModeDefault() {
    override fun getSkuAction(): SkuAction = SkuAction.ProductPageSmartTagProduct
}
