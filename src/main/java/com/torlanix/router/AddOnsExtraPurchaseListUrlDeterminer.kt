/*
 * Recognises add-on extra-purchase list URLs and turns them into a route to the matching web
 * screen, carrying the numeric id from the path along with the full original URL.
 */
package com.torlanix.router

import android.content.Context

import com.torlanix.base.router.args.AddOnsExtraPurchaseListWebArgs
import com.torlanix.base.utils.UrlChecker
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.nineyirouter.service.UrlDeterminer
import com.torlanix.nineyirouter.utils.UrlPathHelper
import com.torlanix.routeargs.argsgen.addOnsExtraPurchaseListWebRoute

import java.net.URL

internal object AddOnsExtraPurchaseListUrlDeterminer : UrlDeterminer() {
    @JvmField
    val addOnsExtraPurchaseListPattern =
        Regex(""".*/AddOnsSalePage/ExtraPurchaseList/(?<id>\d+)(?:/.*|)""", RegexOption.IGNORE_CASE)

    override fun accepts(target: String): Boolean {
        return UrlChecker.isUrl(target) &&
            ShoppingUrlDeterminers.matchesShoppingUrl(target, addOnsExtraPurchaseListPattern)
    }

    override fun resolveRoute(target: String, context: Context): RouteMeta? = with(URL(target).path) {
        // An id too large for Int, such as 99999999999, gives null here and so no route; otherwise
        // toString drops leading zeros, so 007 is passed on as 7.
        UrlPathHelper.getGroup(addOnsExtraPurchaseListPattern.toPattern().matcher(this), "id")?.toIntOrNull()
    }?.let { id ->
        NyRouteDestinations.addOnsExtraPurchaseListWebRoute(
            AddOnsExtraPurchaseListWebArgs(
                id = id.toString(),
                url = target,
            ),
        )
    }

}
