package com.torlanix.shareprefs

import android.content.Context

/** The shop's info as the app keeps it in preferences. */
class ShopInfoPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.shopinfo", Context.MODE_PRIVATE)

    fun getShopName(): String = prefs.getString("shopName", "") ?: ""
}
