// Stand-in for the LINE Login SDK (no registry serves it): the login parameters and result.
package com.linecorp.linesdk.auth

import android.content.Intent
import com.linecorp.linesdk.LineAccessToken
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LineCredential
import com.linecorp.linesdk.LineProfile
import com.linecorp.linesdk.Scope

class LineAuthenticationParams private constructor(val scopes: List<Scope>, val botPrompt: BotPrompt?) {
    enum class BotPrompt { normal, aggressive }

    class Builder {
        private var scopes: List<Scope> = emptyList()
        private var botPrompt: BotPrompt? = null
        fun scopes(scopes: List<Scope>) = apply { this.scopes = scopes }
        fun botPrompt(botPrompt: BotPrompt) = apply { this.botPrompt = botPrompt }
        fun build() = LineAuthenticationParams(scopes, botPrompt)
    }
}

class LineLoginResult(
    val responseCode: LineApiResponseCode,
    val lineProfile: LineProfile? = null,
    val lineCredential: LineCredential? = null,
) {
    /**
     * Unlike the LINE SDK's LineLoginResult, this one carries itself through Intent extras:
     * toIntent writes them, and from reads them back and takes a missing code as CANCEL.
     */
    fun toIntent(): Intent = Intent()
        .putExtra(CODE, responseCode.name)
        .putExtra(USER_ID, lineProfile?.userId)
        .putExtra(DISPLAY_NAME, lineProfile?.displayName)
        .putExtra(TOKEN, lineCredential?.accessToken?.tokenString)

    companion object {
        const val REQUEST_CODE = 1

        private const val CODE = "lineLoginResponseCode"
        private const val USER_ID = "lineUserId"
        private const val DISPLAY_NAME = "lineDisplayName"
        private const val TOKEN = "lineAccessToken"

        fun from(data: Intent?): LineLoginResult {
            val code = data?.getStringExtra(CODE)?.let { LineApiResponseCode.valueOf(it) } ?: LineApiResponseCode.CANCEL
            val profile = data?.getStringExtra(USER_ID)?.let { LineProfile(it, data.getStringExtra(DISPLAY_NAME).orEmpty()) }
            val credential = data?.getStringExtra(TOKEN)?.let { LineCredential(LineAccessToken(it)) }
            return LineLoginResult(code, profile, credential)
        }
    }
}
