package com.torlanix.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.torlanix.base.utils.navigator.SchemeRouter
import com.torlanix.nineyirouter.NyRouter

object ActivityNavUtils {
    fun navigateToHome(context: Context?) = SchemeRouter.routeToHome(context)

    /** Opens [url] in the device's browser. */
    fun navigateToWebPage(context: Context?, url: String) {
        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The login module's phone verification page, where the member changes the password. */
    fun navigateToPhoneVerification(context: Context, countryCode: String, phoneNumber: String?) {
        NyRouter.build(PHONE_VERIFICATION).withInfo {
            putExtras(bundleOf("countryCode" to countryCode, "phoneNumber" to phoneNumber))
        }.navigate(context)
    }

    private const val PHONE_VERIFICATION = "com.torlanix.module.login.PhoneVerification"
}
