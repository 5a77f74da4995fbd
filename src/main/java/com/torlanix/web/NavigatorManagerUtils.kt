package com.torlanix.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log

/** Opens the app's own links. */
object NavigatorManagerUtils {
    /** Opens the app link [url] in the screen of this app that takes it; with none, nothing opens. */
    fun navigateTo(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(activity.packageName))
        } catch (e: ActivityNotFoundException) {
            Log.w("NavigatorManagerUtils", "No screen opens $url", e)
        }
    }
}
