package com.torlanix.data.model.memberzone

/** Which LINE binding prompts the shop shows: the card, the hint and the entry popup. */
data class LineBindingDisplay(val returnCode: String? = null, val data: Data? = null) {
    data class Data(val lineBindingCard: Boolean? = null, val lineBindingHint: Boolean? = null, val lineBindingPopup: Boolean? = null)
}

data class MemberLineBinding(val returnCode: String? = null, val data: Boolean = false)

data class BindingLineMember(val returnCode: String? = null)

data class LineJoiningRewardInfo(val returnCode: String? = null, val data: LineJoiningRewardInfoData? = null)

data class LineJoiningRewardInfoData(val lineReward: LineReward? = null)

data class LineReward(val joiningRewards: JoiningRewards? = null)

/** The rewards a member gets for binding LINE, by name. */
data class JoiningRewards(val rewards: List<String>? = null)

/** What binding a LINE account came to, by the bind call's return code. */
enum class BindingLineMemberResult(val code: String?) {
    Success("API0001"),
    SuccessWithoutCoupon("API0002"),
    BindingDuplication("API0003"),
    NoLineId("API0004"),
    NoFriendNoCouponCampaign("API0005"),
    NoFriendHaveCouponCampaign("API0006"),
    HadTakenCoupon("API0007"),
    CouponTakenOver("API0008"),
    CellPhoneEmpty("API0009"),
    SystemError("API0010"),
    NoRegister("API0011"),
    Unknown(null),
    Nothing(null);

    companion object {
        fun from(code: String): BindingLineMemberResult = entries.firstOrNull { it.code == code } ?: Unknown
    }
}
