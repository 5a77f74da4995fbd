package com.torlanix.module.promotion.registration.ui

/**
 * Represents the CTA button state on a registration campaign card.
 *
 * @property enabled Whether the CTA button should be enabled for user interaction.
 */
enum class CtaState(val enabled: Boolean) {
    /**
     * Only RegisterNow enables the button; every other state shows it disabled.
     */
    RegisterNow(enabled = true),
    NotOpenYet(enabled = false),
    Registered(enabled = false),
    Selected(enabled = false)
}
