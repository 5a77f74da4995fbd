package com.torlanix.core.model.sdkinfo

/** The Adobe tracking template of the shop. */
enum class TrackingTemplate {
    None,
    MUJI,
}
