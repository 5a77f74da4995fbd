package com.torlanix.base.router

import android.content.Context
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.nineyirouter.RouteInterceptor
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

/**
 * Named (by class name) in the interceptor keys of route entries whose screen is for signed-in
 * members: a signed-out member is sent to the login page instead.
 */
class LoginInterceptor : RouteInterceptor {
    override fun intercept(context: Context?, route: RouteMeta): Boolean {
        if (MemberStorage.getMemberId() != 0L) return false
        NyRouteDestinations.loginMain().navigate(context)
        return true
    }
}
