/*
 * Robolectric tests of TorlaNixStreamingWebActivity against the StandIn backend. open() starts
 * MainActivity and sets the app task list the screen reads. It then routes to the screen for a
 * live session id, builds the screen from the started intent and polls until the ViewModel holds
 * the session detail. pageSends() plays the page's side through the "AppJsi" interface; the app's
 * replies are read as the WebView's last evaluated JavaScript. Every controller is kept in
 * `opened` and destroyed after each test. Before each test, Compose's dispatcher is given the
 * current Choreographer.
 */
package com.torlanix.streaming

import android.app.ActivityManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.res.Configuration
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import com.torlanix.MainActivity
import com.torlanix.R
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.core.web.core.NyWebController
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.routeargs.argsgen.streamingWebRoute
import com.torlanix.standin.StandInRule
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TorlaNixStreamingWebActivityTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * Every controller a test builds, MainActivity included, for closeAll.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Compose keeps the main thread's Choreographer of the first test, whose clock Robolectric has
     * since reset, so later tests would get no frames: it gets this test's Choreographer.
     */
    @Before
    fun freshChoreographer() {
        // The Main dispatcher and its frame clock each keep a private "choreographer" field, which
        // is replaced by reflection.
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        listOf(dispatcher, dispatcher.frameClock).forEach { holder ->
            holder.javaClass.getDeclaredField("choreographer").apply { isAccessible = true }.set(holder, Choreographer.getInstance())
        }
    }

    /** Destroys what a test opened: a live screen would still get the process-wide PiP event. */
    @After
    fun closeAll() {
        // Only controllers not yet destroyed, since some tests destroy theirs.
        opened.filterNot { it.get().isDestroyed }.forEach { it.destroy() }
        // Lets work posted by the destroy callbacks run.
        idle()
    }

    /**
     * For example, "ls-1001" gives standIn.url followed by "V2/LiveStreaming/ls-1001".
     */
    private fun pageUrl(id: String) = "${standIn.url}V2/LiveStreaming/$id"

    /**
     * Starts the app, keeps MainActivity the base of an app task when [mainTask], and opens the
     * screen through its route for the stand-in's live session [id], until its detail has come.
     */
    private fun open(id: String, mainTask: Boolean = true): ActivityController<TorlaNixStreamingWebActivity> {
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }
        val main = mainController.get()
        // An app task whose base activity is MainActivity.
        val task = ShadowAppTask.newInstance().also { task ->
            Shadow.extract<ShadowAppTask>(task).setTaskInfo(
                ActivityManager.RecentTaskInfo().apply { baseActivity = ComponentName(main, MainActivity::class.java) },
            )
        }
        // With mainTask false the list is empty, and the screen then finishes itself.
        shadowOf(main.getSystemService(ActivityManager::class.java)).setAppTasks(if (mainTask) listOf(task) else emptyList())
        NyRouteDestinations.streamingWebRoute(TorlaNixStreamingWebArgs(pageUrl(id))).navigate(main)
        val intent = shadowOf(main).nextStartedActivity
        // The screen covers MainActivity, which stops as on a device: its member zone shows no dialog over the screen.
        mainController.pause().stop()
        val controller = Robolectric.buildActivity(TorlaNixStreamingWebActivity::class.java, intent).setup()
        opened += controller
        // Up to 100 rounds of 10 ms looper time plus 20 ms sleep, about 3 s of real time. Returns
        // early once the view info is set; otherwise the controller is returned anyway.
        repeat(100) {
            if (viewInfo(controller.get()) != null) return controller
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        return controller
    }

    private fun viewInfo(activity: TorlaNixStreamingWebActivity) =
        ViewModelProvider(activity)[TorlaNixStreamingViewModel::class.java].getViewInfo().value

    /** Lets the main looper run for [millis] of real time: the screen's delays run on the real clock. */
    private fun idle(millis: Long = 100) {
        val end = System.currentTimeMillis() + millis
        // Runs at least once, even when millis is zero.
        do {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /**
     * Depth-first, root first; returns the first view of the type, or null if there is none.
     */
    private fun <V> find(view: View, type: Class<V>): V? = view.takeIf { type.isInstance(it) }?.let(type::cast)
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }

    private fun webView(activity: TorlaNixStreamingWebActivity) = find(activity.window.decorView, WebView::class.java)!!

    /** The page's side of the bridge: a message as the page sends it through the JavaScript interface. */
    private fun pageSends(activity: TorlaNixStreamingWebActivity, message: String) {
        (shadowOf(webView(activity)).getJavascriptInterface("AppJsi") as NyWebController.Jsi).triggerApp(message)
        idle()
    }

    @Test
    fun loadsTheSessionPageWithTheAppCookies() {
        val web = shadowOf(webView(open("ls-1001").get()))

        assertEquals(pageUrl("ls-1001"), web.lastLoadedUrl)
        // Loading the session page also clears the WebView's history.
        assertTrue(web.wasClearHistoryCalled())
        // The cookie for the page URL carries the device guid from IdManager.
        assertTrue(CookieManager.getInstance().getCookie(pageUrl("ls-1001")).contains("guid=${IdManager.getGuid()}"))
    }

    @Test
    fun fetchesTheSessionDetailForTheVideoUrl() {
        val info = viewInfo(open("ls-1001").get())

        // The status and the tokenized video URL come from StandIn's detail for ls-1001.
        assertEquals(StreamingViewInfo(StreamingStatus.Live, "${standIn.url}media/ls-1001/live.mp4?token=tok-1001"), info)
    }

    @Test
    fun bridgeAnswersGetAppVersion() {
        val activity = open("ls-1001").get()

        pageSends(activity, """{"eventName":"GetAppVersion","data":{},"requestCode":"r1"}""")

        // The reply goes to window.onAppJsiResult with the same request code and the JSON escaped
        // as a string.
        assertEquals(
            """window.onAppJsiResult("r1", "{\"appVersion\":\"1.0.0\"}")""",
            shadowOf(webView(activity)).lastEvaluatedJavascript,
        )
    }

    @Test
    fun pipPlaysFromThePagePositionAndSyncsItBackOnceThePageIsReady() {
        val activity = open("ls-0901").get()
        val web = shadowOf(webView(activity))

        // Entering PiP asks the page for its playback position; the reply comes back through the
        // evaluate callback taken below.
        activity.onPictureInPictureModeChanged(true, Configuration())
        val ask = """window.triggerWeb({"method":"GetVodPlaybackPosition","data":{}})"""
        assertEquals(ask, web.lastEvaluatedJavascript)
        val answer = web.lastEvaluatedJavascriptCallback
        idle()
        // positionSeconds 42.5 becomes 42 500 ms, and the player plays this session's
        // byterange.mp4 URL.
        answer.onReceiveValue("""{"shouldOverride":true,"data":{"positionSeconds":42.5}}""")
        val player = find(activity.window.decorView, PlayerView::class.java)!!.player!!
        assertEquals("${standIn.url}media/ls-0901/byterange.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(42_500L, player.currentPosition)

        // After leaving PiP the position is not sent yet; the ask is still the last script. The
        // sync is sent only after the page reports WebContentReady.
        activity.onPictureInPictureModeChanged(false, Configuration())
        idle(1500)
        assertEquals(ask, web.lastEvaluatedJavascript)
        pageSends(activity, """{"eventName":"WebContentReady","data":{}}""")
        idle(1500)
        assertEquals("""window.triggerWeb({"method":"SyncVodPlaybackPosition","data":{"positionSeconds":42.5}})""", web.lastEvaluatedJavascript)
    }

    @Test
    fun closeGlyphAsksThenCloses() {
        val activity = open("ls-1001").get()
        // The close glyph is the Compose node whose joined Text equals the ico_close string.
        val close = semantics(find(activity.window.decorView, ViewRootForTest::class.java)!!)
            .first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == activity.getString(R.string.ico_close) }

        close.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        // The click only shows the leave dialog; the screen is not yet finishing.
        assertFalse(activity.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.streaming_leave_alert_msg), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
        // Finishing uses leave_right as its exit animation.
        assertEquals(R.anim.leave_right, shadowOf(activity).pendingTransitionExitAnimationResourceId)
    }

    private fun semantics(root: ViewRootForTest): List<SemanticsNode> {
        // Every node of the unmerged tree, parent before children.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    @Test
    fun closesItselfWithoutMainTaskOnThePipEventAndWhenStoppedInPip() {
        val withoutMain = open("ls-1001", mainTask = false)
        idle(1500)
        // With no task based on MainActivity, the screen finishes itself within the 1.5 s wait.
        assertTrue(withoutMain.get().isFinishing)
        withoutMain.destroy()

        val onEvent = open("ls-1001").get()
        idle(1500)
        assertFalse(onEvent.isFinishing)
        // Setting the process-wide PiP event finishes the screen at once, with no looper run.
        PipManager.pipEvent.value = Unit
        assertTrue(onEvent.isFinishing)

        val controller = open("ls-1001")
        controller.get().onPictureInPictureModeChanged(true, Configuration())
        // Stopping while in PiP finishes the screen.
        controller.pause().stop()
        assertTrue(controller.get().isFinishing)
    }
}
