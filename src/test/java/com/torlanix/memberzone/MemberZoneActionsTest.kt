/*
 * Runs the member zone's actions from a tap to their outcome: logging out, requesting a password
 * reset, binding LINE, and smaller links. Each test builds a fresh MemberZoneScreen and waits for
 * "Log out" before acting; outcomes are read from what StandIn keeps, from started intents, and
 * from "Navigate" log lines.
 */
package com.torlanix.memberzone

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.linecorp.linesdk.widget.LoginButton
import com.torlanix.MainActivity
import com.torlanix.R
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.standin.StandIn
import com.torlanix.standin.StandInRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The member zone's actions, each from a tap to its result on screen or in the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class MemberZoneActionsTest {
    @get:Rule val standIn = StandInRule()

    private fun loaded() = MemberZoneScreen().apply { waitForText("Log out") }

    /**
     * Searches every log tag, not only NyRouter's, for a line starting with "Navigate " and the
     * route key.
     */
    private fun navigated(key: String) = ShadowLog.getLogs().any { it.msg.startsWith("Navigate $key") }

    @Test
    fun logoutConfirmsThenLogsOutAndGoesHome() {
        // Stores a member code before the activity starts, so the zone opens signed in and logout
        // has a code to clear; commit writes it at once.
        RuntimeEnvironment.getApplication().getSharedPreferences(MemberStorage.PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(MemberStorage.KEY_MEMBER_CODE, "M1001").commit()
        val screen = loaded()
        screen.tap("Log out")
        // Logout first asks for confirmation; pressing the positive button goes on.
        screen.press(screen.waitForDialog("Log out of your account?"))
        screen.waitUntil("the logout call") { StandIn.kept("logouts").isNotEmpty() }
        // peek leaves the intent queued so the wait can poll it; the next line then takes it with
        // nextStartedActivity.
        screen.waitUntil("home") { shadowOf(screen.activity).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        // Masks the flags so only CLEAR_TOP is compared, whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(screen.activity).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // After logout the stored member code reads as empty.
        assertEquals("", MemberStorage.getMemberCode())
    }

    @Test
    fun settingAPasswordSendsTheOtpRequestAndOpensTheChecksumPage() {
        val screen = loaded()
        screen.tap("Set or change password")
        // The reset is sent only after the confirmation dialog's positive button.
        screen.press(screen.waitForDialog("We will send a verification code"))
        screen.waitUntil("the reset request") { StandIn.kept("passwordResets").isNotEmpty() }
        val request = StandIn.kept("passwordResets").single().asJsonObject
        // Only the token's prefix is checked, since the rest varies.
        assertTrue(request["recaptchaToken"].asString.startsWith("recaptcha-standin.login."))
        // The phone is sent without its country code.
        assertEquals("912345678", request["cellPhone"].asString)
        screen.waitUntil("the checksum page") { navigated("com.torlanix.module.login.LoginChecksumFragment") }
    }

    @Test
    fun bindingLineSignsInBindsAndHidesTheCard() {
        val screen = loaded()
        screen.waitForText("Bind LINE account")
        // Two dialogs in turn: the reward offer, then the profile consent; each is accepted.
        screen.press(screen.waitForDialog("Bind LINE and get: NT\$50 coupon"))
        screen.press(screen.waitForDialog("The shop will get your LINE profile"))
        screen.waitUntil("the bind call") { StandIn.kept("lineBindings").isNotEmpty() }
        // The bind call carries the token LoginButton supplies in tests.
        assertEquals(LoginButton.TEST_ACCESS_TOKEN, StandIn.kept("lineBindings").single().asString)
        screen.waitForDialog("Your binding reward is in your account.")
        // Once bound, the bind card leaves the member zone.
        screen.waitUntil("the card to go") { "Bind LINE account" !in screen.texts() }
    }

    @Test
    fun smallerActionsReachTheirPages() {
        val screen = loaded()
        // The open-card present of the first load.
        screen.waitForDialog("You got a coupon for opening your member card!")
        // Carrier code: saved in the stand-in, then shown.
        screen.tap("E-invoice carrier")
        val carrierDialog = screen.waitForDialog("E-invoice carrier code")
        // The dialog's input is found by walking its view tree, since no id is used.
        findEditText(carrierDialog.window!!.decorView)!!.setText("/XYZ5678")
        screen.press(carrierDialog)
        screen.waitForText("/XYZ5678")
        // single also proves exactly one carrier code was saved.
        assertEquals("/XYZ5678", StandIn.kept("carrierCodes").single().asString)
        // Wallet and a custom link open their pages.
        screen.tap("Wallet")
        // WalletLauncher joins the wallet URL, trailing slash trimmed, with the Manage page's path
        // and starts a view intent for it.
        assertEquals("https://wallet.shop.example/manage", shadowOf(screen.activity).nextStartedActivity.dataString)
        screen.tap("Member terms")
        assertEquals("https://shop.example/terms", shadowOf(screen.activity).nextStartedActivity.dataString)
        // The employee referral popup shows the member's code.
        screen.tap("Employee referral code")
        // The dialog's joined text must contain the member's phone with its country code.
        screen.waitForDialog("+886 912345678")
        // The member-level page, from the action bar.
        screen.activity.supportActionBar!!.customView.findViewById<Button>(R.id.btn_level_description).performClick()
        assertTrue(navigated("com.torlanix.base.router.args.MemberLevelWebFragment"))
    }

    /**
     * Depth-first, returns the first EditText found, or null.
     */
    private fun findEditText(view: android.view.View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }
}
