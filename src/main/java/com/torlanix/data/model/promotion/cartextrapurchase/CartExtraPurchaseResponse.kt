package com.torlanix.data.model.promotion.cartextrapurchase

/** Body of an FtsApiService call; no code reads its fields yet, so none are declared. */
class CartExtraPurchaseResponse
