/*
 * Builds router requests for the streaming web page and the product reels screen; each looks up a
 * fixed destination key and attaches the args object's bundle as extras.
 */
@file:JvmName("TorlaNixShoppingRoutes")

package com.torlanix.routeargs.argsgen

import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductReelsArgs
import com.torlanix.streaming.TorlaNixStreamingWebArgs

fun NyRouteDestinations.streamingWebRoute(args: TorlaNixStreamingWebArgs): RouteMeta =
    NyRouter.build("com.torlanix.streaming.TorlaNixStreamingWeb").withInfo {
        putExtras(args.toBundle())
    }

/**
 * This key string is the same one that ProductReelsEntryObj reports as its key.
 */
fun NyRouteDestinations.productReelsRoute(args: ProductReelsArgs): RouteMeta =
    NyRouter.build("com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductReels").withInfo {
        putExtras(args.toBundle())
    }
