/*
 * Recognises favorite-location binding URLs and routes them to the binding screen's entry, with
 * the whole URL handed to it as its argument.
 */
package com.torlanix.router

import android.content.Context

import com.torlanix.base.router.args.BindingFavoriteLocationFragmentArgs
import com.torlanix.base.router.args.WebActivityUtils
import com.torlanix.base.utils.UrlChecker
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.service.UrlDeterminer
import com.torlanix.routeargs.argsgen.BindingFavoriteLocationFragmentEntryObj

internal object BindingFavoriteLocationUrlDeterminer : UrlDeterminer() {
    @JvmField
    val bindingFavoriteLocationPattern = Regex(""".*/v2/location/bindingfavoritelocation.*""", RegexOption.IGNORE_CASE)

    override fun accepts(target: String): Boolean {
        return UrlChecker.isUrl(target) &&
            ShoppingUrlDeterminers.matchesShoppingUrl(target, bindingFavoriteLocationPattern)
    }

    /**
     * Nothing is extracted from the URL here; the target goes into the args bundle as it stands.
     */
    override fun resolveRoute(target: String, context: Context): RouteMeta? = WebActivityUtils.createRouteMeta(
        key = BindingFavoriteLocationFragmentEntryObj.key,
        arguments = BindingFavoriteLocationFragmentArgs(target).toBundle(),
    )

}
