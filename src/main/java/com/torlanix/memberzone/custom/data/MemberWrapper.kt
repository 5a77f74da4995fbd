/*
 * Gathers every response the member zone loads into one immutable value. Each field defaults to
 * null, an empty wrapper or a fixed flag, so a wrapper can exist before anything has loaded. The
 * companion's extractMemberCardData cuts out the member card's slice: it unwraps each response's
 * Data and pairs it with the layout block's card style. memberId reads through the same nested
 * root and stays null until that root and its member are present.
 */
package com.torlanix.memberzone.custom.data

import com.google.gson.JsonObject
import com.torlanix.core.model.memberzone.StoreCreditAccountData
import com.torlanix.core.model.memberzone.VIPMemberDisplaySettings
import com.torlanix.core.model.memberzone.VipMemberDisplayLink
import com.torlanix.core.model.memberzone.v3.OpenCardV2StatusWrapper
import com.torlanix.core.model.promotion.discount.PromotionDiscount
import com.torlanix.data.model.memberzone.CrmMemberTier
import com.torlanix.data.model.memberzone.CrmShopMemberCard
import com.torlanix.data.model.memberzone.LineBindingDisplay
import com.torlanix.data.model.memberzone.LineJoiningRewardInfoData
import com.torlanix.data.model.memberzone.MemberInfo
import com.torlanix.data.model.memberzone.ShippingStatus
import com.torlanix.data.model.memberzone.TotalBalancePoint
import com.torlanix.data.model.memberzone.VipMemberDataRoot
import com.torlanix.data.model.memberzone.custom.Block
import com.torlanix.data.model.referee.HasRefereeInfoResponse
import com.torlanix.memberzone.v3.sectiondata.MemberPersonalInfoWrapper
import com.torlanix.referee.EmployeeReferralInfoWrapper

/** All that the member zone has loaded about the member. */
data class MemberWrapper(
    val vipMemberDataRoot: VipMemberDataRoot? = null,
    val crmMemberTier: CrmMemberTier? = null,
    val vipMemberDisplayLink: VipMemberDisplayLink? = null,
    val presentStatus: JsonObject? = null,
    val presentStatus3: JsonObject? = null,
    val openCardStatus: OpenCardV2StatusWrapper? = null,
    val cardInfo: JsonObject? = null,
    val shopMemberCard: CrmShopMemberCard? = null,
    val promotionDiscount: PromotionDiscount? = null,
    val collectionIds: List<Int>? = null,
    val shippingStatus: ShippingStatus? = null,
    val vipMemberDisplaySettings: VIPMemberDisplaySettings? = null,
    val memberInfo: MemberInfo? = null,
    val loyaltyPoints: TotalBalancePoint? = null,
    val memberZoneInfo: JsonObject? = null,
    val storeCredit: StoreCreditAccountData? = null,
    val isPasswordEntryEnabled: Boolean = true,
    val isSetPassword: Boolean = false,
    val isEnableChangePassword: Boolean = true,
    val eCouponCount: Int? = null,
    val personalInfo: MemberPersonalInfoWrapper = MemberPersonalInfoWrapper(),
    val tierDescription: String? = null,
    val employeeReferral: EmployeeReferralInfoWrapper = EmployeeReferralInfoWrapper(isEnabled = false),
    val hasEmployeeReferral: Boolean = false,
    val isHasRefereeInfo: HasRefereeInfoResponse? = null,
    val lineJoiningRewardInfoData: LineJoiningRewardInfoData? = null,
    val isShowLineBindingHint: Boolean = false,
    val isShowLineBindSection: Boolean = false,
    val lineBindingDisplay: LineBindingDisplay? = null,
    val isLineBound: Boolean = false,
    val isLineBindingChanged: Boolean = false,
) {
    /** The member's id, once the data root has loaded. */
    val memberId: Long?
        get() = vipMemberDataRoot?.datum?.vipMember?.memberId

    // extractMemberCardData keeps no state: it only maps its inputs, so equal wrappers and layouts
    // give equal card data.
    companion object {
        /** What the member card of [layout] shows of [wrapper]. */
        fun extractMemberCardData(wrapper: MemberWrapper, layout: Block?): CustomMemberCardData {
            // Read once and used both as vipMemberInfo and for the referral fields. It is null if
            // the root, its datum or the member info is missing.
            val info = wrapper.vipMemberDataRoot?.datum?.vipMemberInfo
            // Each response is unwrapped with ?., so a response that hasn't loaded becomes a null
            // field. With null info the referral is EmployeeReferral("", "", ""), and a null
            // layout gives a null cardStyle. Note that the referral comes from the member's own
            // info, not from wrapper.employeeReferral.
            return CustomMemberCardData(
                vipMemberInfo = info,
                vipMemberDisplaySettings = wrapper.vipMemberDisplaySettings?.Data,
                crmMemberTier = wrapper.crmMemberTier?.Data,
                crmShopMemberCardData = wrapper.shopMemberCard?.Data,
                employeeReferral = CustomMemberCardData.EmployeeReferral(info?.countryCode.orEmpty(), info?.cellPhone.orEmpty(), info?.fullName.orEmpty()),
                personalInfo = wrapper.personalInfo,
                cardStyle = layout?.cardStyle,
            )
        }
    }
}
