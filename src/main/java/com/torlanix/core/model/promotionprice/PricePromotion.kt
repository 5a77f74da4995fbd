package com.torlanix.core.model.promotionprice

/** A promotion price of a sale page; no code reads its fields yet, so none are declared. */
class PricePromotion
