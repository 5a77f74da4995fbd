package com.torlanix.base.router

import android.content.Context
import com.torlanix.nineyirouter.NyRouter

/** Opens the shopping cart, the screen that the cart module registers under its route key. */
class ShoppingCartNavigator(private val context: Context) {
    fun navigate() {
        NyRouter.build("com.torlanix.module.shoppingcart.v2.ShoppingCartV2").navigate(context)
    }
}
