package com.torlanix.data.model.shoppingcart

import com.google.gson.annotations.SerializedName

/** One SKU of a sale page put in the cart; hitFrom names the screen that put it there. */
data class ShoppingCartAddRequest(
    @SerializedName("salePageId") val salePageId: Long,
    @SerializedName("skuId") val skuId: Int?,
    @SerializedName("qty") val qty: Int,
    @SerializedName("hitFrom") val hitFrom: String?,
)
