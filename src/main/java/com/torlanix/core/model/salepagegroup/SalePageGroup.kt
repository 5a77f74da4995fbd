package com.torlanix.core.model.salepagegroup

/** Sale pages sold as one group (colours, sizes...): the card can switch between its items. */
data class SalePageGroup(
    val groupTitle: String,
    val items: List<Item>,
) {
    data class Item(val salePageId: Int, val title: String)
}
