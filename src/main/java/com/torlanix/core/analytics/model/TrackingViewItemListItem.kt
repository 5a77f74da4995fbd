package com.torlanix.core.analytics.model

/** One item of a tracked item list. */
data class TrackingViewItemListItem(val itemId: String?, val itemName: String?, val price: Double?)
