/*
 * Fetches a tier patch from the repository and applies it atomically to the member wrapper shared
 * through the AtomicReference.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.memberzone.custom.data.MemberWrapper
import java.util.concurrent.atomic.AtomicReference

internal class CrmMemberTierUpdater(
    private val reference: AtomicReference<MemberWrapper>,
    private val impl: LoadMemberZoneUseCaseImpl,
) {

    suspend fun run() {
        impl.repo.updateCrmMemberTier().let { updateFn ->
            reference.updateAndGet(updateFn)
        }
    }
}
