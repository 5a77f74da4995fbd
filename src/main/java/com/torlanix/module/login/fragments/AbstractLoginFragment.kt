package com.torlanix.module.login.fragments

import android.app.Dialog
import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.torlanix.core.shared.preferences.login.LoginPhoneShareprefs
import com.torlanix.nineyirouter.RouteMeta
import kotlinx.coroutines.CoroutineScope

/**
 * A screen of the login flow. The flow's args are the host Activity's extras (the view model of the
 * flow reads them), and travel on with [attachLoginArgs].
 */
abstract class AbstractLoginFragment : Fragment() {
    private val progressHelper = ProgressHelper()
    private val loginTimer = LoginTimer()

    /** Work of this screen that stops when the screen goes. */
    val mCompositeDisposableHelper: CoroutineScope
        get() = lifecycleScope

    fun getProgressHelper(): ProgressHelper = progressHelper

    fun getLoginInfoHolder(): LoginPhoneShareprefs = LoginPhoneShareprefs(requireContext())

    fun getHostActivity(): AppCompatActivity = requireActivity() as AppCompatActivity

    fun getLoginTimer(): LoginTimer = loginTimer

    fun attachLoginArgs(route: RouteMeta): RouteMeta = route.withInfo { putExtras(requireActivity().intent?.extras ?: Bundle()) }

    /** The host's progress dialog; no host in this code gives one, so screens show their own progress bar. */
    class ProgressHelper {
        val progressDialog: Dialog? = null

        fun show() = progressDialog?.show()

        fun dismiss() = progressDialog?.dismiss()
    }

    /** Time since the screen was made, as the login analytics report it. */
    class LoginTimer {
        private val start = SystemClock.elapsedRealtime()

        fun getElapsedTime(): Long = SystemClock.elapsedRealtime() - start
    }
}
