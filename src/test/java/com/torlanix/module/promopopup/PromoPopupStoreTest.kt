package com.torlanix.module.promopopup

import android.database.sqlite.SQLiteFullException
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.torlanix.base.modulecontract.ModuleProvider
import com.torlanix.core.database.room.dao.PromoPopupDao
import com.torlanix.core.database.room.database.PromoPopupDatabase
import com.torlanix.core.database.room.datasource.PromoPopupLocalDataSource
import com.torlanix.core.database.room.entity.PromoPopupCampaignEntity
import com.torlanix.core.database.room.entity.PromoPopupConfigEntity
import com.torlanix.core.database.room.entity.PromoPopupDisplayCountEntity
import com.torlanix.core.model.promopopup.Audience
import com.torlanix.core.model.promopopup.AudienceEntry
import com.torlanix.module.promopopup.data.PromoPopupPrefs
import com.torlanix.module.promopopup.data.PromoPopupRemoteDataSource
import com.torlanix.module.promopopup.data.PromoPopupRepositoryImpl
import com.torlanix.module.promopopup.di.ComponentProvider
import com.torlanix.module.promopopup.domain.AudienceMembershipCache
import com.torlanix.module.promopopup.domain.AudienceMembershipCache.State
import com.torlanix.module.promopopup.domain.AudienceMembershipResolver
import com.torlanix.standin.StandIn
import com.torlanix.standin.StandInRule
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The config's way from the stand-in into Room and back at start, and the membership answers. */
@RunWith(RobolectricTestRunner::class)
class PromoPopupStoreTest {

    @get:Rule
    val standIn = StandInRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a real Room database on the Robolectric application, and the tests and the local
     * data source share its DAO.
     */
    private val dao = PromoPopupDatabase.getInstance(app).promoPopupDao()
    private val local = PromoPopupLocalDataSource(dao)
    private val prefs = PromoPopupPrefs(app)
    /**
     * Serves as the syncer's clock; tests advance it to move past the config check interval.
     */
    private var now = System.currentTimeMillis()
    private val syncer = PromoPopupConfigForegroundSyncer(app, local, prefs, PromoPopupRemoteDataSource()) { now }
    private val campaign get() = StandIn.shop.getAsJsonObject("popupConfig").getAsJsonArray("campaigns")[0].asJsonObject

    @Test
    fun thePollerStoresTheConfigWithItsEtagAndAsksAgainWithIt() = runBlocking {
        // The first sync stores the config and saves its etag in prefs.
        syncer.syncOnce()
        val etag = prefs.configEtag!!
        assertEquals("Welcome gift", local.popupConfigFlow.value!!.campaigns.single().name)

        // Unchanged data: 304, and nothing is stored again.
        local.clearPopupConfig()
        syncer.syncOnce()
        assertNull(local.popupConfigFlow.value)

        // A changed campaign gets a new etag and is stored. The name is put back in finally so
        // that other tests see the original.
        campaign.addProperty("name", "Summer gift")
        try {
            syncer.syncOnce()
        } finally {
            campaign.addProperty("name", "Welcome gift")
        }
        assertNotEquals(etag, prefs.configEtag)
        // A fresh data source initialised from Room reads back the same config that the first one
        // holds in memory.
        val reloaded = PromoPopupLocalDataSource(dao).apply { initialize() }.popupConfigFlow.value!!
        assertEquals("Summer gift", reloaded.campaigns.single().name)
        assertEquals(local.popupConfigFlow.value, reloaded)
    }

    @Test
    fun aSwitchedOffPopupClearsTheConfigOnceItsFourHourCheckRunsOut() = runBlocking {
        // After popupEnabled turns false, a sync three hours later keeps the config. A sync five
        // hours after the first one clears the config and the etag and records the popup as
        // disabled.
        syncer.syncOnce()
        StandIn.shop.addProperty("popupEnabled", false)
        try {
            now += TimeUnit.HOURS.toMillis(3)
            syncer.syncOnce()
            assertNotNull(local.popupConfigFlow.value)
            now += TimeUnit.HOURS.toMillis(2)
            syncer.syncOnce()
        } finally {
            StandIn.shop.addProperty("popupEnabled", true)
        }
        assertNull(local.popupConfigFlow.value)
        assertNull(prefs.configEtag)
        assertFalse(prefs.isEnabled)
    }

    @Test
    fun atStartTheModuleLoadsItsStoredConfigAndDropsOldDisplayCounts() = runBlocking {
        // Seeds Room with a config plus one count each for campaign 101 yesterday and today.
        // Module start-up must then load the config, delete yesterday's count and keep today's.
        local.updatePopupConfig(PromoPopupRemoteDataSource().fetchConfig("tw", 2, null)!!.config)
        val today = LocalDate.now().toString()
        dao.insertDisplayCount(PromoPopupDisplayCountEntity(101, LocalDate.now().minusDays(1).toString(), 1))
        dao.insertDisplayCount(PromoPopupDisplayCountEntity(101, today, 1))

        ModuleProvider.initialize(app)
        await { ComponentProvider.promoPopupComponent.promoPopupLocalDataSource().popupConfigFlow.value != null }
        // runBlocking is nested because await takes a plain lambda while the DAO call suspends.
        await { runBlocking { dao.getTotalDisplayCountForDate(LocalDate.now().minusDays(1).toString()) } == 0 }
        assertEquals(1, dao.getDisplayCount(101, today))
    }

    @Test
    fun aConfigStoredWhileTheStartLoadRunsIsNotOverwrittenByIt() = runBlocking {
        val stored = PromoPopupRemoteDataSource().fetchConfig("tw", 2, null)!!.config
        local.updatePopupConfig(stored)
        val loading = CompletableDeferred<Unit>()
        val release = CompletableDeferred<Unit>()
        // Delegates every DAO call to the real DAO, but pauses getAllCampaigns after its read
        // until release completes, holding the start load partway through.
        val slowDao = object : PromoPopupDao by dao {
            override suspend fun getAllCampaigns() = dao.getAllCampaigns().also { loading.complete(Unit); release.await() }
        }
        val starting = PromoPopupLocalDataSource(slowDao)
        val load = launch(Dispatchers.IO) { starting.initialize() }
        // Once the load has read the old config, an update with no campaigns starts and gets 200
        // ms before the load resumes. The updated config must be what remains.
        loading.await()
        val fresh = stored.copy(campaigns = emptyList())
        val update = launch(Dispatchers.IO) { starting.updatePopupConfig(fresh) }
        delay(200)
        release.complete(Unit)
        joinAll(load, update)
        assertEquals(fresh, starting.popupConfigFlow.value)
    }

    @Test
    fun aPollThatFailsEndsItsLoopWithoutCrashingTheApp() {
        val crashes = mutableListOf<Throwable>()
        val appHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        val written = CompletableDeferred<Unit>()
        // Each full-config write signals first and then fails the way a full disk would.
        val failingDao = object : PromoPopupDao by dao {
            override suspend fun updateFullConfig(config: PromoPopupConfigEntity, campaigns: List<PromoPopupCampaignEntity>) {
                written.complete(Unit)
                throw SQLiteFullException()
            }
        }
        // The syncer polls from the shared process lifecycle. ON_START starts its loop, and
        // finally moves the lifecycle back to ON_STOP and restores the app's handler for later
        // tests.
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        try {
            PromoPopupConfigForegroundSyncer(app, PromoPopupLocalDataSource(failingDao), prefs, PromoPopupRemoteDataSource()) { now }.register()
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
            // Waits for the failing write, then allows 300 ms in which any uncaught exception
            // would reach the replaced handler.
            runBlocking { withTimeout(10_000) { written.await() } }
            Thread.sleep(300)
        } finally {
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            Thread.setDefaultUncaughtExceptionHandler(appHandler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun anIndividualizedAudienceAsksTheMembershipEndpointAndCachesTheAnswer() = runBlocking {
        val cache = AudienceMembershipCache { System.currentTimeMillis() }
        val resolver = AudienceMembershipResolver(cache, PromoPopupRepositoryImpl(local, PromoPopupRemoteDataSource()), CoroutineScope(Dispatchers.IO))
        val entries = listOf(AudienceEntry(7, 71), AudienceEntry(8, null))
        val campaigns = listOf(testCampaign(audience = Audience("audienceList", entries)))

        // The first refresh for TN-0001 returns true, and the cache then holds that member in
        // entry 7's list and out of entry 8's.
        assertTrue(resolver.refresh("TN-0001", campaigns))
        assertEquals(State.InList, cache.getMembershipState("TN-0001", entries[0]))
        assertEquals(State.NotInList, cache.getMembershipState("TN-0001", entries[1]))
        // The cached answers stand: the member in a list is not asked about again.
        assertFalse(resolver.refresh("TN-0001", campaigns))
        // For TN-0009, refresh returns false, yet entry 7 is cached as NotInList for that member.
        assertFalse(resolver.refresh("TN-0009", campaigns))
        assertEquals(State.NotInList, cache.getMembershipState("TN-0009", entries[0]))
    }

    /**
     * Polls every 20 ms for up to 10 s.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(20)
        }
    }
}
