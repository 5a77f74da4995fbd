package com.torlanix.nineyirouter.service

import android.content.Context
import com.torlanix.nineyirouter.RouteMeta

/** Turns the URLs that it accepts into the route of the screen that shows them. */
abstract class UrlDeterminer {
    abstract fun accepts(target: String): Boolean

    abstract fun resolveRoute(target: String, context: Context): RouteMeta?
}
