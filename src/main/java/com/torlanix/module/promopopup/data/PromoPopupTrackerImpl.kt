package com.torlanix.module.promopopup.data

import com.torlanix.analytics.AnalyticsManager
import com.torlanix.module.promopopup.domain.PromoPopupTracker
import javax.inject.Inject

/**
 * Forwards promo popup tracking to the shared AnalyticsManager instance.
 */
class PromoPopupTrackerImpl @Inject constructor() : PromoPopupTracker {

    /**
     * The AnalyticsManager instance is looked up on every event rather than held, and arguments
     * are passed through unchanged.
     */
    override fun trackCampaignView(campaignId: Long) {
        AnalyticsManager.getInstance().trackPromoPopupDismiss(campaignId)
    }

    override fun trackCreativeView(campaignId: Long, campaignName: String, creativeSlot: String) {
        AnalyticsManager.getInstance().trackPromoPopupClick(campaignId, campaignName, creativeSlot)
    }

    /**
     * contentLink may be null and is forwarded as is.
     */
    override fun trackCreativeClick(campaignId: Long, campaignName: String, creativeSlot: String, contentLink: String?) {
        AnalyticsManager.getInstance().trackPromoPopupView(campaignId, campaignName, creativeSlot, contentLink)
    }
}
