/*
 * Robolectric tests of SettingsActivity against the StandIn backend. Each test opens the screen
 * through the memberZoneSetting route, as the member zone does. open() clears locally saved
 * settings, can log in by writing a member code, and registers an Activity as the login route. It
 * builds SettingsActivity from the intent MainActivity started and waits until the load has
 * finished. Rows are found through Compose semantics: the extension functions at the end walk the
 * view tree, pick the first clickable node with a given text and invoke its OnClick. Results are
 * read from toggle states, uploads kept by StandIn, toasts, dialogs and NyRouter log lines. Tests
 * that change a StandIn response call StandIn.keep before open().
 */
package com.torlanix.settings

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.torlanix.MainActivity
import com.torlanix.R
import com.torlanix.base.repo.sharedprefs.NonGooglePlayPrefs
import com.torlanix.base.router.args.memberZoneSetting
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.RouteEntry
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.settings.mvi.SettingsIntent
import com.torlanix.settings.mvi.ToggleType
import com.torlanix.waitOnMainLooper
import com.torlanix.standin.StandIn
import com.torlanix.standin.StandInRule
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowToast

/** The settings screen, opened through its route as the member zone opens it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

  /**
   * Rule for the StandIn backend that the screen's requests reach in each test.
   */
  @get:Rule
  val standIn = StandInRule()

  /**
   * A getter, so every use reads the running test's application.
   */
  private val app: Context get() = RuntimeEnvironment.getApplication()

  @Test
  fun loadShowsTheMembersSettingsFromTheStandIn() {
    val screen = open()

    // These values come from StandIn, since open() clears local settings. The Off state of "Price
    // drops" is also what open() waits for.
    assertEquals(ToggleableState.On, screen.toggle("Promotions"))
    assertEquals(ToggleableState.Off, screen.toggle("Price drops"))
    assertEquals(ToggleableState.Off, screen.toggle("Member offer e-mails"))
    assertEquals(ToggleableState.On, screen.toggle("Promotion SMS"))
    assertEquals(ToggleableState.Off, screen.toggle("WhatsApp"))
    // texts() gathers the Text of every semantics node, so rows that cannot be toggled, such as
    // the version "1.0.0", are included.
    assertTrue(screen.texts().containsAll(listOf("Notification language", "Version", "1.0.0", "Rate the app", "Taipei Main Store, Amy Lin", "Terms of service")))
  }

  @Test
  fun refereeRowFollowsTheRemoteConfigAndFallsBackToTheShopConfig() {
    // A false remote-config value hides the Referee row.
    StandIn.keep("isSidebarRefereeEnabled", JsonParser.parseString("false"))
    assertFalse("Referee" in open().texts())

    // With no remote value (JSON null), the shop config decides, and there it shows the row.
    StandIn.keep("isSidebarRefereeEnabled", JsonNull.INSTANCE)
    assertTrue("Referee" in open().texts())
  }

  @Test
  fun pushToggleReachesTheStandInAndSurvivesAReload() {
    // Promotions loads as On, so one click turns it Off.
    open().click("Promotions")
    waitUntil("the upload") { StandIn.kept("appPushProfile").isNotEmpty() }
    // The upload is a JSON array of switch objects. single() requires exactly one object whose
    // type is "Activity", and its switchValue must now be false.
    assertFalse(StandIn.kept("appPushProfile").last().asJsonArray.single { it.type == "Activity" }.asJsonObject["switchValue"].asBoolean)

    // A fresh open clears local prefs and reloads from StandIn, so Off shows that the server kept
    // the change.
    assertEquals(ToggleableState.Off, open().toggle("Promotions"))
  }

  @Test
  fun pushUploadFailureShowsAToast() {
    val screen = open()
    // Set after open so the load still succeeds; the upload then goes to port 1 on localhost,
    // where the connection fails.
    System.setProperty(NyConfigV2.API_HOST_PROPERTY, "http://127.0.0.1:1/")
    screen.click("Promotions")
    waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.setting_update_fail) }
    // The row keeps the Off state that the click set, even though the upload failed.
    assertEquals(ToggleableState.Off, screen.toggle("Promotions"))
  }

  @Test
  fun emailToggleIsUploadedAndARefusalShowsTheServersMessage() {
    // E-mail, SMS and WhatsApp toggles are all uploaded to the "emailNotification" endpoint.
    // MemberPromotion goes from off to on here.
    open().click("Member offer e-mails")
    waitUntil("the upload") { StandIn.kept("emailNotification").isNotEmpty() }
    assertTrue(StandIn.kept("emailNotification").last().switch("MemberPromotion"))

    // A reply with no switches and an empty e-mail address makes the next change be refused; the
    // test waits for the message dialog.
    StandIn.keep("emailNotification", JsonParser.parseString("""{"notificationSwitches":[],"email":""}"""))
    open().click("Price drop e-mails")
    waitUntil("the error") { dialogMessage() == "An e-mail address is needed for e-mail notifications" }
  }

  @Test
  fun smsToggleWithABoundRefereeAsksFirst() {
    val screen = open()
    screen.click("Promotion SMS")
    // The SMS toggle opens a dialog first; nothing is uploaded until it is confirmed.
    waitUntil("the confirm dialog") { ShadowDialog.getLatestDialog() != null }
    val dialog = ShadowDialog.getLatestDialog().window!!.decorView
    // The dialog's OK is clicked through the same semantics helper, so it must be a clickable
    // Compose node.
    dialog.click("OK")
    waitUntil("the upload") { StandIn.kept("emailNotification").isNotEmpty() }
    assertFalse(StandIn.kept("emailNotification").last().switch("SmsPromotion"))
    assertEquals(ToggleableState.Off, screen.toggle("Promotion SMS"))
  }

  @Test
  fun whatsAppToggleIsUploaded() {
    open().click("WhatsApp")
    waitUntil("the upload") { StandIn.kept("emailNotification").isNotEmpty() }
    assertTrue(StandIn.kept("emailNotification").last().switch("WhatsAppPromotion"))
  }

  @Test
  fun updateCheckComparesTheStoredVersionAfterTwelveHours() {
    // The prefs hold an enabled flag, a stored version "1.0.1" and a time in seconds. At 13 hours
    // ago the check compares 1.0.1 with the app's 1.0.0 and reports an update; at 11 hours it
    // reports none.
    val prefs = app.getSharedPreferences(NonGooglePlayPrefs.PREFS_NAME, 0)
    // Seconds, the unit the 3600-second offsets below assume.
    val now = System.currentTimeMillis() / 1000
    prefs.edit().putBoolean(NonGooglePlayPrefs.KEY_ENABLED, true).putString(NonGooglePlayPrefs.KEY_STRING, "1.0.1")
      .putLong(NonGooglePlayPrefs.KEY_LONG, now - 13 * 3600).commit()
    val screen = open()
    screen.click("Check for updates")
    assertEquals(app.getString(R.string.setting_update_available), dialogMessage())

    prefs.edit().putLong(NonGooglePlayPrefs.KEY_LONG, now - 11 * 3600).commit()
    screen.click("Check for updates")
    assertEquals(app.getString(R.string.setting_no_update), dialogMessage())
  }

  @Test
  fun updateCheckWithASuffixOnTheStoredPatchNumberFindsNoUpdate() {
    // "1.0.1-beta" would be newer than 1.0.0, but because of the suffix on the patch number the
    // check reports no update.
    app.getSharedPreferences(NonGooglePlayPrefs.PREFS_NAME, 0).edit().putBoolean(NonGooglePlayPrefs.KEY_ENABLED, true)
      .putString(NonGooglePlayPrefs.KEY_STRING, "1.0.1-beta").commit()
    open().click("Check for updates")
    assertEquals(app.getString(R.string.setting_no_update), dialogMessage())
  }

  @Test
  fun linksOpenTheirPagesAndCleanCacheEmptiesTheCache() {
    val screen = open()
    screen.click("Rate the app")
    // The Play Store page is opened with the app's package id.
    assertEquals("https://play.google.com/store/apps/details?id=com.torlanix", shadowOf(screen.activity).nextStartedActivity.dataString)

    ShadowLog.clear()
    // These three rows navigate through NyRouter; routed() returns their keys in the order
    // clicked.
    listOf("Privacy policy", "Terms of service", "Third-party software notices").forEach { screen.click(it) }
    assertEquals(listOf("Privacy", "ServiceAnnouncement", "Licenses"), routed())

    // A file in cacheDir shows whether Clear cache really deletes files there.
    val cached = File(app.cacheDir, "image.tmp").apply { writeText("x") }
    screen.click("Clear cache")
    assertFalse(cached.exists())
    assertEquals(app.getString(R.string.setting_clear_temp_done), ShadowToast.getTextOfLatestToast())
  }

  @Test
  fun refereeLinkSaysWhenOfflineElseLogsInAndOpensTheRefereePageWhenNoneIsBound() {
    // A null referee reply means no referee is bound; the member is also logged out.
    StandIn.keep("referee", JsonNull.INSTANCE)
    val screen = open(loggedIn = false)
    val manager = app.getSystemService(android.net.ConnectivityManager::class.java)
    val network = manager.activeNetworkInfo
    val connectivity = shadowOf(manager)
    // With no active network, the click shows the offline message on the screen and does not
    // navigate.
    connectivity.setActiveNetworkInfo(null)
    screen.click("Referee")
    assertTrue(app.getString(R.string.setting_referee_msg3) in screen.texts())

    connectivity.setActiveNetworkInfo(network)
    ShadowLog.clear()
    screen.click("Referee")
    // Login is started for a result through the route that registerLogin set up.
    val login = shadowOf(screen.activity).nextStartedActivityForResult
    // The member code is written before the result arrives, so the screen sees a logged-in member
    // when it handles RESULT_OK.
    logIn()
    shadowOf(screen.activity).receiveResult(login.intent, Activity.RESULT_OK, null)
    waitUntil("the referee page") { routed() == listOf("AppReferee") }
    // The referee route's args are logged with isShowEmployee=true.
    assertTrue(ShadowLog.getLogsForTag("NyRouter").any { "isShowEmployee=true" in it.msg })
  }

  @Test
  fun notificationLanguageRowOpensTheLanguagePage() {
    val screen = open()
    ShadowLog.clear()
    // The row label is the name of "en-US" shown in the app's language, so the text depends on
    // NyConfigV2.getLanguage().
    screen.click(java.util.Locale.forLanguageTag("en-US").getDisplayName(java.util.Locale.forLanguageTag(NyConfigV2.getLanguage())))
    assertEquals(listOf("SwitchNotificationLang"), routed())
  }

  @Test
  fun returnFromLoginForNotificationsLoadsTheMembersEmailSettings() {
    val screen = open(loggedIn = false)
    assertEquals(ToggleableState.Off, screen.toggle("Promotion e-mails"))
    // Sends the toggle straight to the screen's own SettingsViewModel (the activity is the
    // provider's owner). While logged out, this starts login for a result.
    ViewModelProvider(screen.activity)[SettingsViewModel::class.java].handleIntent(SettingsIntent.ToggleClicked(ToggleType.EMAIL_TRADE_ORDER))
    idle()
    val login = shadowOf(screen.activity).nextStartedActivityForResult

    logIn()
    shadowOf(screen.activity).receiveResult(login.intent, Activity.RESULT_OK, null)
    // After login, the screen loads the member's e-mail settings, in which this row is On.
    waitUntil("the e-mail settings") { screen.toggle("Promotion e-mails") == ToggleableState.On }
  }

  /** A settings screen: its activity and the Compose nodes of its window. */
  private class Screen(val activity: SettingsActivity) {
    /**
     * Read again on each call, so it always reflects the current window.
     */
    val root: View get() = activity.window.decorView
    fun texts() = root.texts()
    fun click(text: String) = root.click(text)
    /**
     * The first clickable node with this text must carry a ToggleableState, or the config lookup
     * throws.
     */
    fun toggle(text: String) = root.node(text).config[SemanticsProperties.ToggleableState]
  }

  /**
   * Opens the settings route from MainActivity, as the member zone does, with no settings kept on
   * the device (so all that shows comes from the stand-in), and waits for the load.
   */
  private fun open(loggedIn: Boolean = true): Screen {
    // Nothing saved on the device, so every row shows what StandIn returns.
    app.getSharedPreferences(NySetting.PREFS_NAME, 0).edit().clear().commit()
    if (loggedIn) logIn()
    registerLogin()
    val main = Robolectric.buildActivity(MainActivity::class.java).setup()
    // Robolectric does not start the activity itself: the started intent is captured and
    // SettingsActivity is built from it.
    NyRouteDestinations.memberZoneSetting().navigate(main.get())
    val intent = shadowOf(main.get()).nextStartedActivity
    // The screen covers MainActivity, which stops as on a device: its member zone shows no dialog over the screen.
    main.pause().stop()
    val screen = Screen(Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get())
    // The rows show what the stand-in holds only after the whole load (the price-drop push is off there).
    waitUntil("the load") { screen.toggle("Price drops") == ToggleableState.Off }
    return screen
  }

  private fun logIn() {
    // A member code in MemberStorage is what counts as logged in for these tests.
    app.getSharedPreferences(MemberStorage.PREFS_NAME, 0).edit().putString(MemberStorage.KEY_MEMBER_CODE, "M0001").commit()
  }

  /** Login opens for a result; any Activity stands for the login screen. */
  private fun registerLogin() {
    val entry = object : RouteEntry {
      override val argsClass = Bundle::class
      // The key comes from the router module's string resource, so it matches the key the login
      // route is looked up by.
      override val key = app.getString(com.torlanix.nineyirouter.R.string.routingLoginMainFragment)
    }
    NyRouter.init(app, NyRouter.createRoute("test") { nyactivity { register(Activity::class.java.name, entry) } })
  }

  /** The settings pages that were routed to since the log was cleared. */
  private fun routed() = ShadowLog.getLogsForTag("NyRouter").map { it.msg }
    .filter { it.startsWith("Navigate com.torlanix.base.router.args.") }
    .map { it.removePrefix("Navigate com.torlanix.base.router.args.").substringBefore(' ') }

  /**
   * Null when the latest dialog is not an AlertDialog or has no message view.
   */
  private fun dialogMessage() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

  private val JsonElement.type get() = asJsonObject["type"].asString

  /**
   * single() fails if the switch type appears zero times or more than once.
   */
  private fun JsonElement.switch(type: String) =
    asJsonObject["notificationSwitches"].asJsonArray.single { it.type == type }.asJsonObject["isEnable"].asBoolean

  private fun idle() = ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)

  /**
   * Waits up to 30 s; `what` names what the wait was for.
   */
  private fun waitUntil(what: String, done: () -> Boolean) = waitOnMainLooper(what, 30_000, done = done)
}

/**
 * For Compose roots, walks the merged semantics tree level by level: each step takes all children
 * of the previous level, and the walk stops at the first empty level. Merged nodes carry their
 * children's texts, so a row's label sits on its clickable node. Views that are neither Compose
 * roots nor groups contribute nothing.
 */
private fun View.nodes(): List<SemanticsNode> = when (this) {
  is ViewRootForTest -> semanticsOwner.rootSemanticsNode.let { root -> generateSequence(listOf(root)) { it.flatMap(SemanticsNode::children).ifEmpty { null } }.flatten().toList() }
  is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
  else -> emptyList()
}

private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

private fun View.texts() = nodes().flatMap { it.texts() }

/**
 * Takes the first match in level order; if there is none, the error lists every text on screen.
 */
private fun View.node(text: String) = nodes().firstOrNull { text in it.texts() && SemanticsActions.OnClick in it.config }
  ?: throw AssertionError("No clickable \"$text\" in ${texts()}")

private fun View.click(text: String) {
  // Calls the OnClick action directly, with no touch events. Five 50 ms idles then let the click's
  // posted work run.
  node(text).config[SemanticsActions.OnClick].action!!.invoke()
  repeat(5) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
}
