package com.torlanix.base.router.args

import android.os.Bundle
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.RouteMeta

object WebActivityUtils {
    /** The route to the page registered under key, with arguments as its args. */
    fun createRouteMeta(key: String, arguments: Bundle): RouteMeta =
        NyRouter.build(key).withInfo { putExtras(arguments) }
}
