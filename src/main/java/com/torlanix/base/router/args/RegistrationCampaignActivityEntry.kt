package com.torlanix.base.router.args

import com.torlanix.nineyirouter.RouteEntry

interface RegistrationCampaignActivityEntry : RouteEntry {
    override val interceptorKeys: List<String>
}

/** Route args of the registration campaign screen; it takes none. */
class RegistrationCampaignArg
