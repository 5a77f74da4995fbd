package com.torlanix.router

import android.content.Context
import com.torlanix.nineyirouter.RouteMeta

import java.net.URL

/** The shop's URL determiners, asked in turn; the first that accepts a URL resolves its route. */
object ShoppingUrlDeterminers {
    private val determiners = listOf(
        AddOnsDetailUrlDeterminer,
        AddOnsExtraPurchaseListUrlDeterminer,
        CartExtraPurchaseListUrlDeterminer,
        BindingFavoriteLocationUrlDeterminer,
    )

    /** Matches the pattern against the URL's path only, so a query string never stops a match. */
    fun matchesShoppingUrl(target: String, pattern: Regex): Boolean = pattern.matches(URL(target).path)

    fun resolveRoute(target: String, context: Context): RouteMeta? =
        determiners.firstOrNull { it.accepts(target) }?.resolveRoute(target, context)
}
