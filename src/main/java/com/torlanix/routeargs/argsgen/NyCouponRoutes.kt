/*
 * Builds router requests for two coupon screens: each extension looks up a destination by a fixed
 * key string, then packs the typed args object into a bundle and attaches it as extras on the
 * returned RouteMeta.
 */
@file:JvmName("NyCouponRoutes")

package com.torlanix.routeargs.argsgen

import com.torlanix.module.coupon.router.CouponOfflineUseActivityArgs
import com.torlanix.module.coupon.router.QuickRedeemActivityArgs
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

fun NyRouteDestinations.couponOfflineUseRoute(args: CouponOfflineUseActivityArgs): RouteMeta =
    NyRouter.build("com.torlanix.module.coupon.router.CouponOfflineUse").withInfo {
        putExtras(args.toBundle())
    }

fun NyRouteDestinations.quickRedeemRoute(args: QuickRedeemActivityArgs): RouteMeta =
    NyRouter.build("com.torlanix.module.coupon.router.QuickRedeem").withInfo {
        putExtras(args.toBundle())
    }
