package com.torlanix.membercollection

import com.torlanix.base.api.WebApiClient
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.retrofit.bodyOrNull
import com.torlanix.retrofit.bodyOrThrow

/** The member's collections: the sale pages the member collected, and the shop's member lists the member is in. */
class MemberCollectionRepo {
    suspend fun getMemberCollectionIds(page: ErrorDisplayCodeUtil.Page): List<Int> =
        WebApiClient.getMemberCollectionIds(NyConfigV2.getShopId()).bodyOrThrow()

    /** The names of the member collections (the shop's lists of members) that the signed-in member is in; null when the shop does not answer. */
    suspend fun getCollectionNames(): List<String>? = WebApiClient.getMemberCollectionNames(NyConfigV2.getShopId()).bodyOrNull()

    /** The same ids, as the product cards' data sources keep them. */
    suspend fun fetchCollectionIds(): List<String> = getMemberCollectionIds(ErrorDisplayCodeUtil.Page.MemberZone).map(Int::toString)
}
