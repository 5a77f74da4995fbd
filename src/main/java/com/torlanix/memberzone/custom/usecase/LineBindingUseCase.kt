/*
 * Contract for binding a LINE account to the member, fetching the login channel id, clearing the
 * hint, and deciding after a load or refresh whether the binding popup should appear.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.data.model.memberzone.BindingLineMemberResult

interface LineBindingUseCase {

    suspend fun bindLine(accessToken: String): BindingLineMemberResult

    suspend fun fetchChannelId(): String?

    fun clearBinding()

    suspend fun runPostLoadFlow(): Boolean

    suspend fun refreshBoundState(): Boolean
}
