/*
 * Holds, as one immutable value, everything the member card composables read. It is built by
 * MemberWrapper.extractMemberCardData. Most parts are nullable because their sources may not have
 * loaded yet, while the referral and personal info are always present.
 */
package com.torlanix.memberzone.custom.data

import com.torlanix.core.model.memberzone.VIPMemberDisplaySettingsData
import com.torlanix.data.model.memberzone.CrmMemberTier
import com.torlanix.data.model.memberzone.CrmShopMemberCard
import com.torlanix.data.model.memberzone.VipMemberDataRoot
import com.torlanix.data.model.memberzone.custom.MemberCardStyle
import com.torlanix.memberzone.v3.sectiondata.MemberPersonalInfoWrapper

/** What the member card shows: name, tier and card, avatar, and the member's referral phone. */
data class CustomMemberCardData(
    val vipMemberInfo: VipMemberDataRoot.VipMemberInfo?,
    val vipMemberDisplaySettings: VIPMemberDisplaySettingsData?,
    val crmMemberTier: CrmMemberTier.TierData?,
    val crmShopMemberCardData: CrmShopMemberCard.CardData?,
    val employeeReferral: EmployeeReferral,
    val personalInfo: MemberPersonalInfoWrapper,
    val cardStyle: MemberCardStyle?,
) {
    /**
     * extractMemberCardData fills these with empty strings rather than nulls when member info is
     * missing, so readers need no null checks.
     */
    data class EmployeeReferral(val phoneCountryCode: String, val phone: String, val name: String)
}
