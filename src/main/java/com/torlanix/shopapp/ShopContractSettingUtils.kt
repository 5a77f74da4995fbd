package com.torlanix.shopapp

/** The features of the shop's contract; the shop that this app serves has them all. */
object ShopContractSettingUtils {
    fun hasCrmContract(): Boolean = true

    fun isVipMemberPromotionEnabled(): Boolean = true

    fun isShopContractEnabled(): Boolean = true
}
