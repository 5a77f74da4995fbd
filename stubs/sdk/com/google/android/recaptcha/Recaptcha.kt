// Stand-in for the reCAPTCHA SDK (no registry serves it): a client that scores every app run as
// human and gives a token naming the action and the site key.
package com.google.android.recaptcha

import android.app.Application

class RecaptchaAction private constructor(val action: String) {
    companion object {
        @JvmField val LOGIN = RecaptchaAction("login")
    }
}

interface RecaptchaClient {
    suspend fun execute(recaptchaAction: RecaptchaAction, timeout: Long = 10_000L): Result<String>
}

object Recaptcha {
    suspend fun getClient(application: Application, siteKey: String, timeout: Long = 10_000L): Result<RecaptchaClient> =
        Result.success(object : RecaptchaClient {
            override suspend fun execute(recaptchaAction: RecaptchaAction, timeout: Long): Result<String> =
                Result.success("recaptcha-standin.${recaptchaAction.action}.$siteKey")
        })
}
