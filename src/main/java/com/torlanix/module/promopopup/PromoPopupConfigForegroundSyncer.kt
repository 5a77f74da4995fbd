/*
 * Keeps the stored promo-popup config in step with the server while the app is in the foreground.
 * `register` adds a process lifecycle observer: `onStart` launches a loop that calls `syncOnce`
 * and then waits the poll interval, and `onStop` cancels it. `syncOnce` first checks whether the
 * popup is enabled, reusing the stored answer for four hours after a check. It then fetches the
 * config with the stored ETag and saves the config and the new ETag. A remote "disabled" answer
 * clears both.
 */
package com.torlanix.module.promopopup

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.torlanix.core.database.room.datasource.PromoPopupLocalDataSource
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.module.promopopup.data.PromoPopupPrefs
import com.torlanix.module.promopopup.data.PromoPopupRemoteDataSource
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class PromoPopupConfigForegroundSyncer(
    context: Context,
    private val localDataSource: PromoPopupLocalDataSource,
    private val prefs: PromoPopupPrefs = PromoPopupPrefs(context.applicationContext),
    private val remoteDataSource: PromoPopupRemoteDataSource = PromoPopupRemoteDataSource(),
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    // The handler takes what ends the polling loop, so a failed poll does not crash the app.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })
    private var pollingJob: Job? = null

    fun register() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }

    private fun startPolling() {
        // Stops a second loop from starting if `onStart` fires again while the current loop is
        // still running.
        if (pollingJob?.isActive == true) return

        pollingJob = scope.launch {
            while (isActive) {
                syncOnce()
                // The interval is read again on every pass, so a change to the remote setting
                // applies from the next wait.
                delay(pollIntervalMillis())
            }
        }
    }

    private fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    suspend fun syncOnce() {
        if (!ensurePopupEnabled()) return

        // A null result leaves the stored config and ETag as they are, and the loop simply waits
        // for the next pass.
        val result = remoteDataSource.fetchConfig(
            market = NyConfigV2.getMarket(),
            shopId = NyConfigV2.getShopId(),
            cachedEtag = prefs.configEtag,
        ) ?: return
        localDataSource.updatePopupConfig(result.config)
        prefs.setConfigEtag(result.etag)
    }

    private suspend fun ensurePopupEnabled(): Boolean {
        if (isRecentlySynced()) return prefs.isEnabled

        val remoteEnabled = remoteDataSource.fetchPopupEnabled(
            shopId = NyConfigV2.getShopId(),
            market = NyConfigV2.getMarket(),
        )
        if (remoteEnabled == null) {
            // Fall back to the last known result; only a stored `false` disables the popup.
            return !(prefs.enabledCheckedTime != 0L && !prefs.isEnabled)
        }

        prefs.setEnabled(remoteEnabled)
        // Stamping the time starts the window in which `isRecentlySynced` returns the stored flag
        // without fetching.
        prefs.setEnabledCheckedTime(now())
        if (!remoteEnabled) {
            localDataSource.clearPopupConfig()
            // With the ETag cleared, the first fetch after the popup is enabled again sends none,
            // so the emptied config can be filled again.
            prefs.setConfigEtag(null)
        }
        return remoteEnabled
    }

    private fun pollIntervalMillis(): Long {
        val remoteSeconds = NyConfigV2.promoPopupSetting().pollIntervalSeconds()
        // For example, 30 seconds gives 30,000 ms, and 0 or a negative value gives 60,000 ms.
        return if (remoteSeconds > 0) {
            TimeUnit.SECONDS.toMillis(remoteSeconds.toLong())
        } else {
            DEFAULT_POLL_INTERVAL_MS
        }
    }

    private fun isRecentlySynced(): Boolean {
        val checkedTime = prefs.enabledCheckedTime
        // For example, a check made 3 hours ago counts as recent and one made 5 hours ago does
        // not. A stored time of 0 never counts.
        return checkedTime > 0 && now() - checkedTime < SYNC_WINDOW_MS
    }

    private val observer = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) = Unit

        override fun onStart(owner: LifecycleOwner) {
            startPolling()
        }

        override fun onResume(owner: LifecycleOwner) = Unit

        override fun onPause(owner: LifecycleOwner) = Unit

        override fun onStop(owner: LifecycleOwner) {
            stopPolling()
        }

        override fun onDestroy(owner: LifecycleOwner) = Unit
    }

    companion object {
        private val DEFAULT_POLL_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1)
        private val SYNC_WINDOW_MS = TimeUnit.HOURS.toMillis(4)
    }
}
