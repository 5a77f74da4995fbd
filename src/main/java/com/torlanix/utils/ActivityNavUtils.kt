package com.torlanix.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.os.bundleOf
import com.torlanix.base.utils.navigator.SchemeRouter
import com.torlanix.nineyirouter.NyRouter

/** Opens screens outside the router. */
object ActivityNavUtils {
    fun navigateToHome(context: Context?) = SchemeRouter.routeToHome(context)

    /** Opens [url] in the device's browser. */
    fun navigateToWebPage(context: Context?, url: String) {
        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens the web page [url] in the browser; with no app to take it, nothing opens. */
    fun openWebUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w("ActivityNavUtils", "No app opens $url", e)
        }
    }

    /** The login module's phone verification page, where the member changes the password. */
    fun navigateToPhoneVerification(context: Context, countryCode: String, phoneNumber: String?) {
        NyRouter.build(PHONE_VERIFICATION).withInfo {
            putExtras(bundleOf("countryCode" to countryCode, "phoneNumber" to phoneNumber))
        }.navigate(context)
    }

    private const val PHONE_VERIFICATION = "com.torlanix.module.login.PhoneVerification"
}
