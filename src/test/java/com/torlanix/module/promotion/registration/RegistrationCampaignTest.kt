/*
 * Robolectric tests of the registration campaigns screen, which is reached by navigating its route
 * from a set-up MainActivity while StandInRule's routes answer the calls. Each test starts with
 * open or openAvailable: open writes the member id into MemberStorage's preferences, captures the
 * intent the route started and builds the screen from that intent. The helpers then read and act
 * on the Compose semantics tree of the screen or of its showing dialog. await pumps snapshot
 * notifications and the main looper until a condition holds. Each controller built and each
 * display-list route added is recorded, so close can undo both after each test.
 */
package com.torlanix.module.promotion.registration

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonObject
import com.torlanix.MainActivity
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.module.promotion.registration.ui.RegistrationCampaignActivity
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.routeargs.argsgen.RegistrationCampaignActivityEntryObj
import com.torlanix.standin.Reply
import com.torlanix.standin.Request
import com.torlanix.standin.Route
import com.torlanix.standin.StandIn
import com.torlanix.standin.StandInRule
import com.torlanix.standin.allRoutes
import com.torlanix.standin.ok
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The registration campaigns screen, opened through its route from MainActivity, against the stand-in's campaigns. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
class RegistrationCampaignTest {

  @get:Rule
  val standIn = StandInRule()

  /**
   * Holds the MainActivity the route is navigated from. It is set in open.
   */
  private lateinit var main: Activity
  /**
   * Holds the registration screen, which nodes reads when no dialog is showing. open sets it only
   * when the route started the screen, so the signed-out test never reads it.
   */
  private lateinit var screen: Activity
  /**
   * Records every controller built in the test, so close can close them.
   */
  private val controllers = mutableListOf<ActivityController<*>>()
  private val displayListRoutes = mutableListOf<Route>()

  /**
   * Closes the screens and lets Compose finish its pending frame: Compose's UI dispatcher outlives a
   * test, and a frame that it waits for when the test ends would never come in the next one.
   */
  @After
  fun close() {
    // Closes in reverse order, so the screen, built last, closes before the MainActivity under it.
    controllers.reversed().forEach { it.close() }
    // allRoutes outlives a test. Without this, an added display-list route would still answer
    // first in later tests.
    allRoutes.forEach { it.list.removeAll(displayListRoutes) }
    // Five turns of 50 ms give a pending frame 250 ms of looper time to run.
    repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
  }

  /** Opens the route as the app does; a signed-in member gets the screen, on the All tab. */
  private fun open(signedIn: Boolean = true): RegistrationCampaignActivity? {
    // Mode 0 is MODE_PRIVATE. The signed-out case writes a member id of 0. commit writes at once,
    // so the route's check sees the value.
    val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(MemberStorage.PREFS_NAME, 0)
    prefs.edit().putLong(MemberStorage.KEY_MEMBER_ID, if (signedIn) 1L else 0L).commit()
    // setup takes MainActivity to resumed. The controller is recorded so close can close it.
    val mainController = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers += it }
    main = mainController.get()
    // Clears the log so that tests reading NyRouter's log see only this navigation.
    ShadowLog.clear()
    NyRouter.build(RegistrationCampaignActivityEntryObj.key).navigate(main)
    // A null intent means the route did not start the screen, as when a signed-out member is sent
    // to login. open then returns null and leaves screen unset.
    val intent = shadowOf(main).nextStartedActivity ?: return null
    // The screen covers MainActivity, which stops as on a device: its member zone shows no dialog over the screen.
    mainController.pause().stop()
    // Builds the screen from the intent the route made, so the route's extras reach it as they do
    // in the app.
    return Robolectric.buildActivity(RegistrationCampaignActivity::class.java, intent).setup().also { controllers += it }.get().also {
      screen = it
      // The All tab's list has loaded once a "View campaign" text shows.
      await { "View campaign" in texts() }
    }
  }

  /**
   * Polls for up to 15 s of wall time. On timeout, check throws with the texts on screen in its
   * message.
   */
  private fun await(condition: () -> Boolean) {
    val until = System.currentTimeMillis() + 15000
    while (true) {
      // State written outside composition (the view model's) reaches the screen, as Compose's own test rules do it.
      Snapshot.sendApplyNotifications()
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
      if (condition()) return
      check(System.currentTimeMillis() < until) { "Timed out; on screen: ${texts()}" }
      // The short sleep gives work off the main thread time to post back before the next turn.
      Thread.sleep(20)
    }
  }

  /**
   * Searches the View tree depth first for the first Compose root, and returns null when there is
   * none.
   */
  private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

  /** The semantics nodes on screen (the shown dialog's, or else the screen's), merged as a user sees them. */
  private fun nodes(): List<SemanticsNode> {
    // takeIf drops a dialog that was shown earlier but has since been dismissed, so nodes falls
    // back to the screen.
    val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    // measureAndLayoutForTest applies pending layout before the tree is read. The !! fails the
    // test when the window holds no Compose content.
    val owner = composeRoot((dialog?.window ?: screen.window).decorView)!!.apply { measureAndLayoutForTest() }
    val root = owner.semanticsOwner.rootSemanticsNode
    fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
    // Drops nodes with empty bounds and nodes outside the root's bounds, such as a row scrolled
    // below the window's bottom edge, so only what a user could see is kept.
    return walk(root).filter { it.boundsInRoot.overlaps(root.boundsInRoot) && !it.boundsInRoot.isEmpty }
  }

  /**
   * A node may hold several text strings; a node with none gives an empty list.
   */
  private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

  private fun texts() = nodes().flatMap { it.texts() }

  /**
   * first throws NoSuchElementException when no node shows the text.
   */
  private fun top(text: String) = nodes().first { text in it.texts() }.boundsInRoot.top

  /** Clicks the clickable node that shows [text]; with [nearText], the one level with that text. */
  private fun click(text: String, nearText: String? = null) {
    // The text must equal one of the node's strings; a substring does not match.
    val clickable = nodes().filter { text in it.texts() && it.config.getOrNull(SemanticsActions.OnClick) != null }
    // With several matches, such as one Register button per order, this picks the one whose centre
    // is vertically nearest the top of nearText. For example, buttons centred at y 300 and 700
    // with the order text's top at 640 are 340 and 60 away, so the one at 700 is picked.
    val node = if (nearText == null) clickable.first() else clickable.minBy { Math.abs(it.boundsInRoot.center.y - top(nearText)) }
    // Invokes the click action directly, without sending a touch event.
    node.config[SemanticsActions.OnClick].action!!.invoke()
  }

  /** Opens the screen and goes to the Available tab, once both its sections are in. */
  private fun openAvailable() {
    open()
    click("Available")
    // ST250502001 is an in-store order (see pullToRefreshReloadsTheTab), so its presence marks the
    // second section as loaded.
    await { "Order no. ST250502001" in texts() }
  }

  /** Answers the display-list calls in place of the stand-in: [answer] gets each call's body and the stand-in's answer to a body. */
  private fun answerDisplayList(answer: (body: JsonObject, standIn: (JsonObject) -> Reply) -> Reply) {
    val path = "/promotion-register/api/promotion-registers/display-list"
    val routes = allRoutes.first { part -> part.list.any { it.match("POST", path) != null } }
    val given = routes.list.first { it.match("POST", path) != null }
    displayListRoutes += Route("POST", path) { request ->
      answer(request.json().asJsonObject) { given.handle(Request(request.method, request.path, request.pathParams, request.query, request.headers, it.toString())) }
    }.also { routes.list.add(0, it) }
  }

  /**
   * Returns null both when the field is absent and when it is JSON null, so "cursor": null reads
   * as no cursor.
   */
  private fun JsonObject.value(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString

  /** The list of the tab on screen. */
  private fun list() = nodes().last { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }

  /**
   * Scrolls the list on screen to the item at [index].
   */
  private fun scrollTo(index: Int) = list().config[SemanticsActions.ScrollToIndex].action!!(index)

  /**
   * The 600 dp height overrides the class's 1400 dp, so fewer rows fit on screen and "Weekly deal
   * 8" starts out of sight.
   */
  @Test
  @Config(qualifiers = "w400dp-h600dp")
  fun allTabShowsTheMembersCampaignsAndLoadsTheNextPageNearTheEnd() {
    open()
    val shown = texts()
    assertTrue(shown.containsAll(listOf("Spend 3000, win a trip", "Lucky draw", "VIP double points")))
    assertFalse("Another collection's campaign is hidden", "New members gift" in shown)
    assertFalse("Weekly deal 8" in shown)

    // Scrolling near the end of the first page makes the screen load the next page. The row count
    // then rising to 13 shows that page was appended.
    scrollTo(5)
    await { list().config[SemanticsProperties.CollectionInfo].rowCount == 13 }
    scrollTo(11)
    await { "Weekly deal 8" in texts() }
  }

  @Test
  fun availableAndRegisteredTabsShowOnlineThenInStoreOrders() {
    // Each tab lists the online TG orders above the in-store ST ones. TG250603002 shows only on
    // Registered.
    openAvailable()
    assertTrue(top("Order no. TG250601001") < top("Order no. TG250305003"))
    assertTrue(top("Order no. TG250305003") < top("Order no. ST250502001"))
    assertFalse("Order no. TG250603002" in texts())

    click("Registered")
    await { "Order no. ST241210002" in texts() }
    assertTrue(top("Order no. TG250603002") < top("Order no. ST241210002"))
    assertTrue(texts().containsAll(listOf("Selected", "Taichung Store")))
  }

  @Test
  fun anEmptyFirstPageOfAChannelWithMorePagesLoadsTheNextPage() {
    answerDisplayList { body, standIn ->
      if (body.value("channelType") != "Online" || body.value("cursor") != null) standIn(body)
      else ok(mapOf("code" to "Success", "data" to mapOf("promotions" to emptyList<Any>(), "pagination" to mapOf("hasMore" to true, "cursor" to "0"))))
    }
    openAvailable()
    assertTrue("Order no. TG250601001" in texts())
  }

  @Test
  fun registeringAfterConfirmingMovesTheOrderToRegistered() {
    openAvailable()
    click("Register", nearText = "Order no. TG250601001")
    await { "Register this order for the campaign?" in texts() }
    // Nothing is kept before OK, so the confirm dialog alone registers nothing.
    assertTrue(StandIn.kept("registrations").isEmpty())
    click("OK")

    await { ShadowToast.getTextOfLatestToast() == "Registration complete" }
    assertFalse("Order no. TG250601001" in texts())
    val kept = StandIn.kept("registrations").single().asJsonObject
    // The kept registration names the campaign and order group behind TG250601001.
    assertEquals(1001, kept["promotionEngineId"].asInt)
    assertEquals(5001, kept["tradesOrderGroupId"].asInt)

    click("Registered")
    await { "Order no. TG250601001" in texts() }
  }

  @Test
  fun aRefusedRegistrationShowsTheBusyDialogAndKeepsTheOrder() {
    openAvailable()
    click("Register", nearText = "Order no. TG250305003")
    await { "OK" in texts() }
    click("OK")

    await { "The system is busy or the network is unavailable. Please try again later." in texts() }
    click("Got it")
    await { "Order no. TG250305003" in texts() }
    assertTrue(StandIn.kept("registrations").isEmpty())
  }

  @Test
  fun pullToRefreshReloadsTheTab() {
    openAvailable()
    // Registered elsewhere: the stand-in has it, the screen does not know yet.
    StandIn.keep("registrations", StandIn.gson.toJsonTree(mapOf("promotionEngineId" to 1002, "channel" to "InStore", "crmSalesOrderId" to "7001", "orderCode" to "ST250502001")))

    // Drags down 800 px in 20 moves of 40 px, 16 ms apart, from y 300 to 1100, so the list is
    // pulled to refresh.
    val view = composeRoot(screen.window.decorView) as View
    val x = view.width / 2f
    val start = SystemClock.uptimeMillis()
    // Every event shares start as its down time; [at] is the event's offset from start in ms.
    fun touch(action: Int, y: Float, at: Long) = view.dispatchTouchEvent(MotionEvent.obtain(start, start + at, action, x, y, 0))
    touch(MotionEvent.ACTION_DOWN, 300f, 0)
    (1..20).forEach { touch(MotionEvent.ACTION_MOVE, 300f + it * 40, it * 16L) }
    touch(MotionEvent.ACTION_UP, 1100f, 340)
    await { "Order no. ST250502001" !in texts() }
  }

  @Test
  fun tappingACampaignOpensItsPromotionAndAStoreOnlyOneItsStorePromotion() {
    open()
    click("Spend 3000, win a trip")
    click("Store anniversary draw")
    // Keeps only logged navigations to route args whose class name contains "Promotion". The
    // campaign taps give one entry each, in tap order.
    val opened = ShadowLog.getLogsForTag("NyRouter").map { it.msg }.filter { it.startsWith("Navigate com.torlanix.base.router.args.") && "Promotion" in it }
    assertEquals(2, opened.size)
    assertTrue(opened[0], opened[0].startsWith("Navigate com.torlanix.base.router.args.Promotion ") && "promotionId=1001" in opened[0])
    assertTrue(opened[1], opened[1].startsWith("Navigate com.torlanix.base.router.args.StorePromotion ") && "promotionId=1002" in opened[1])
  }

  @Test
  fun aSignedOutMemberMeetsTheLoginPage() {
    // Returns null because the route started no screen; the route was intercepted and login was
    // opened instead.
    assertNull(open(signedIn = false))
    val log = ShadowLog.getLogsForTag("NyRouter").map { it.msg }
    assertTrue(log.toString(), log.any { it.startsWith("Navigate com.torlanix.module.login.LoginMainFragment") })
    assertTrue(log.contains("Intercepted ${RegistrationCampaignActivityEntryObj.key}"))
  }
}
