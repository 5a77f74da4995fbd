/*
 * Supplies the login module through AutoService, which registers the class as a ModuleApplication
 * service for ServiceLoader to find. initialize must run before getLoginManager, because the
 * manager is lateinit. The manager reads and clears the member's shared preferences. The two
 * dialog helpers show non-cancellable alerts whose single button calls the caller's listener.
 */
package com.torlanix.module.login

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.google.auto.service.AutoService
import com.torlanix.R
import com.torlanix.base.modulecontract.ModuleApplication
import com.torlanix.base.modulecontract.login.ILoginManager
import com.torlanix.base.modulecontract.login.LoginApplication
import com.torlanix.base.modulecontract.login.MemberPresentDialogPresentType
import com.torlanix.core.global.config.member.MemberStorage

/** The login module: the member's session and the login dialogs that other screens show. */
@AutoService(ModuleApplication::class)
class LoginApplicationImp : LoginApplication {
    /**
     * Assigned only in initialize; if getLoginManager runs first, reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginManager: LoginManager

    override val loginSource: String = "App"

    override fun initialize(context: Context) {
        // The application context is used, so the manager holds no reference to the activity that
        // triggered initialization.
        loginManager = LoginManager(context.applicationContext)
    }

    override fun getLoginManager(): ILoginManager = loginManager

    override fun showMemberPresentDialog(
        context: Context,
        presentName: String?,
        presentType: MemberPresentDialogPresentType,
        shouldShowIcon: Boolean,
        confirmClickListener: () -> Unit,
    ) {
        // Picks the message template for the present type. The when is an expression, so every
        // type must be mapped for this to compile. Nothing returns with no dialog, and in that
        // case the listener never runs.
        val message = when (presentType) {
            MemberPresentDialogPresentType.ECoupon -> R.string.member_present_ecoupon
            MemberPresentDialogPresentType.Point -> R.string.member_present_point
            MemberPresentDialogPresentType.OuterPresent -> R.string.member_present_outer
            MemberPresentDialogPresentType.Nothing -> return
        }
        // A null presentName is filled into the template as an empty string. Because the alert
        // can't be cancelled, OK is the only way out, so the listener always runs once the dialog
        // is shown.
        AlertDialog.Builder(context)
            .setTitle(R.string.member_present_title)
            .setMessage(context.getString(message, presentName.orEmpty()))
            .setPositiveButton(R.string.ok) { _, _ -> confirmClickListener() }
            .setCancelable(false)
            .show()
    }

    override fun showErrorDialog(context: Context, errorMessage: String?, confirmClickListener: () -> Unit) {
        // A null errorMessage falls back to the system-busy text.
        AlertDialog.Builder(context)
            .setMessage(errorMessage ?: context.getString(R.string.alert_system_busy))
            .setPositiveButton(R.string.ok) { _, _ -> confirmClickListener() }
            .setCancelable(false)
            .show()
    }
}

/** The signed-in member's session, in the member preferences that [MemberStorage] reads. */
class LoginManager(private val context: Context) : ILoginManager {
    /**
     * A getter, so the preferences are fetched on each access. Android caches SharedPreferences
     * instances per name, so repeated lookups return the same object.
     */
    private val prefs get() = context.getSharedPreferences(MemberStorage.PREFS_NAME, Context.MODE_PRIVATE)

    /** Whether the member signed in through a third party (LINE, Facebook...) rather than by phone. */
    override fun isThirdPartyLogin(): Boolean = prefs.getBoolean(KEY_THIRD_PARTY_LOGIN, false)

    /** Forgets the member: id, code and the member's profile. */
    override fun logout() {
        // clear() removes every key in the shared member preferences file, not just the login
        // flag. apply() updates memory at once and writes to disk in the background.
        prefs.edit().clear().apply()
    }

    private companion object {
        const val KEY_THIRD_PARTY_LOGIN = "com.torlanix.member.thirdPartyLogin"
    }
}
