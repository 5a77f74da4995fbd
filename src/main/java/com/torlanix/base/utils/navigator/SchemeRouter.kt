package com.torlanix.base.utils.navigator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.torlanix.base.router.args.MainActivityArgs
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.routeargs.argsgen.toMainActivity

object SchemeRouter {
    /** Back to the existing home screen, finishing the screens above it. */
    fun routeToHome(context: Context?) {
        NyRouteDestinations.toMainActivity(MainActivityArgs()).withInfo {
            activity { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
        }.navigate(context)
    }

    /** The promotion's page; with clearTop, the screens above an open one are finished. */
    fun openPromotion(context: Context?, promotionId: Int, clearTop: Boolean) {
        promotionRoute("com.torlanix.base.router.args.Promotion", bundleOf("promotionId" to promotionId), clearTop).navigate(context)
    }

    /** The page of a promotion that runs in the shop's stores only, for one store when storeId is given. */
    fun openStorePromotion(context: Context?, promotionId: Int, storeId: Int?, clearTop: Boolean) {
        promotionRoute(
            "com.torlanix.base.router.args.StorePromotion",
            bundleOf("promotionId" to promotionId, "storeId" to storeId),
            clearTop,
        ).navigate(context)
    }

    private fun promotionRoute(key: String, args: Bundle, clearTop: Boolean): RouteMeta = NyRouter.build(key).withInfo {
        putExtras(args)
        if (clearTop) activity { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
    }
}
