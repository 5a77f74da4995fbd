package com.torlanix.data.model.shoppingcart

import com.google.gson.annotations.SerializedName

/** The number of items in the cart. */
data class ShoppingCartCountResponse(@SerializedName("count") val count: Int)
