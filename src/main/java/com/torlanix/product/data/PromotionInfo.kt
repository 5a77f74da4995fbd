package com.torlanix.product.data

/** A promotion that a sale page takes part in. */
data class PromotionInfo(val promotionId: Int, val title: String)
