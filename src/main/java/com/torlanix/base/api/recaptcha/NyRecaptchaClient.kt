package com.torlanix.base.api.recaptcha

import android.app.Activity
import android.app.Application
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction

/** Gets reCAPTCHA tokens for the shop's login API. */
class NyRecaptchaClient {
    private var application: Application? = null

    fun initialize(activity: Activity) {
        application = activity.application
    }

    /** A token for the login action; throws when the client is not initialized or reCAPTCHA fails. */
    suspend fun getToken(): String {
        val app = checkNotNull(application) { "NyRecaptchaClient is not initialized" }
        return Recaptcha.getClient(app, SITE_KEY).getOrThrow().execute(RecaptchaAction.LOGIN).getOrThrow()
    }

    private companion object {
        const val SITE_KEY = "torlanix-app-site-key"
    }
}
