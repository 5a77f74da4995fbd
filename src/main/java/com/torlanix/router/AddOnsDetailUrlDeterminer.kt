/*
 * Recognises add-on sale page URLs and turns them into a route to the add-ons detail web screen,
 * passing along the code taken from the URL path.
 */
package com.torlanix.router

import android.content.Context

import com.torlanix.base.router.args.AddOnsDetailWebArgs
import com.torlanix.base.utils.UrlChecker
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.nineyirouter.service.UrlDeterminer
import com.torlanix.nineyirouter.utils.UrlPathHelper
import com.torlanix.routeargs.argsgen.addOnsDetailWebRoute

import java.net.URL

internal object AddOnsDetailUrlDeterminer : UrlDeterminer() {
    @JvmField
    val addOnsDetailPattern =
        Regex(""".*/AddOnsSalePage/Index/(?<code>[\d\S&&[^/?]]+)(?:/.*|)""", RegexOption.IGNORE_CASE)

    override fun accepts(target: String): Boolean {
        return UrlChecker.isUrl(target) && ShoppingUrlDeterminers.matchesShoppingUrl(target, addOnsDetailPattern)
    }

    override fun resolveRoute(target: String, context: Context): RouteMeta? = with(URL(target).path) {
        UrlPathHelper.getGroup(addOnsDetailPattern.toPattern().matcher(this), "code")
    }?.let { code ->
        NyRouteDestinations.addOnsDetailWebRoute(AddOnsDetailWebArgs(code))
    }

}
