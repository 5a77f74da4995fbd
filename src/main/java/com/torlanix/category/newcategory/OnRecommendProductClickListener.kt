/*
 * Base class for handling clicks on recommended products: subclasses decide what a product click
 * does, and click tracking goes to a tracking tool that each listener creates for itself.
 */
package com.torlanix.category.newcategory

import com.torlanix.core.model.thirdpartyrecommend.RecommendProductTrackingInfo
import com.torlanix.productcard.data.ProductCardSalePageInfo
import com.torlanix.thirdpartyrecommend.ThirdPartyRecommendTrackingTool

abstract class OnRecommendProductClickListener {
    /**
     * Each listener instance builds its own tool when it is constructed, and subclasses cannot
     * reach it.
     */
    private val trackingTool: ThirdPartyRecommendTrackingTool = ThirdPartyRecommendTrackingTool()

    abstract fun onProductClick(productCardViewInfo: ProductCardSalePageInfo)

    /**
     * Nothing here calls onProductClick, so handling a click and recording it are two separate
     * calls for the caller.
     */
    fun trackProductClick(productCardViewInfo: ProductCardSalePageInfo, trackingInfo: RecommendProductTrackingInfo) {
        trackingTool.trackClick(productCardViewInfo, trackingInfo)
    }
}
