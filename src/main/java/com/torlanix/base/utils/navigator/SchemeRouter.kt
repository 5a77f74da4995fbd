package com.torlanix.base.utils.navigator

import android.content.Context
import android.content.Intent
import com.torlanix.base.router.args.MainActivityArgs
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.routeargs.argsgen.toMainActivity

object SchemeRouter {
    /** Back to the existing home screen, finishing the screens above it. */
    fun routeToHome(context: Context?) {
        NyRouteDestinations.toMainActivity(MainActivityArgs()).withInfo {
            activity { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
        }.navigate(context)
    }
}
