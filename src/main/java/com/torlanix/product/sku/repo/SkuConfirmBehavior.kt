package com.torlanix.product.sku.repo

/** What the SKU dialog's confirm button does with the chosen SKU. */
enum class SkuConfirmBehavior {
    AddToCart,
}
