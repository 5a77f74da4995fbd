package com.torlanix.product.sku.repo

/** The screen that opened the SKU dialog; the dialog's tracking tells them apart. */
enum class SkuAction {
    AddToCart,
    BackInStockAlertList,
    BoardDetailAddToCart,
    BuyNow,
    CmsCustomPage,
    CmsHiddenPage,
    CmsMainPage,
    DCMainPage,
    DCSitePage,
    ECouponDetail,
    GiftCouponDetail,
    HotSaleRankingList,
    InfoModuleAlbum,
    InfoModuleArticle,
    InfoModuleVideo,
    ProductPageRelatedProduct,
    ProductPageSmartTagProduct,
    PromotionDetail,
    RecommendProduct,
    ReelMode,
    SalePageCategory,
    ShoppingCartAddToCart,
}
