/*
 * Declares suspend data access for promo popups: a nullable observable popup config, view counts
 * keyed by date string and campaign, recording campaign views, and audience membership lookup.
 */
package com.torlanix.module.promopopup

import com.torlanix.core.model.promopopup.AudienceEntry
import com.torlanix.core.model.promopopup.AudienceMembership
import com.torlanix.core.model.promopopup.PopupConfig
import kotlinx.coroutines.flow.StateFlow

interface PromoPopupRepository {

    /**
     * As a StateFlow it always holds a current value, which may be null.
     */
    val popupConfig: StateFlow<PopupConfig?>

    suspend fun getCountByDate(date: String): Int?

    suspend fun getCampaignCount(campaignId: Long, date: String): Int?

    suspend fun recordCampaignView(campaignId: Long, date: String)

    suspend fun checkAudienceMembership(
        memberCode: String,
        audienceEntry: AudienceEntry,
    ): AudienceMembership?
}
