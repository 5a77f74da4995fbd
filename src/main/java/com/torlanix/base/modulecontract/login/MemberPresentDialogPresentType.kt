package com.torlanix.base.modulecontract.login

/** What the open-card present dialog shows: the member's e-coupon, points or outer present. */
enum class MemberPresentDialogPresentType {
    Nothing,
    ECoupon,
    Point,
    OuterPresent;

    companion object {
        /** The present the member got, or null when there is none. */
        fun from(hasECoupon: Boolean, hasPoint: Boolean, hasOuterPresent: Boolean): MemberPresentDialogPresentType? = when {
            hasECoupon -> ECoupon
            hasPoint -> Point
            hasOuterPresent -> OuterPresent
            else -> null
        }
    }
}
