package com.torlanix.membercollection

import com.torlanix.base.api.WebApiClient
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.retrofit.bodyOrNull

/** The member collections (the shop's lists of members) that the signed-in member is in. */
class MemberCollectionRepo {
    /** Null when the shop does not answer. */
    suspend fun getCollectionNames(): List<String>? = WebApiClient.getMemberCollectionNames(NyConfigV2.getShopId()).bodyOrNull()
}
