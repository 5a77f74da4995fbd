package com.torlanix.core.model.promotion.discount

/** The shop's promotions (discount campaigns) that a member can join. */
data class PromotionDiscount(val returnCode: String?, val message: String?, val data: PromotionDiscountData)

data class PromotionDiscountData(val promotionCount: Int, val promotionList: List<PromotionDiscountItem>)

data class PromotionDiscountItem(val id: Int, val title: String?, val description: String?)

/** The page that asks for promotions. */
enum class SourcePage { VipMember }
