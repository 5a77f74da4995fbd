/*
 * Runs PromoPopupManagerImpl against in-memory fakes and checks when, and whether, it puts a
 * campaign into its Show state. The fake repository serves the config flow and keeps per-campaign
 * view counts in a map. The fake tracker logs each call as a string, and the clock and foreground
 * flag are plain fields that the tests change. The manager acts asynchronously, so each test feeds
 * events and then polls uiState or the fakes through await, which has a five-second limit.
 */
package com.torlanix.module.promopopup

import com.torlanix.core.model.promopopup.AudienceEntry
import com.torlanix.core.model.promopopup.Campaign
import com.torlanix.core.model.promopopup.DismissReason
import com.torlanix.core.model.promopopup.DisplayFrequency
import com.torlanix.core.model.promopopup.DisplayTiming
import com.torlanix.core.model.promopopup.GlobalConfig
import com.torlanix.core.model.promopopup.PopupConfig
import com.torlanix.core.model.promopopup.PromoPopupUiState
import com.torlanix.core.model.promopopup.SessionEvent
import com.torlanix.core.model.promopopup.SessionSource
import com.torlanix.core.model.promopopup.UtmParams
import com.torlanix.module.promopopup.domain.AudienceMembershipCache
import com.torlanix.module.promopopup.domain.AudienceMembershipResolver
import com.torlanix.module.promopopup.domain.PromoPopupEvaluator
import com.torlanix.module.promopopup.domain.PromoPopupTracker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How the manager times what the evaluator picks: the coalesce window, delays, the foreground, UTM and dismissals. */
@RunWith(RobolectricTestRunner::class)
class PromoPopupManagerTest {

    /**
     * Setting this value hands the manager a new config through the repository's popupConfig.
     */
    private val config = MutableStateFlow<PopupConfig?>(null)
    private val counts = mutableMapOf<Long, Int>()
    private val tracked = mutableListOf<String>()
    private var nowMs = 1_000_000L
    private var inForeground = true

    private val repository = object : PromoPopupRepository {
        override val popupConfig = config
        // The day's total sums every campaign's count whatever date is asked for, since the map
        // keeps no dates.
        override suspend fun getCountByDate(date: String) = counts.values.sum()
        override suspend fun getCampaignCount(campaignId: Long, date: String) = counts[campaignId]
        override suspend fun recordCampaignView(campaignId: Long, date: String) {
            // Adds one view, starting at 1 for a campaign not seen before.
            counts.merge(campaignId, 1, Int::plus)
        }
        override suspend fun checkAudienceMembership(memberCode: String, audienceEntry: AudienceEntry) = null
    }
    private val tracker = object : PromoPopupTracker {
        override fun trackCampaignView(campaignId: Long, campaignName: String, templateType: String) { tracked += "view $campaignId" }
        override fun trackCampaignClose(campaignId: Long) { tracked += "close $campaignId" }
        override fun trackActionClick(campaignId: Long, campaignName: String, templateType: String, actionUrl: String) { tracked += "click $campaignId $actionUrl" }
    }
    private val cache = AudienceMembershipCache { nowMs }
    /**
     * The manager reads the clock and the foreground flag through lambdas, so changes to nowMs or
     * inForeground apply on its next read. The session is marked started and then resumed before
     * any test runs.
     */
    private val manager = PromoPopupManagerImpl(
        repository, PromoPopupEvaluator(cache), { true }, tracker, { nowMs }, { inForeground },
        AudienceMembershipResolver(cache, repository, CoroutineScope(Dispatchers.IO)), cache, { "TN-0001" },
    ).apply { markSessionStarted(); markSessionResumed() }

    private val home = SessionEvent.ViewPage("Home", emptyList())

    @Test
    fun anImmediateCampaignShowsAfterTheCoalesceWindowAndTheStrongerOneWins() {
        // For the first 50 ms the pop-up stays hidden. Campaign 3 is then expected, beating
        // campaign 1, whose priority number is 2, and campaign 2, which shares its priority number
        // of 1.
        config.value = config(campaign(1, priority = 2), campaign(2, priority = 1), campaign(3, priority = 1))
        manager.onEvent(home)
        Thread.sleep(50)
        assertEquals(PromoPopupUiState.Hidden, manager.uiState.value)
        assertEquals(3L, awaitShown())
        // Only the shown campaign's view is tracked, and its count is recorded later, hence the
        // wait.
        assertEquals(listOf("view 3"), tracked)
        await { counts[3L] == 1 }
    }

    @Test
    fun aDelayedCampaignShowsWhenDueOnlyInTheForeground() {
        // In the background, a campaign delayed by one second is still hidden after 1.5 s. Back in
        // the foreground, a new event shows it no sooner than a second later.
        config.value = config(campaign(1, timing = DisplayTiming("delayed", 1, "seconds")))
        inForeground = false
        manager.onEvent(home)
        Thread.sleep(1_500)
        assertEquals(PromoPopupUiState.Hidden, manager.uiState.value)

        inForeground = true
        val asked = System.currentTimeMillis()
        manager.onEvent(home)
        assertEquals(1L, awaitShown())
        assertTrue(System.currentTimeMillis() - asked >= 1_000)
    }

    @Test
    fun campaignParamsSelectUtmCampaignsForAnHour() {
        config.value = config(campaign(1, source = SessionSource("utm", UtmParams(listOf("fb"), null, null, null, null))))
        // The recorded UTM lets the utm-sourced campaign show. Once the clock has moved 61 minutes
        // on, the same event leaves it hidden.
        manager.recordUtm(UtmParams(listOf("fb"), null, null, null, null))
        manager.onEvent(home)
        assertEquals(1L, awaitShown())
        manager.dismiss(DismissReason.BackPress)
        await { manager.uiState.value == PromoPopupUiState.Hidden }

        nowMs += TimeUnit.MINUTES.toMillis(61)
        manager.onEvent(home)
        Thread.sleep(400)
        assertEquals(PromoPopupUiState.Hidden, manager.uiState.value)
    }

    @Test
    fun dismissalsTrackACloseOnlyWhenTheShopperClosesAndUrlsTrackTheirClick() {
        config.value = config(campaign(1))
        manager.onEvent(home)
        awaitShown()
        // A back press tracks no close and an overlay click tracks one. Opening a URL tracks its
        // click followed by a close, giving six entries in this order.
        manager.dismiss(DismissReason.BackPress)
        await { manager.uiState.value == PromoPopupUiState.Hidden }
        manager.onEvent(home)
        awaitShown()
        manager.dismiss(DismissReason.OverlayClick)
        await { "close 1" in tracked }
        manager.onEvent(home)
        awaitShown()
        manager.openUrl("https://shop.example/a")
        await { tracked.size == 6 }
        assertEquals(listOf("view 1", "view 1", "close 1", "view 1", "click 1 https://shop.example/a", "close 1"), tracked)
    }

    /**
     * Waits for the Show state and returns the id of the campaign shown.
     */
    private fun awaitShown(): Long {
        await { manager.uiState.value is PromoPopupUiState.Show }
        return (manager.uiState.value as PromoPopupUiState.Show).campaign.id
    }

    /**
     * Polls every 10 ms for up to 5 s, and on timeout fails with the current state and the tracked
     * calls.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out; state ${manager.uiState.value}, tracked $tracked" }
            Thread.sleep(10)
        }
    }

    /**
     * Builds a config holding the given campaigns, with 10 as its GlobalConfig value.
     */
    private fun config(vararg campaigns: Campaign) = PopupConfig(2, "TW", "2025-01-01T00:00:00Z", GlobalConfig(10), campaigns.toList())

    /**
     * Campaigns here have unlimited frequency, so repeated shows within a test are not stopped by
     * their view counts.
     */
    private fun campaign(id: Long, priority: Int = 1, timing: DisplayTiming = DisplayTiming("immediate", null, null), source: SessionSource = SessionSource("any", null)) =
        testCampaign(id, priority, timing = timing, frequency = DisplayFrequency("unlimited", null), source = source)
}
