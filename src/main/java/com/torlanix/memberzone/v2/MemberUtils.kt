package com.torlanix.memberzone.v2

import com.torlanix.data.model.login.RegistrationSettingMember
import com.torlanix.data.model.memberzone.CrmMemberTier
import com.torlanix.data.model.memberzone.CrmShopMemberCard

object MemberUtils {
    /** Whether the shop's opt-ins start agreed; with no registration setting they do not. */
    fun isDefaultOptIn(setting: RegistrationSettingMember?): Boolean = setting?.registrationSettingEntity?.isDefaultOptIn == true

    /** Whether the member's level never ends, as the shop's member card says. */
    fun isMemberLevelInfinity(tier: CrmMemberTier.TierData, card: CrmShopMemberCard.CardData): Boolean = card.IsInfinity == true
}
