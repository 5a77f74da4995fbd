@file:JvmName("CtaStateKt")

package com.torlanix.module.promotion.registration.ui

import com.torlanix.module.promotion.registration.domain.RegisterStatus

/**
 * Maps [RegisterStatus] + time comparison to a [CtaState].
 *
 * @param registerStartDateTime When registration opens (null = no start time to wait for).
 * @param now Current time, in the same unit as [registerStartDateTime].
 */
fun RegisterStatus.toCtaState(
    registerStartDateTime: Long?,
    now: Long,
): CtaState = when (this) {
    RegisterStatus.Registered -> CtaState.Registered
    RegisterStatus.Selected -> CtaState.Selected
    RegisterStatus.NoStart -> CtaState.NotOpenYet
    RegisterStatus.Available -> {
        // Only a start strictly after now keeps it closed: start 1000 and now 999 give NotOpenYet,
        // now 1000 gives RegisterNow. A null start never blocks.
        if (registerStartDateTime != null && registerStartDateTime > now) {
            CtaState.NotOpenYet
        } else {
            CtaState.RegisterNow
        }
    }
}
