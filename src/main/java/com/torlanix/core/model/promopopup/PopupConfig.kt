package com.torlanix.core.model.promopopup

/**
 * generatedAt stays a raw String; nothing here parses or checks its format.
 */
data class PopupConfig(
    val shopId: Int,
    val market: String,
    /** When the server generated this response. */
    val generatedAt: String,
    val globalConfig: GlobalConfig,
    val campaigns: List<Campaign>,
)
