package com.torlanix.nineyirouter.routeargs.argsgen

import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.R
import com.torlanix.nineyirouter.RouteMeta

/** The routes' destinations: the router's own here, the app's as extension functions. */
object NyRouteDestinations {

    /** The login page, under the key that R.string.routingLoginMainFragment holds. */
    fun loginMain(): RouteMeta = NyRouter.build(R.string.routingLoginMainFragment)

    /** The login checksum (phone verification) page, placed in containerId. */
    fun loginChecksum(
        phoneNumber: String,
        countryCode: String,
        countryProfileId: Int,
        email: String,
        verifyType: String,
        fromResetFlow: Boolean,
        isSmsOutOfLimit: Boolean,
        token: String,
        isOpenFlow: Boolean,
        @IdRes containerId: Int,
    ): RouteMeta = NyRouter.build("com.torlanix.module.login.LoginChecksumFragment").withInfo {
        putExtras(
            bundleOf(
                "phoneNumber" to phoneNumber,
                "countryCode" to countryCode,
                "countryProfileId" to countryProfileId,
                "email" to email,
                "verifyType" to verifyType,
                "fromResetFlow" to fromResetFlow,
                "isSmsOutOfLimit" to isSmsOutOfLimit,
                "token" to token,
                "isOpenFlow" to isOpenFlow,
            ),
        )
        fragment { setContainerId(containerId) }
    }
}
