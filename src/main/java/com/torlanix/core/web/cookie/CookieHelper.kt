package com.torlanix.core.web.cookie

import android.webkit.CookieManager
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.locale.NyLocaleConfig

object CookieHelper {
    /** Sets the cookies that tell the shop's pages the app's state (its language) again, after it changed. */
    fun updateRequestHeaderCookies() {
        CookieManager.getInstance().setCookie(NyConfigV2.getApiHost(), "lang=${NyLocaleConfig(NyConfigV2.appContext).getLang()}")
    }
}
