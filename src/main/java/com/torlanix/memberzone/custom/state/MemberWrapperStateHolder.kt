/*
 * Keeps the current MemberWrapper, starting from a default instance, as a read-only state flow
 * plus a snapshot getter.
 */
package com.torlanix.memberzone.custom.state

import com.torlanix.memberzone.custom.data.MemberWrapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MemberWrapperStateHolder {
    private val mutableState = MutableStateFlow(MemberWrapper())
    val state: StateFlow<MemberWrapper> = mutableState.asStateFlow()

    val currentState: MemberWrapper
        get() = mutableState.value

    /**
     * update may rerun the transform when writes overlap, so the transform should have no side
     * effects.
     */
    fun updateState(transform: MemberWrapper.() -> MemberWrapper) {
        mutableState.update { it.transform() }
    }
}
