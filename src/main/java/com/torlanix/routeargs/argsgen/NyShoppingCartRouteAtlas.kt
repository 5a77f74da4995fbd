/*
 * Registers the shopping-cart module's screens with the router: each nyactivity block binds an
 * activity's class name to its entry object, and the resulting list is what the router stores for
 * this module.
 */
package com.torlanix.routeargs.argsgen

import com.torlanix.module.shoppingcart.ui.checksalepage.giftselector.catalog.PromotionGiftCatalogActivity
import com.torlanix.module.shoppingcart.v2.ShoppingCartV2Activity
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.RouteStored

/**
 * 註冊module的createRoute
 * @param packageName router 模組名稱
 */
fun createShoppingCartRoutes(packageName: String): List<RouteStored> {
    return NyRouter.createRoute(packageName) {
        nyactivity {
            // Keys come from the class names, so moving or renaming either activity changes its
            // key.
            register(
                PromotionGiftCatalogActivity::class.java.name,
                PromotionGiftCatalogActivityEntryObj
            )
        }
        nyactivity {
            register(
                ShoppingCartV2Activity::class.java.name,
                ShoppingCartV2EntryObj
            )
        }
    }
}
