package com.torlanix.data.model.promotionprice

/** Part of a sale page from the shop's APIs; no code reads its fields yet, so none are declared. */
class PricePromotionResponse
