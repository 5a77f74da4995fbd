package com.torlanix.core.analytics.data

import android.app.Activity

interface FirebaseAnalyticsDataProvider {
    fun isTrackingEnabled(): Boolean
    fun getUserId(): String
    fun getCurrentActivity(): Activity
}
