package com.torlanix.data.model.memberzone.custom

/**
 * 如果要新增 grid item 可以先往這裡加
 */
enum class GridItemType(override val value: String) : ComponentType {
    // 分店資訊
    LocationGridItem("locationGridItem"),

    // 折價券
    PointExchangeECouponGridItem("pointExchangeECouponGridItem"),

    // 個人頭像 + 暱稱 + 會員點數
    ProfileGridItem("profileGridItem"),

    // 數位優惠券
    MyECouponGridItem("myECouponGridItem"),

    // 我的收藏
    MyFavoriteGridItem("myFavoriteGridItem"),

    // 點數餘額
    PointsGridItem("pointsGridItem"),

    // 電子票券
    MyEVoucherGridItem("myEVoucherGridItem"),

    // 會員資料
    PersonalInformationGridItem("personalInformationGridItem"),

    // API 連結
    ApiCustomLinkGridItem("apiCustomLinkGridItem"),

    // 自訂連結
    CustomLinkGridItem("customLinkGridItem"),

    // 瀏覽紀錄
    BrowsingHistoryGridItem("browsingHistoryGridItem"),

    // 會員申請
    PromotionRegisterGridItem("promotionRegisterGridItem"),

    // 綁定會員卡
    MembershipCardGridItem("membershipCardGridItem"),

    // Wallet(微應用)
    WalletGridItem("walletGridItem"),

    // 外部銷售訂單
    OuterSalesOrderGridItem("outerSalesOrderGridItem");
}
