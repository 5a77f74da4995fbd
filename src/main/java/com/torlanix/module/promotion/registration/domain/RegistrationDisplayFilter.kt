/*
 * Keeps the promotions a member may see, based on the member's collection ids.
 */
package com.torlanix.module.promotion.registration.domain

import com.torlanix.membercollection.MemberCollectionMatcher

fun List<PromotionItem>.filterByMemberCollections(memberCollectionIds: List<String>): List<PromotionItem> =
    filter { it.matchesMemberCollection(memberCollectionIds) }

fun PromotionItem.matchesMemberCollection(memberCollectionIds: List<String>): Boolean {
    // Promotions not set to Member display pass through, as do those with a null or blank
    // collection id; the rest are checked by MemberCollectionMatcher.
    if (displaySetting != DisplaySetting.Member) return true
    val targetId = memberCollectionId?.takeIf { it.isNotBlank() } ?: return true

    return MemberCollectionMatcher.matches(
        memberCollectionIds,
        listOf(targetId)
    )
}
