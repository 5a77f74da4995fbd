/*
 * Patches the shared member wrapper with repository personal info once the deferred load
 * completes.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.memberzone.custom.data.MemberWrapper
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred

internal class EssentialPersonalInfoUpdater(
    private val deferred: Deferred<MemberWrapper>,
    private val reference: AtomicReference<MemberWrapper>,
    private val impl: LoadMemberZoneUseCaseImpl,
) {

    suspend fun run() {
        // Wait for the member data before applying the personal info patch
        deferred.await()
        // The patch is fetched only after the await and applied atomically to the wrapper the
        // reference then holds.
        impl.repo.updateMemberPersonalInfo().let { updateFn ->
            reference.updateAndGet(updateFn)
        }
    }
}
