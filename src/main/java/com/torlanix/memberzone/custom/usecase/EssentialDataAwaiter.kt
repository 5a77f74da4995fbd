/*
 * Waits for the deferred member load, then hands the shared wrapper to callSyncMemberCardIfNeeded.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.memberzone.custom.data.MemberWrapper
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred

internal class EssentialDataAwaiter(
    private val deferred: Deferred<MemberWrapper>,
    private val impl: LoadMemberZoneUseCaseImpl,
    private val reference: AtomicReference<MemberWrapper>,
) {

    suspend fun run() {
        // The awaited value is unused; the reference is read afterwards instead.
        deferred.await()
        impl.callSyncMemberCardIfNeeded(
            reference.get(),
        )
    }
}
