package com.torlanix.membercollection

object MemberCollectionMatcher {
    /** True when the member is in at least one of the target collections. */
    fun matches(memberCollectionIds: List<String>, targetIds: List<String>): Boolean = targetIds.any { it in memberCollectionIds }
}
