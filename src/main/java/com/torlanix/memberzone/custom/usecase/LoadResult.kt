/*
 * Models the outcomes of loading the member zone, with Loaded carrying the member, its blocks and
 * optional extra results.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.data.model.memberzone.custom.Block
import com.torlanix.memberzone.custom.data.MemberWrapper

sealed interface LoadResult {
    /**
     * The toast, open card present and password flag default to absent or false, so callers set
     * only what occurred.
     */
    data class Loaded(
        val member: MemberWrapper,
        val blocks: List<Block>,
        val customLinkToast: String? = null,
        val openCardPresent: OpenCardPresent? = null,
        val passwordSettingFailed: Boolean = false
    ) : LoadResult

    data object PhantomMember : LoadResult

    data object NoCachedCustomLayout : LoadResult

    data class ApiError(val shouldBackToHome: Boolean) : LoadResult
}
