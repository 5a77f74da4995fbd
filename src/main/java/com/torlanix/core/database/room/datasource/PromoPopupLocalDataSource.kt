package com.torlanix.core.database.room.datasource

import com.torlanix.core.database.room.dao.PromoPopupDao
import com.torlanix.core.database.room.mapper.toConfigEntity
import com.torlanix.core.database.room.mapper.toCampaignEntity
import com.torlanix.core.database.room.mapper.toPopupConfig
import com.torlanix.core.model.promopopup.PopupConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Room-backed single source of truth for popup configuration and display counters.
 *
 * Maintains an in-memory StateFlow that mirrors the Room database (loaded once on first initialization).
 * Write operations update both Room (suspend) and the in-memory state flow.
 */
class PromoPopupLocalDataSource(
    private val dao: PromoPopupDao,
) {
    private val _popupConfig = MutableStateFlow<PopupConfig?>(null)
    val popupConfigFlow: StateFlow<PopupConfig?> = _popupConfig.asStateFlow()

    /**
     * Volatile so that a flag set on one thread is seen by the unlocked check on another.
     */
    @Volatile
    private var isInitialized = false

    private val mutex = Mutex()

    /**
     * Explicit init — not called from the constructor or an init block.
     */
    suspend fun initialize() {
        ensureInitialized()
    }

    /**
     * Atomically update the full PopupConfig in both Room and in-memory state.
     */
    suspend fun updatePopupConfig(config: PopupConfig) = mutex.withLock {
        val configEntity = config.toConfigEntity()
        val campaignEntities = config.campaigns.map { it.toCampaignEntity() }
        // Room is written first; if this throws, the flow keeps the previous config.
        dao.updateFullConfig(configEntity, campaignEntities)
        _popupConfig.value = config
        // Marks the state as loaded so a later initialize() does not reload from Room. Under the
        // mutex, a load that is still running finishes first and cannot overwrite this config.
        isInitialized = true
    }

    suspend fun clearPopupConfig() = mutex.withLock {
        dao.clearAll()
        _popupConfig.value = null
        // A cleared state also counts as loaded.
        isInitialized = true
    }

    /**
     * Returns how many times the given campaign has been displayed on the given date.
     */
    suspend fun getCampaignDisplayCount(
        campaignId: Long,
        date: String,
    ): Int {
        return dao.getDailyDisplayCount(campaignId, date)
    }

    /**
     * Returns the total display count across all campaigns for the given date.
     */
    suspend fun countPopupsByDate(date: String): Int {
        return dao.getTotalDisplayCountForDate(date)
    }

    suspend fun markCampaignShown(
        campaignId: Long,
        date: String,
    ) {
        dao.incrementDailyDisplayCount(campaignId, date)
    }

    suspend fun clearDisplayCountsBefore(date: String) {
        dao.deleteDisplayCountsBefore(date)
    }

    // --- Internal ---

    private suspend fun ensureInitialized() {
        // The fast path reads the volatile flag without locking. The check repeats under the mutex
        // so that callers racing here load from Room only once.
        if (isInitialized) return
        mutex.withLock {
            if (!isInitialized) {
                loadFromRoom()
                isInitialized = true
            }
        }
    }

    private suspend fun loadFromRoom() {
        // With no stored config the flow stays null, and the flag is still set afterwards, so Room
        // is not read again.
        val configEntity = dao.getConfig() ?: return
        val campaignEntities = dao.getAllCampaigns()
        _popupConfig.value = toPopupConfig(configEntity, campaignEntities)
    }
}
