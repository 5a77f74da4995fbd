package com.torlanix.data.model.memberzone.presentvalidation

enum class RequestPresentType(val value: String) { OpenCard("OpenCard") }

enum class ReturnCode { API0001, API0002, API0003, API0004, API0005, API0006, API0007 }

/** Whether the member gets a present for opening the card, and which. */
data class MemberPresentValidation(val returnCode: ReturnCode? = null, val data: Data? = null) {
    data class Data(
        val hasECoupon: Boolean? = null,
        val hasPoint: Boolean? = null,
        val hasOuterPresent: Boolean? = null,
        val displayName: String? = null,
    )
}
