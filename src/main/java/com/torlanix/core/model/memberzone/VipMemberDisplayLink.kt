package com.torlanix.core.model.memberzone

/** The texts that the shop's API custom links show, by link group. */
data class VipMemberDisplayLink(val data: List<Link>? = null) {
    data class Link(val groupName: String? = null, val sort: Int? = null, val displayText: String? = null)
}
