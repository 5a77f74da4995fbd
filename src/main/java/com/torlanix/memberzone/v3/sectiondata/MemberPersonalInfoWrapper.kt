package com.torlanix.memberzone.v3.sectiondata

import java.math.BigDecimal

/** The member's avatar, default membership card and points, as the member card shows them. */
data class MemberPersonalInfoWrapper(
    val avatarUrl: String = "",
    val card: MemberCard? = null,
    val point: BigDecimal? = null,
    val pointDollars: BigDecimal? = null,
    val stampPoint: BigDecimal? = null,
) {
    data class MemberCard(val id: Long, val code: String, val imageUrl: String)
}
