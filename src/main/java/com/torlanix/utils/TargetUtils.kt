package com.torlanix.utils

import android.net.Uri
import com.torlanix.base.utils.UrlChecker

/** Tells the links that the app opens itself from the web pages that it hands to the browser. */
object TargetUtils {
    /** Whether [url] is an app link (a scheme other than http and https); with [includeWebUrl] a web URL counts too. */
    fun isTargetUrl(url: String, includeWebUrl: Boolean): Boolean =
        Uri.parse(url).scheme != null && (includeWebUrl || !UrlChecker.isUrl(url))
}
