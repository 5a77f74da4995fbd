/*
 * Fetches a shop card patch from the repository and applies it atomically to the shared member
 * wrapper; updateAndGet may rerun it under contention.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.memberzone.custom.data.MemberWrapper
import java.util.concurrent.atomic.AtomicReference

internal class CrmShopCardInfoUpdater(
    private val reference: AtomicReference<MemberWrapper>,
    private val impl: LoadMemberZoneUseCaseImpl,
) {

    suspend fun run() {
        impl.repo.updateCrmShopMemberCardInfo().let { updateFn ->
            reference.updateAndGet(updateFn)
        }
    }
}
