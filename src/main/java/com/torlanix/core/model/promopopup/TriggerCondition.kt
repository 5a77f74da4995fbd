package com.torlanix.core.model.promopopup

/**
 * A single trigger condition.
 */
sealed class TriggerCondition {
    /** Fires on a client-side session event matching [event]. */
    data class EventTrigger(
        /** Discriminator, defaults to `"event"`. */
        private val type: String = "event",
        val event: EventDescriptor,
    ) : TriggerCondition()

    /** Fires when the exit-intent gesture is detected. */
    data class ExitIntentTrigger(
        /** Discriminator, defaults to `"exitIntent"`. */
        private val type: String = "exitIntent",
    ) : TriggerCondition()

    /** Fires when the shopper visits a URL matching any of [urlRules]. */
    data class UrlTrigger(
        /** Discriminator, defaults to `"url"`. */
        private val type: String = "url",
        private val urlRules: List<UrlRule>,
    ) : TriggerCondition()

    /**
     * Empty, but still needed: extension functions on TriggerCondition.Companion can only be
     * declared when the class has a companion object.
     */
    companion object {
    }
}
