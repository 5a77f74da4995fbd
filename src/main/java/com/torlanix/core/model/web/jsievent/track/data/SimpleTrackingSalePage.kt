package com.torlanix.core.model.web.jsievent.track.data

/** A sale page as the web's tracking events name it. */
data class SimpleTrackingSalePage(val salePageId: String?, val title: String?)
