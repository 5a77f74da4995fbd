/*
 * Recognises cart extra-purchase list URLs and turns them into a route to the cart extra-purchase
 * list web screen, passing the numeric id from the path and the full target URL.
 */
package com.torlanix.router

import android.content.Context

import com.torlanix.base.router.args.CartExtraPurchaseListWebArgs
import com.torlanix.base.utils.UrlChecker
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.nineyirouter.service.UrlDeterminer
import com.torlanix.nineyirouter.utils.UrlPathHelper
import com.torlanix.routeargs.argsgen.cartExtraPurchaseListWebRoute

import java.net.URL

internal object CartExtraPurchaseListUrlDeterminer : UrlDeterminer() {
    @JvmField
    val cartExtraPurchaseListPattern =
        Regex(""".*/CartExtraPurchase/ExtraPurchaseList/(?<id>\d+)(?:/.*|)""", RegexOption.IGNORE_CASE)

    override fun accepts(target: String): Boolean {
        return UrlChecker.isUrl(target) &&
            ShoppingUrlDeterminers.matchesShoppingUrl(target, cartExtraPurchaseListPattern)
    }

    override fun resolveRoute(target: String, context: Context): RouteMeta? = with(URL(target).path) {
        UrlPathHelper.getGroup(cartExtraPurchaseListPattern.toPattern().matcher(this), "id")?.toIntOrNull()
    }?.let { id ->
        NyRouteDestinations.cartExtraPurchaseListWebRoute(
            CartExtraPurchaseListWebArgs(
                id = id.toString(),
                url = target,
            ),
        )
    }

}
