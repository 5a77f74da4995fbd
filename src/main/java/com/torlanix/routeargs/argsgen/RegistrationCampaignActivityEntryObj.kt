/*
 * Describes the registration campaign destination to the router: RegistrationCampaignArg carries
 * its arguments, and the destination is found under a fixed key string.
 */
package com.torlanix.routeargs.argsgen

import com.torlanix.base.router.LoginInterceptor
import com.torlanix.base.router.args.RegistrationCampaignActivityEntry
import com.torlanix.base.router.args.RegistrationCampaignArg

import kotlin.reflect.KClass

object RegistrationCampaignActivityEntryObj : RegistrationCampaignActivityEntry {
    override val argsClass: KClass<*>
        get() = RegistrationCampaignArg::class
    override val key: String
        get() = "com.torlanix.base.router.args.RegistrationCampaignActivity"
    /**
     * Each read builds a new one-item list naming LoginInterceptor, which gives the router that
     * interceptor's class name for this route.
     */
    override val interceptorKeys: List<String>
        get() = ArrayList<String>().apply {
            add(LoginInterceptor::class.java.name)
        }
}
