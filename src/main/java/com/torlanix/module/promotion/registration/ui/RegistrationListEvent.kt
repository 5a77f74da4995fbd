/*
 * Sealed set of actions the registration list screen can send, so a when over an event can cover
 * every case without an else branch.
 */
package com.torlanix.module.promotion.registration.ui

import com.torlanix.module.promotion.registration.domain.ChannelType
import com.torlanix.module.promotion.registration.domain.ListType
import com.torlanix.module.promotion.registration.domain.OrderItem

sealed interface RegistrationListEvent {

    data class LoadTab(val tab: ListType) : RegistrationListEvent

    data class LoadMore(var tab: ListType, var channel: ChannelType) : RegistrationListEvent

    data object LoadMoreAll : RegistrationListEvent

    data class Refresh(val tab: ListType) : RegistrationListEvent

    /**
     * Register names no tab; it carries the engine id, the order item and the channel to register
     * through.
     */
    data class Register(val promotionEngineId: Long, val order: OrderItem, val channel: ChannelType) : RegistrationListEvent

    data class SwitchTab(val tab: ListType) : RegistrationListEvent
}
