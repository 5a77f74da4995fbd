package com.torlanix.module.promopopup

import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torlanix.MainActivity
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.core.database.room.database.PromoPopupDatabase
import com.torlanix.module.promopopup.di.ComponentProvider
import com.torlanix.module.promopopup.ui.PromoPopupDialog
import com.torlanix.standin.StandIn
import com.torlanix.standin.StandInRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/**
 * The app as started, the stand-in serving a config whose campaign 101 shows on a view of the
 * member zone ("VipMember"), at most once a day: the pop-up over MainActivity and what the shopper does with it.
 */
@RunWith(RobolectricTestRunner::class)
class PromoPopupTest {

    @get:Rule
    val standIn = StandInRule()

    private lateinit var activity: MainActivity

    @Before
    fun startApp() {
        clearDisplayCounts()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // On a device the app's activity brings the process to the foreground. Here the owner of that
        // state is one for all tests and Robolectric runs no startup provider, so the test moves it.
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // The poller fetches the config once the app is in the foreground.
        await { ComponentProvider.promoPopupComponent.promoPopupLocalDataSource().popupConfigFlow.value != null }
    }

    @Test
    fun aPageViewShowsTheCampaignUntilItsDailyLimit() {
        viewMemberZone()
        val dialog = awaitDialog()
        assertTrue(texts(dialog).containsAll(listOf("Welcome! Members get 10% off their first order.", "Get the coupon")))
        val view = awaitTracked("view_promotion")
        assertEquals("101", view.get("promotion_id").asString)
        assertEquals("text", view.get("creative_slot").asString)

        click(dialog, "\u2715")
        awaitGone(dialog)
        assertEquals("PromoPopup_101", awaitTracked("select_content").get("content_source").asString)

        viewMemberZone()
        idle(600)
        assertEquals(dialog, latestPopup())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun backAndATapOnTheOverlayDismissIt() {
        viewMemberZone()
        val first = awaitDialog()
        first.onBackPressed()
        awaitGone(first)

        clearDisplayCounts()
        viewMemberZone()
        val second = awaitDialog()
        tap(second.window!!.decorView, 5f, 5f)
        awaitGone(second)
        // Only the tap on the overlay tracks a close: the back press did not.
        assertEquals("PromoPopup_101", awaitTracked("select_content").get("content_source").asString)
        idle(300)
        assertEquals(1, StandIn.kept("tracking").count { it.asJsonObject.get("event").asString == "select_content" })
    }

    @Test
    fun aTappedLinkOpensThroughTheNavigationClassifierOrAsAWebPageAndIsTracked() {
        viewMemberZone()
        click(awaitDialog(), "Get the coupon")
        val link = "https://shop.example/v2/location/bindingfavoritelocation"
        assertEquals(link, awaitTracked("select_promotion").get("content_link").asString)
        assertTrue(ShadowLog.getLogs().any { it.type >= Log.INFO && "Navigate" in it.msg && "BindingFavoriteLocation" in it.msg })

        // A link that no URL determiner takes opens as a web page.
        val button = StandIn.shop.getAsJsonObject("popupConfig").getAsJsonArray("campaigns")[0].asJsonObject
            .getAsJsonArray("content")[0].asJsonObject.getAsJsonObject("button")
        button.addProperty("link", "https://shop.example/news")
        try {
            clearDisplayCounts()
            runBlocking { PromoPopupConfigForegroundSyncer(activity, ComponentProvider.promoPopupComponent.promoPopupLocalDataSource()).syncOnce() }
        } finally {
            button.addProperty("link", link)
        }
        viewMemberZone()
        click(awaitDialog(), "Get the coupon")
        await { StandIn.kept("tracking").count { it.asJsonObject.get("event").asString == "select_promotion" } == 2 }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://shop.example/news", opened.dataString)
    }

    @Test
    fun aProductViewShowsACampaignSetForViewsOfThatProduct() {
        val event = StandIn.shop.getAsJsonObject("popupConfig").getAsJsonArray("campaigns")[0].asJsonObject
            .getAsJsonObject("trigger").getAsJsonArray("conditions")[0].asJsonObject.getAsJsonArray("items")[0].asJsonObject
            .getAsJsonObject("event")
        event.addProperty("pageType", "SalePage")
        event.add("itemIds", JsonArray().apply { add("101") })
        try {
            runBlocking { PromoPopupConfigForegroundSyncer(activity, ComponentProvider.promoPopupComponent.promoPopupLocalDataSource()).syncOnce() }
        } finally {
            event.addProperty("pageType", "VipMember")
            event.remove("itemIds")
        }
        idle(600)
        // The member zone's page view at start may have shown the pop-up before the change.
        latestPopup()?.takeIf { it.isShowing }?.let { it.onBackPressed(); awaitGone(it); taken = it }
        clearDisplayCounts()
        AnalyticsManager.getInstance().trackProductView("Oolong tea", "101", 120.0, "SalePage", null, null, null, true, "view-101")
        assertTrue(texts(awaitDialog()).contains("Get the coupon"))
    }

    /** The member zone's page view (its fa_vip_member page type). */
    private fun viewMemberZone() = AnalyticsManager.getInstance().trackPageView("VipMember", null, null)

    private fun clearDisplayCounts() = runBlocking {
        PromoPopupDatabase.getInstance(RuntimeEnvironment.getApplication()).promoPopupDao().deleteDisplayCountsBefore("9999-12-31")
    }

    /** The last pop-up that awaitDialog returned. */
    private var taken: Dialog? = null

    /** The last pop-up shown: the member zone that MainActivity shows puts up dialogs of its own too. */
    private fun latestPopup(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it is PromoPopupDialog }

    /**
     * Waits for a pop-up that the test has not had yet: one may already show when this is called,
     * as the member zone's own page view at start or a new config brings it.
     */
    private fun awaitDialog(): Dialog {
        await { latestPopup().let { it != null && it != taken && it.isShowing } }
        return latestPopup()!!.also { taken = it }
    }

    private fun awaitGone(dialog: Dialog) = await { !dialog.isShowing }

    private fun awaitTracked(event: String): JsonObject {
        await { StandIn.kept("tracking").any { it.asJsonObject.get("event").asString == event } }
        return StandIn.kept("tracking").last { it.asJsonObject.get("event").asString == event }.asJsonObject.getAsJsonObject("params")
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            idle(20)
        }
    }

    private fun idle(ms: Long) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(ms)
        ShadowLooper.idleMainLooper()
    }

    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun click(dialog: Dialog, text: String) {
        val node = nodes(dialog).first { node -> SemanticsActions.OnClick in node.config && text in texts(node) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun texts(dialog: Dialog) = nodes(dialog).flatMap { own(it) }

    private fun texts(node: SemanticsNode): List<String> = own(node) + node.children.flatMap { texts(it) }

    private fun own(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun nodes(dialog: Dialog): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        fun roots(view: View): List<SemanticsNode> = when (view) {
            is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        return roots(dialog.window!!.decorView).flatMap { all(it) }
    }
}
