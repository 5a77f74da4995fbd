/*
 * A list item whose only real content is a count, paired with a fixed sold-out sale page whose
 * fields are empty.
 */
package com.torlanix.category.newcategory

import com.torlanix.data.bffmodel.shopcategory.SalePage

/**
 * size is the count this item carries; it is not checked, so zero or negative values pass through
 * unchanged.
 */
class CountablePageItemSalePageCategoryDataHolder(val size: Int) : SalePageCategoryDataHolder<SalePage> {
    /**
     * A constant 2 is the type tag this holder reports.
     */
    override val type: Int = 2

    // Placeholder sale page; this item only carries the count.
    override val data: SalePage = SalePage(
        title = null,
        isSoldOut = true,
        picList = null,
        price = null,
        suggestPrice = null,
        isFavorite = false,
    )
}
