/*
 * Gives the router this module's route list, built by createPromotionRoutes from the package name
 * on each getRoutes call.
 */
package com.torlanix.module.promotion.router

import com.torlanix.nineyirouter.CustomRouteAtlas
import com.torlanix.nineyirouter.RouteStored
import com.torlanix.routeargs.argsgen.createPromotionRoutes

class PromotionRouteAtlas(val packageName: String) : CustomRouteAtlas() {
    override fun getRoutes(): List<RouteStored> = createPromotionRoutes(packageName)
}
