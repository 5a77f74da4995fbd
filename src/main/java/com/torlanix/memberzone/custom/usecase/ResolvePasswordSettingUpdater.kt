/*
 * Calls callResolvePasswordSetting and publishes both halves of its pair: the patch updates the
 * shared member wrapper, and the boolean goes into a BooleanRef the caller reads.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.memberzone.custom.data.MemberWrapper
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

internal class ResolvePasswordSettingUpdater(
    private val impl: LoadMemberZoneUseCaseImpl,
    private val reference: AtomicReference<MemberWrapper>,
    private val flag: Ref.BooleanRef,
) {

    suspend fun run() {
        // first: patch for the member wrapper, second: resulting flag
        val result = impl.callResolvePasswordSetting()
        reference.updateAndGet(result.first)
        // Overwrites any earlier flag value.
        flag.element = result.second
    }
}
