// Stand-in for the LINE Login SDK (no registry serves it): the login result types and the
// delegate that hands a login result to the listeners.
package com.linecorp.linesdk

import android.content.Intent
import com.linecorp.linesdk.auth.LineLoginResult

enum class LineApiResponseCode { SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR, SERVER_ERROR, NETWORK_ERROR, INTERNAL_ERROR }

class Scope private constructor(val code: String) {
    companion object {
        @JvmField val PROFILE = Scope("profile")
    }
}

class LineAccessToken(val tokenString: String)

class LineCredential(val accessToken: LineAccessToken)

class LineProfile(val userId: String, val displayName: String)

interface LoginListener {
    fun onLoginSuccess(result: LineLoginResult)
    fun onLoginFailure(result: LineLoginResult?)
}

/** Takes the login screen's result in onActivityResult and tells the login listeners. */
interface LoginDelegate {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): LoginDelegate = LoginDelegateImpl()
    }
}

internal class LoginDelegateImpl : LoginDelegate {
    val listeners = mutableListOf<LoginListener>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != LineLoginResult.REQUEST_CODE) return false
        val result = LineLoginResult.from(data)
        listeners.forEach { if (result.responseCode == LineApiResponseCode.SUCCESS) it.onLoginSuccess(result) else it.onLoginFailure(result) }
        return true
    }
}
