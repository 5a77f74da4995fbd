package com.torlanix.data.model.salepagev2info

/** The sale page that a screen (the SKU dialog, the reels) opens on: its id, title and SKU. */
class SalePageWrapper(
    private val salePageId: Long,
    val title: String = "",
    val skuId: Int? = null,
) {
    fun getSalePageId(): Long = salePageId
}
