/*
 * Bundles display settings with the member's optional loyalty, coupon, store credit and stamp
 * figures, plus a flag for whether store credit is shown.
 */
package com.torlanix.memberzone.custom.data

import com.torlanix.core.model.memberzone.StoreCreditAccountData
import com.torlanix.core.model.memberzone.VIPMemberDisplaySettingsData
import java.math.BigDecimal

data class LinksWithExtraInfoData(
    val displaySettingsData: VIPMemberDisplaySettingsData,
    val loyaltyPoint: BigDecimal?,
    val loyaltyPointsToDollars: BigDecimal?,
    val couponCount: Int?,
    val storeCreditAccountData: StoreCreditAccountData?,
    val isShowStoreCredit: Boolean,
    val stampPoint: BigDecimal?,
)
