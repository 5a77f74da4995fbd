package com.torlanix.base.utils

import android.webkit.URLUtil

object UrlChecker {
    /** Whether target is an http or https URL. */
    fun isUrl(target: String): Boolean = URLUtil.isNetworkUrl(target)
}
