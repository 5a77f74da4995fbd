package com.torlanix.core.database.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.torlanix.core.database.room.entity.PromoPopupCampaignEntity
import com.torlanix.core.database.room.entity.PromoPopupConfigEntity
import com.torlanix.core.database.room.entity.PromoPopupDisplayCountEntity

@Dao
interface PromoPopupDao {

    /**
     * Only the row with id 1 is read, so config stored under another id is never returned.
     */
    @Query("SELECT * FROM promo_popup_config WHERE id = 1")
    suspend fun getConfig(): PromoPopupConfigEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertConfig(config: PromoPopupConfigEntity)

    @Query("DELETE FROM promo_popup_config")
    suspend fun deleteConfig()

    /**
     * Lower priority values come first.
     */
    @Query("SELECT * FROM promo_popup_campaign ORDER BY priority ASC")
    suspend fun getAllCampaigns(): List<PromoPopupCampaignEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCampaigns(campaigns: List<PromoPopupCampaignEntity>)

    @Query("DELETE FROM promo_popup_campaign")
    suspend fun deleteAllCampaigns()

    @Query("SELECT count FROM promo_popup_display_count WHERE campaignId = :campaignId AND displayDate = :date")
    suspend fun getDisplayCount(campaignId: Long, date: String): Int?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDisplayCount(entity: PromoPopupDisplayCountEntity)

    /**
     * Dates are compared as text, so they need a format that sorts chronologically, e.g.
     * 2024-01-31.
     */
    @Query("DELETE FROM promo_popup_display_count WHERE displayDate < :date")
    suspend fun deleteDisplayCountsBefore(date: String)

    /**
     * Clear the config and all campaigns in a single transaction.
     */
    @Transaction
    suspend fun clearAll() {
        deleteConfig()
        deleteAllCampaigns()
    }

    /**
     * Insert config and replace all campaigns in a single transaction.
     */
    @Transaction
    suspend fun updateFullConfig(
        config: PromoPopupConfigEntity,
        campaigns: List<PromoPopupCampaignEntity>,
    ) {
        insertConfig(config)
        // Campaigns are wiped before insert, so any campaign missing from the new list is dropped;
        // an empty list leaves none.
        replaceAllCampaigns(campaigns)
    }

    /**
     * Atomically replace all campaigns (delete + insert in a single transaction).
     */
    @Transaction
    suspend fun replaceAllCampaigns(campaigns: List<PromoPopupCampaignEntity>) {
        deleteAllCampaigns()
        insertCampaigns(campaigns)
    }

    /**
     * Read the current display count for a campaign on a date, 0 when none is stored.
     */
    @Transaction
    suspend fun getDailyDisplayCount(campaignId: Long, date: String): Int {
        return getDisplayCount(campaignId, date) ?: 0
    }

    @Transaction
    suspend fun incrementDailyDisplayCount(campaignId: Long, date: String) {
        // Read and write share one transaction. A missing row counts as 0, so the first call
        // stores 1.
        val current = getDisplayCount(campaignId, date) ?: 0
        insertDisplayCount(
            PromoPopupDisplayCountEntity(
                campaignId = campaignId,
                displayDate = date,
                count = current + 1,
            ),
        )
    }

    /**
     * Sums every campaign for the date; COALESCE turns an empty match into 0 rather than null.
     */
    @Query("SELECT COALESCE(SUM(count), 0) FROM promo_popup_display_count WHERE displayDate = :date")
    suspend fun getTotalDisplayCountForDate(date: String): Int
}
