package com.torlanix.core.analytics.data

import android.app.Activity
import android.content.res.Resources

/** What AnalyticsManager asks of the app: consent, the current screen, shop and currency. */
interface AnalyticsDataProvider {
    fun isTrackingEnabled(): Boolean
    fun getCurrentActivity(): Activity
    fun getShopId(): Int?
    fun getResources(): Resources
    val currencyCode: String
}
