package com.torlanix.core.model.memberzone

import com.google.gson.annotations.SerializedName

/** What the shop's member zone shows, and which member features it has on. */
data class VIPMemberDisplaySettingsData(
    @SerializedName("IsShowVipMemberInfo") val IsShowVipMemberInfo: Boolean? = null,
    @SerializedName("IsShowLoyaltyPointInfo") val IsShowLoyaltyPointInfo: Boolean? = null,
    @SerializedName("IsShowVipMemberLevelDescription") val IsShowVipMemberLevelDescription: Boolean? = null,
    @SerializedName("IsInfoSecurityEnable") val IsInfoSecurityEnable: Boolean? = null,
    val isEnableMembershipCard: Boolean = false,
    val walletSettingData: WalletSettingData? = null,
    val isEnableStampPoint: Boolean = false,
    val isEnableStoredValue: Boolean = false,
    val isHiddenVipMemberLevelEndDateTime: Boolean? = null,
)

/** The shop's wallet (a micro app): where its pages are. */
data class WalletSettingData(val walletUrl: String? = null)
