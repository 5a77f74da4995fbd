package com.torlanix.core.model.web.jsievent.track.data

/** The web checkout's purchase event. */
data class EcommercePurchaseEvent(
    val salePageList: List<SimpleTrackingSalePage>?,
    val totalQty: Int?,
    val totalPayment: Double?,
    val isUsedCoupon: Boolean?,
    val shippingFee: Double?,
    val transactionId: String?,
    val selectedCouponSlaveId: String?,
    val payTypeName: String?,
    val shippingTypeName: String?,
    val discount: Double?,
    val ver: String?,
)
