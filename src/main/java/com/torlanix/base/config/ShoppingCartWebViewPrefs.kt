package com.torlanix.base.config

import android.content.Context

/** The debug menu's override of the shopping cart web page: its URL and cookie domain (empty: none). */
class ShoppingCartWebViewPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.shoppingcart.webview", Context.MODE_PRIVATE)

    fun getCustomUrl(): String = prefs.getString("customUrl", null).orEmpty()

    fun setCustomUrl(url: String) = prefs.edit().putString("customUrl", url).apply()

    fun getCookieDomain(): String = prefs.getString("cookieDomain", null).orEmpty()

    fun setCookieDomain(domain: String) = prefs.edit().putString("cookieDomain", domain).apply()

    fun reset() = prefs.edit().clear().apply()
}
