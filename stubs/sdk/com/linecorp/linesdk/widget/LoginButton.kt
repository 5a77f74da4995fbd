// Stand-in for the LINE Login SDK's login button (no registry serves the SDK). A tap signs in
// the stand-in's test LINE account, as LINE does once its user agrees, and the result comes back
// to the fragment's onActivityResult, which hands it to the login delegate.
package com.linecorp.linesdk.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Button
import androidx.fragment.app.Fragment
import com.linecorp.linesdk.LineAccessToken
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LineCredential
import com.linecorp.linesdk.LineProfile
import com.linecorp.linesdk.LoginDelegate
import com.linecorp.linesdk.LoginDelegateImpl
import com.linecorp.linesdk.LoginListener
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginResult

open class LoginButton(context: Context) : Button(context) {
    private var fragment: Fragment? = null
    private var channelId: String = ""
    private var params: LineAuthenticationParams? = null
    private var delegate: LoginDelegate? = null
    private val listeners = mutableListOf<LoginListener>()

    init {
        setOnClickListener { login() }
    }

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    fun setChannelId(channelId: String) {
        this.channelId = channelId
    }

    fun setAuthenticationParams(params: LineAuthenticationParams) {
        this.params = params
    }

    fun setLoginDelegate(delegate: LoginDelegate) {
        this.delegate = delegate
        (delegate as? LoginDelegateImpl)?.listeners?.addAll(listeners)
    }

    fun addLoginListener(listener: LoginListener) {
        listeners += listener
        (delegate as? LoginDelegateImpl)?.listeners?.add(listener)
    }

    @Suppress("DEPRECATION")
    private fun login() {
        val host = fragment ?: return
        Log.i(TAG, "LINE login to channel $channelId with scopes ${params?.scopes?.map { it.code }}")
        val result = LineLoginResult(
            LineApiResponseCode.SUCCESS,
            LineProfile(TEST_USER_ID, TEST_DISPLAY_NAME),
            LineCredential(LineAccessToken(TEST_ACCESS_TOKEN)),
        )
        Handler(Looper.getMainLooper()).post {
            host.onActivityResult(LineLoginResult.REQUEST_CODE, Activity.RESULT_OK, result.toIntent())
        }
    }

    companion object {
        private const val TAG = "LineLoginStandIn"

        /** The stand-in's test LINE account. */
        const val TEST_USER_ID = "U0000standin"
        const val TEST_DISPLAY_NAME = "Stand-in LINE user"
        const val TEST_ACCESS_TOKEN = "line-standin-access-token"
    }
}
