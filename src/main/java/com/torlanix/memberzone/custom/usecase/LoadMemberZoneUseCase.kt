package com.torlanix.memberzone.custom.usecase

import com.torlanix.memberzone.custom.data.MemberWrapper

/**
 * Loads and refreshes the member zone.
 */
interface LoadMemberZoneUseCase {

    /** The current [LoadResult]. */
    fun getLoadResult(): LoadResult

    /**
     * Full first-time load.
     */
    suspend fun load(): LoadResult

    /**
     * Refreshes the layout data.
     */
    suspend fun refreshLayout(): RefreshLayoutResult

    /** Updates the current [MemberWrapper]. */
    fun updateMember(member: MemberWrapper)
}
