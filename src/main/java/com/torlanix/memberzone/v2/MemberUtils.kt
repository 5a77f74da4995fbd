package com.torlanix.memberzone.v2

import com.torlanix.data.model.memberzone.CrmMemberTier
import com.torlanix.data.model.memberzone.CrmShopMemberCard

object MemberUtils {
    /** Whether the member's level never ends, as the shop's member card says. */
    fun isMemberLevelInfinity(tier: CrmMemberTier.TierData, card: CrmShopMemberCard.CardData): Boolean = card.IsInfinity == true
}
