package com.torlanix.membercollection

import com.torlanix.base.api.WebApiClient
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.retrofit.bodyOrThrow

/** The member collections (the shop's lists of members) that the signed-in member is in. */
class MemberCollectionRepo {
    suspend fun fetchCollectionIds(): List<String> = WebApiClient.getMemberCollectionIds(NyConfigV2.getShopId()).bodyOrThrow()
}
