package com.torlanix.core.model.thirdpartyrecommend

/** The recommendation service's id of a recommendation block. */
data class RecommendProductTrackingInfo(val recommendationId: String? = null)
