/*
 * Holds one stored composable lambda that draws the recommended-product layout as a grid, with the
 * recommend view on and no click listener attached.
 */
package com.torlanix.category.newcategory

import androidx.compose.runtime.Composable
import com.torlanix.thirdpartyrecommend.RecommendProductType
import com.torlanix.thirdpartyrecommend.ui.RecommendProductLayout

internal object ComposableSingletonsSalePageCategoryViewHolderV3 {
    /**
     * Built once when the object initializes, so every use of it shares the same lambda instance.
     */
    val lambda1: @Composable () -> Unit = {
        RecommendProductLayout(
            recommendView = true,
            recommendItemType = RecommendProductType.Grid,
            onRecommendProductClickListener = null,
        )
    }
}
