/*
 * Opens the product reels screen for one sale page from any Context. openProductReels builds the
 * reels route arguments with the sale page as their source. It attaches a fade-scale activity
 * transition through applyFadeScaleTransition and applyFadeScaleAnim, then navigates using the
 * receiver Context.
 */
package com.torlanix.productcard

import android.content.Context
import com.torlanix.module.base.R
import com.torlanix.nineyirouter.RouteInfo
import com.torlanix.nineyirouter.navigator.ActivityNavigator
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductReelsArgs
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductReelsFrom
import com.torlanix.routeargs.argsgen.productReelsRoute

/**
 * salePageId is converted to Long before being wrapped in FromSalePage.
 */
fun Context.openProductReels(
    salePageId: Int,
) {
    NyRouteDestinations.productReelsRoute(
        ProductReelsArgs(
            null,
            ProductReelsFrom.FromSalePage(
                salePageId.toLong()
            ),
            false
        )
    ).withInfo {
        applyFadeScaleTransition()
    }.navigate(this)
}


private fun RouteInfo.applyFadeScaleTransition() = this.activity {
    applyFadeScaleAnim()
}

private fun ActivityNavigator.applyFadeScaleAnim() {
    overridePendingTransition(
        R.anim.fade_scale_in,
        R.anim.none_anim,
    )
}
