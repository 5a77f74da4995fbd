/*
 * Drives the register and password-setting screen: each test opens MainActivity with login-flow
 * flags as boolean extras, routes to the register fragment for a phone, types a password and
 * presses a finish button. Results are read from dialogs, toasts, started intents, NyRouter log
 * lines, MemberStorage and what StandIn keeps under "registrations" and "tracking". open closes
 * the previous activity first, so a test can open several times in a row, and close runs after
 * each test as well.
 */
package com.torlanix.module.login.register

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.google.gson.JsonObject
import com.torlanix.MainActivity
import com.torlanix.R
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.memberzone.custom.CustomMemberZoneFragment
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.routeargs.argsgen.LoginRegisterFragmentArgs
import com.torlanix.nineyirouter.routeargs.argsgen.LoginRegisterFragmentEntryObj
import com.torlanix.standin.StandIn
import com.torlanix.standin.StandInRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginRegisterFragmentTest {

  @get:Rule
  val standIn = StandInRule()

  private lateinit var activity: MainActivity
  /**
   * Null until the first open, so close does nothing then.
   */
  private var controller: ActivityController<MainActivity>? = null

  /**
   * Closes the MainActivity of the last [open] with its windows, as a device removes the dialogs of
   * a destroyed activity: its member zone shows nothing over the next screen or test.
   */
  @After
  fun close() {
    // Destroys the activity of the last open.
    controller?.close()
    // Dismisses every dialog shown so far, since destroying the activity here does not remove
    // them.
    ShadowDialog.getShownDialogs().forEach { it.dismiss() }
    // Runs what the destruction and dismissals posted.
    shadowOf(Looper.getMainLooper()).idle()
  }

  /** MainActivity with the login flow's [flags] as its extras, showing the register route for a phone of 886. */
  private fun open(phone: String, vararg flags: String, isNeedOptIn: Boolean = false, isOpenFlow: Boolean = false,
                   isFromPasswordSetting: Boolean = false) {
    // Only one MainActivity is open at a time.
    close()
    // Each flag becomes a true boolean extra: open(phone, "isVerifyStage") gives extras with
    // isVerifyStage=true.
    val intent = Intent(Intent.ACTION_MAIN).putExtras(bundleOf(*flags.map { it to true }.toTypedArray()))
    controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    activity = controller!!.get()
    // Clears the startup logs so navigated sees only this open's navigations.
    ShadowLog.clear()
    // Country code 886 and the phone come first, then the three switches as given.
    val args = LoginRegisterFragmentArgs("886", phone, 1, isNeedOptIn, isOpenFlow, isFromPasswordSetting)
    // The fragment is added to the back stack, so finishing can go back to the member zone beneath
    // it.
    NyRouter.build(LoginRegisterFragmentEntryObj.key).withInfo { putExtras(args.toBundle()); fragment { addToBackStack() } }
      .navigate(activity)
    // The length rule showing marks the fragment as loaded with the shop's rules.
    await { view(R.id.passwd_length_rule).visibility == View.VISIBLE }
  }

  private fun view(id: Int): TextView = activity.findViewById(id)

  private fun submit(password: String, button: Int = R.id.id_btn_finish) {
    (activity.findViewById<LinearLayout>(R.id.id_et_passwd).getChildAt(0) as EditText).setText(password)
    view(button).performClick()
  }

  /** Runs the main looper until [done], while the app talks to the stand-in (up to 5 s). */
  private fun await(done: () -> Boolean) {
    // Five-second deadline.
    val end = System.currentTimeMillis() + 5_000
    // do-while: the looper runs at least once even if done is already true.
    do {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(20)
    } while (!done() && System.currentTimeMillis() < end)
    // Fails with "timed out" if done is still false at the deadline.
    assertTrue("timed out", done())
  }

  private fun dialogMessage(): String? {
    // Waits for the newest dialog to show, then reads its standard message view.
    await { ShadowDialog.getLatestDialog()?.isShowing == true }
    return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
  }

  private fun clickOk() {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    // Runs what the button's click posted.
    shadowOf(Looper.getMainLooper()).idle()
  }

  private fun registrations() = StandIn.kept("registrations").map { it.asJsonObject }

  private fun navigated(key: String) = ShadowLog.getLogsForTag("NyRouter").any { it.msg.startsWith("Navigate $key") }

  /**
   * The params of the first tracked event with that name, or null while none has arrived.
   */
  private fun tracked(event: String): JsonObject? =
    StandIn.kept("tracking").map { it.asJsonObject }.firstOrNull { it.get("event").asString == event }?.getAsJsonObject("params")

  @Test
  fun theShopsRulesShowAndAPasswordThatBreaksOneIsRefusedWithItsText() {
    open("912000009")
    assertEquals("・6 to 20 characters", view(R.id.passwd_length_rule).text.toString())
    assertEquals("・At least one letter\n・At least one digit", view(R.id.passwd_rules_description).text.toString())
    assertEquals(activity.getString(R.string.login_setting_passwd_finish), view(R.id.id_btn_finish).text.toString())

    // Two characters are too short, so the length error shows.
    submit("a1")
    assertEquals(activity.getString(R.string.passwd_length_error), dialogMessage())
    clickOk()
    // Eight letters pass the length rule but have no digit; the failed rule's own text is shown.
    submit("abcdefgh")
    assertEquals("At least one digit", dialogMessage())
    // Rule failures are refused on the device, so nothing is sent.
    assertTrue(registrations().isEmpty())
  }

  @Test
  fun aVerifiedRegistrationWithItsOptInsLogsInAndGoesOnToFillTheRequiredFields() {
    // Asking for opt-ins makes the check boxes show.
    open("912000009", "isVerifyStage", isNeedOptIn = true)
    val boxes = activity.findViewById<LinearLayout>(R.id.options_check_group)
    await { boxes.visibility == View.VISIBLE }
    assertEquals(4, boxes.childCount)
    // Every box starts checked.
    assertTrue((0 until 4).all { (boxes.getChildAt(it) as CheckBox).isChecked })
    (boxes.getChildAt(2) as CheckBox).isChecked = false
    // With opt-ins the button says confirm register instead of finish.
    assertEquals(activity.getString(R.string.confirm_register), view(R.id.id_btn_finish).text.toString())

    submit("abc12345")
    // This phone's registration continues to the required-fields page.
    await { navigated("com.torlanix.base.router.args.MemberZoneSetting") }
    val sent = registrations().single()
    assertEquals("912000009", sent.get("cellPhone").asString)
    assertEquals("abc12345", sent.get("password").asString)
    assertTrue(sent.get("isSaleNotify").asBoolean && !sent.get("isEdm").asBoolean && sent.get("isVerifyStage").asBoolean)
    // The new member's id and code are stored on this device.
    assertEquals(1003L, MemberStorage.getMemberId())
    assertEquals("TN1003", MemberStorage.getMemberCode())
    await { tracked("sign_up") != null }
    // The sign-up is tracked with the method Phone.
    assertEquals("Phone", tracked("sign_up")!!.get("method").asString)
  }

  @Test
  fun aStoreMemberWithItsFieldsFilledSetsAPasswordInTheOpenFlowAndGoesHome() {
    open("912000002", "isVerifyStage", isNeedOptIn = true, isOpenFlow = true)
    // The open flow shows its own description.
    assertEquals(View.VISIBLE, view(R.id.open_flow_description).visibility)
    submit("abc12345")
    await { shadowOf(activity).peekNextStartedActivity() != null }
    val home = shadowOf(activity).nextStartedActivity
    assertEquals(MainActivity::class.java.name, home.component!!.className)
    // Home is started with CLEAR_TOP set; the other flags are ignored.
    assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    assertEquals(1002L, MemberStorage.getMemberId())
    // The open flow hides the opt-in boxes even though opt-ins were asked for.
    assertEquals(View.GONE, activity.findViewById<View>(R.id.options_check_group).visibility)
    // The sale notice is still sent as true.
    assertTrue(registrations().single().get("isSaleNotify").asBoolean)
  }

  @Test
  fun aPhoneThatHasAPasswordIsSentBackToLoginMainWithTheFlow() {
    open("912000001", "isVerifyStage")
    submit("abc12345")
    // This phone already has a password, so registration is refused.
    assertEquals("This phone is already registered. Please log in with its password.", dialogMessage())
    clickOk()
    val log = ShadowLog.getLogsForTag("NyRouter").last { it.msg.startsWith("Navigate com.torlanix.module.login.LoginMainFragment") }
    // The route back to login main keeps the flow's flags, here isVerifyStage.
    assertTrue(log.msg.contains("isVerifyStage=true"))
    // No member is stored, since the refusal leaves MemberStorage untouched.
    assertEquals(0L, MemberStorage.getMemberId())
  }

  @Test
  fun aPhoneBindingEndsWithAToastAndBackAndABoundPhoneSaysSo() {
    open("912000009")
    // Without flags the submission binds the phone; success is a toast and a return to the member
    // zone.
    submit("abc12345")
    await { ShadowToast.getTextOfLatestToast() != null }
    assertEquals(activity.getString(R.string.login_setting_password_success), ShadowToast.getTextOfLatestToast())
    assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_frame) is CustomMemberZoneFragment)

    // A phone that is already bound is refused and the screen stays on the member zone.
    open("912000001")
    submit("abc12345")
    assertEquals("This phone is already registered. Please log in with its password.", dialogMessage())
    clickOk()
    assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_frame) is CustomMemberZoneFragment)
  }

  @Test
  fun theMemberZonesPasswordSettingReturnsToItAndNeedsAMember() {
    // From the member zone's password setting, the member's phone gets a password and the zone
    // shows again.
    open("912000002", "isFromMemberZone", isFromPasswordSetting = true)
    submit("abc12345")
    await { activity.supportFragmentManager.findFragmentById(R.id.content_frame) is CustomMemberZoneFragment }
    assertEquals(activity.getString(R.string.login_setting_password_success), ShadowToast.getTextOfLatestToast())
    // The request carries the member's id.
    assertEquals(1002L, registrations().single().get("memberId").asLong)

    open("912000009", isFromPasswordSetting = true)
    submit("abc12345")
    // A phone with no member is refused with its own message.
    assertEquals("No member has this phone.", dialogMessage())
  }

  @Test
  fun aOneTimePasswordLoginReportsTheLoginAndARegistrationGoesOnToItsRequiredFields() {
    // A one-time-password login is tracked as a login and does not go on to the required fields.
    open("912000002", "isLoginFlow", "otpSetting")
    submit("abc12345")
    await { tracked("login") != null }
    assertEquals("Phone", tracked("login")!!.get("method").asString)
    assertFalse(navigated("com.torlanix.base.router.args.MemberZoneSetting"))

    // With isRegisterMustFillFlow the same kind of submission does go on to the required fields.
    open("912000009", "isVerifyStage", "otpSetting", "isRegisterMustFillFlow")
    submit("abc12345")
    await { navigated("com.torlanix.base.router.args.MemberZoneSetting") }
  }

  @Test
  fun finishAndBindLineShowsWhenLineBindingIsOnAndTheMemberIsNotBound() {
    // Already bound: the finish-and-bind button is hidden.
    open("912000009", "isVerifyStage", "isLineBindingEnabled", "isLineBound")
    assertEquals(View.GONE, view(R.id.id_btn_finish_and_bind_line).visibility)

    open("912000009", "isVerifyStage", "isLineBindingEnabled")
    assertEquals(View.VISIBLE, view(R.id.id_btn_finish_and_bind_line).visibility)
    // Submitting with the bind button instead of finish.
    submit("abc12345", R.id.id_btn_finish_and_bind_line)
    await { navigated("com.torlanix.base.router.args.MemberZoneSetting") }
    await { tracked("select_content") != null }
    // The bind choice is tracked as select_content with the content type LineBinding.
    assertEquals("LineBinding", tracked("select_content")!!.get("content_type").asString)
    val prefs = activity.getSharedPreferences("com.torlanix.login.phone", 0)
    // The flag is left in the phone login preferences for the binding to run after registration.
    assertTrue(prefs.getBoolean("bindLineAfterRegister", false))
  }
}
