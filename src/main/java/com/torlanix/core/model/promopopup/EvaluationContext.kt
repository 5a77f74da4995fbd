package com.torlanix.core.model.promopopup

/**
 * 評估規則時所需的上下文。
 */
internal data class EvaluationContext(
    val isLoggedIn: Boolean,
    val sessionUtm: UtmParams?,
    val sessionEvents: List<SessionEvent>,
    val memberCode: String,
)
