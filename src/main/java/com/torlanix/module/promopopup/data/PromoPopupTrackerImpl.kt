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
    override fun trackCampaignClose(campaignId: Long) {
        AnalyticsManager.getInstance().trackPromoPopupDismiss(campaignId)
    }

    override fun trackCampaignView(campaignId: Long, campaignName: String, templateType: String) {
        AnalyticsManager.getInstance().trackPromoPopupView(campaignId, campaignName, templateType)
    }

    /**
     * The template type goes as the creative slot, the action URL as the content link.
     */
    override fun trackActionClick(campaignId: Long, campaignName: String, templateType: String, actionUrl: String) {
        AnalyticsManager.getInstance().trackPromoPopupClick(campaignId, campaignName, templateType, actionUrl)
    }
}
