/*
 * Backs PromoPopupRepository by routing audience membership checks to the remote source and
 * display counts, view records and the config flow to the local source. The market and shop id for
 * membership checks are read from NyConfigV2 on every call, so a change there applies to the next
 * check.
 */
package com.torlanix.module.promopopup.data

import com.torlanix.core.database.room.datasource.PromoPopupLocalDataSource
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.model.promopopup.AudienceEntry
import com.torlanix.core.model.promopopup.AudienceMembership
import com.torlanix.core.model.promopopup.PopupConfig
import com.torlanix.module.promopopup.PromoPopupRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

class PromoPopupRepositoryImpl @Inject constructor(
    private val localDataSource: PromoPopupLocalDataSource,
    private val remoteDataSource: PromoPopupRemoteDataSource
) : PromoPopupRepository {

    override suspend fun checkAudienceMembership(memberCode: String, audienceEntry: AudienceEntry): AudienceMembership? =
        remoteDataSource.fetchAudienceMembership(
            NyConfigV2.getMarket(),
            NyConfigV2.getShopId(),
            memberCode,
            audienceEntry.audienceId,
            audienceEntry.listingId
        )

    /**
     * Reads the count for a date from local storage and passes a null result through as is.
     */
    override suspend fun getCountByDate(date: String): Int? =
        localDataSource.countPopupsByDate(date)

    override suspend fun getCampaignCount(campaignId: Long, date: String): Int? =
        localDataSource.getCampaignDisplayCount(campaignId, date)

    /**
     * Writes only to local storage, and nothing is sent to the remote side.
     */
    override suspend fun recordCampaignView(campaignId: Long, date: String) {
        localDataSource.markCampaignShown(campaignId, date)
    }

    /**
     * Initialized once at construction, so every read returns the same flow instance.
     */
    override val popupConfig: StateFlow<PopupConfig?> = localDataSource.popupConfigFlow
}
