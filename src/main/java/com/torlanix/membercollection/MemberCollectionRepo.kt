package com.torlanix.membercollection

import com.torlanix.base.api.WebApiClient
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.retrofit.bodyOrThrow

/** The ids of the sale pages that the member collected (favourites). */
class MemberCollectionRepo {
    suspend fun getMemberCollectionIds(page: ErrorDisplayCodeUtil.Page): List<Int> =
        WebApiClient.getMemberCollectionIds(NyConfigV2.getShopId()).bodyOrThrow()
}
