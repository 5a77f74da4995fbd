package com.torlanix.module.promopopup.domain

/** The pop-up's analytics: a campaign shown, closed by the shopper, or its link tapped. */
interface PromoPopupTracker {
    fun trackCampaignView(campaignId: Long, campaignName: String, templateType: String)

    fun trackCampaignClose(campaignId: Long)

    fun trackActionClick(campaignId: Long, campaignName: String, templateType: String, actionUrl: String)
}
