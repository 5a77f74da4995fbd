package com.torlanix.core.model.web.jsievent.track.data

/** The web checkout's begin-checkout event. */
data class BeginCheckOutEvent(
    val salePageList: List<SimpleTrackingSalePage>?,
    val totalQty: Int?,
    val subTotalPayment: Double?,
    val totalPayment: Double?,
    val ver: String?,
)
