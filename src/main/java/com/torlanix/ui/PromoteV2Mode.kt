/*
 * Configures item selection on the second promote page. Its GA category and both action strings
 * come from promotepagev2 resources, and it reports an id. The SKU action is PromotionDetail
 * rather than a cart add.
 */
package com.torlanix.ui

import android.content.Context
import com.torlanix.module.base.R
import com.torlanix.product.sku.repo.SkuAction

class PromoteV2Mode : AddShoppingCartModeDefault() {

    override fun getSkuGaAction(context: Context): String {
        return context.getString(R.string.ga_action_promotepagev2_select_sku)
    }

    override fun getGaCategory(context: Context): String {
        return context.getString(R.string.ga_category_promotepagev2)
    }

    /**
     * The GA action is read from the ga_category_promotepagev2_select_item resource, while the SKU
     * GA action above uses the select_sku resource.
     */
    override fun getGaAction(context: Context): String {
        return context.getString(R.string.ga_category_promotepagev2_select_item)
    }

    override fun hasId(): Boolean {
        return true
    }

    override fun getSkuAction(): SkuAction {
        return SkuAction.PromotionDetail
    }
}
