package com.torlanix.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

/** Opens screens outside the router. */
object ActivityNavUtils {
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
}
