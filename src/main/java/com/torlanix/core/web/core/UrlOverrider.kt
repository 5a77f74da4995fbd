package com.torlanix.core.web.core

/** Takes over a navigation of the web view. */
fun interface UrlOverrider {
    /** True when it handled [url] itself; the web view then does not load it. */
    fun overrideUrl(url: String): Boolean
}
