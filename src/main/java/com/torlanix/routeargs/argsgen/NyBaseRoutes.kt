/*
 * Extension functions on NyRouteDestinations, one per screen, that each return a RouteMeta.
 * NyRouter.build starts from the screen's literal key, and the withInfo block puts the args
 * object, converted by its toBundle, into the route's extras. The functions hold no state and
 * share no data, so each can be called alone and in any order. The JvmName annotation fixes the
 * generated Java class name as NyBaseRoutes, so Java callers reach them as static methods that
 * take the NyRouteDestinations receiver as their first argument.
 */
@file:JvmName("NyBaseRoutes")

package com.torlanix.routeargs.argsgen

import com.torlanix.base.router.args.AddOnsDetailWebArgs
import com.torlanix.base.router.args.AddOnsExtraPurchaseListWebArgs
import com.torlanix.base.router.args.CartExtraPurchaseListWebArgs
import com.torlanix.base.router.args.MainActivityArgs
import com.torlanix.base.router.args.QuasaTraActivityArgs
import com.torlanix.base.router.args.SalePageBundleWebArgs
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

/**
 * Route keys are string literals, so moving or renaming the args classes leaves them unchanged.
 */
fun NyRouteDestinations.addOnsDetailWebRoute(args: AddOnsDetailWebArgs): RouteMeta =
    NyRouter.build("com.torlanix.base.router.args.AddOnsDetailWeb").withInfo {
        putExtras(args.toBundle())
    }

fun NyRouteDestinations.addOnsExtraPurchaseListWebRoute(args: AddOnsExtraPurchaseListWebArgs): RouteMeta =
    NyRouter.build("com.torlanix.base.router.args.AddOnsExtraPurchaseListWeb").withInfo {
        putExtras(args.toBundle())
    }

fun NyRouteDestinations.cartExtraPurchaseListWebRoute(args: CartExtraPurchaseListWebArgs): RouteMeta =
    NyRouter.build("com.torlanix.base.router.args.CartExtraPurchaseListWeb").withInfo {
        putExtras(args.toBundle())
    }

fun NyRouteDestinations.toSalePageBundleWeb(args: SalePageBundleWebArgs): RouteMeta =
    NyRouter.build("com.torlanix.base.router.args.SalePageBundleWeb").withInfo {
        putExtras(args.toBundle())
    }

fun NyRouteDestinations.toQuasaTraActivity(args: QuasaTraActivityArgs): RouteMeta =
    NyRouter.build("com.torlanix.base.router.args.QuasaTraActivity").withInfo {
        putExtras(args.toBundle())
    }

/**
 * This key string is the same as MainActivityEntryObj.key; keep both identical when renaming.
 */
fun NyRouteDestinations.toMainActivity(args: MainActivityArgs): RouteMeta =
    NyRouter.build("com.torlanix.base.router.args.MainActivity").withInfo {
        putExtras(args.toBundle())
    }
