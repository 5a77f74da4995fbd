package com.torlanix.core.analytics.model

/** One tag shown in the search panel. */
data class TrackingSearchPanelTagItem(val tagName: String?, val position: Int?)
