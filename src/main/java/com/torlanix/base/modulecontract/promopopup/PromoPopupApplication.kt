/*
 * Declares the promo popup module contract: initialize, show the popup, store campaign parameters,
 * and report page, product and item events identified by string IDs.
 */
package com.torlanix.base.modulecontract.promopopup

import android.content.Context
import com.torlanix.base.modulecontract.ModuleApplication

interface PromoPopupApplication : ModuleApplication {
    fun initialize(context: Context)

    fun showPopup()

    /**
     * All five campaign values are nullable, so callers may pass any subset of them.
     */
    fun setCampaignParams(
        source: String?,
        medium: String?,
        campaign: String?,
        content: String?,
        term: String?
    )

    fun trackPageViewed()
    fun trackProductViewed(productId: String)
    fun trackProductClicked(productId: String)
    fun trackProductsAdded(productIds: List<String>)
    fun trackItemsViewed(pageType: String, itemIds: List<String>)
}
