package com.torlanix.core.model.web.jsievent.track.data

/** The web's order-cancel event. */
data class CancelOrderEventData(val transactionId: String?)
