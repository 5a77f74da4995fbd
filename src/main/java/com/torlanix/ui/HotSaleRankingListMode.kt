/*
 * Hot-sale ranking list mode; only its SKU action, HotSaleRankingList, departs from the defaults.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class HotSaleRankingListMode : AddShoppingCartModeDefault() {
    override fun getSkuAction(): SkuAction {
        return SkuAction.HotSaleRankingList
    }
}
