package com.torlanix.core.analytics.data

interface SmartLookDataProvider {
    fun isTrackingEnabled(): Boolean
    fun getShopId(): Int?
}
