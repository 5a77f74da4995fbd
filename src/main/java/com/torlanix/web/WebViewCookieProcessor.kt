package com.torlanix.web

import android.webkit.CookieManager
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.core.global.config.member.MemberStorage

/**
 * Gives the web views the app's session: the shop, this install's guid, the language and the
 * signed-in member's code (empty when signed out) as cookies of the shop's host.
 */
class WebViewCookieProcessor {
    fun syncCookies() {
        val cookieManager = CookieManager.getInstance()
        val url = NyConfigV2.getApiHost()
        mapOf(
            "shopId" to NyConfigV2.getShopId().toString(),
            "guid" to IdManager.getGuid(),
            "lang" to NyConfigV2.getLanguage(),
            "memberCode" to MemberStorage.getMemberCode(),
        ).forEach { (name, value) -> cookieManager.setCookie(url, "$name=$value; path=/") }
        cookieManager.flush()
    }
}
