package com.torlanix.core.model.web.jsievent.track.data

/** The web's refund event. */
data class RefundEventData(val transactionId: String?)
