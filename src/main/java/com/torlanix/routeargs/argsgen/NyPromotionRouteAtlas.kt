package com.torlanix.routeargs.argsgen

import com.torlanix.module.promotion.registration.ui.RegistrationCampaignActivity
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.RouteStored

/**
 * 註冊module的createRoute
 * @param packageName router 模組名稱
 */
fun createPromotionRoutes(packageName: String): List<RouteStored> {
    // Each activity gets its own nyactivity block, registered under its fully qualified class name
    // and paired with its entry object.
    return NyRouter.createRoute(packageName) {
        nyactivity {
            register(
                // Not in this code: registered by name, the router finds no screen for it.
                "com.torlanix.module.promotion.ui.v3.cartextrapurchase.CartExtraPurchaseActivity",
                CartExtraPurchaseActivityEntryObj
            )
        }
        nyactivity {
            register(
                RegistrationCampaignActivity::class.java.name,
                RegistrationCampaignActivityEntryObj
            )
        }
    }
}
