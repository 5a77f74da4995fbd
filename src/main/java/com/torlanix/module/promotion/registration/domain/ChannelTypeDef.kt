/*
 * Maps text to a channel ignoring case; null or unrecognized text, such as "web", falls back to
 * All.
 */
package com.torlanix.module.promotion.registration.domain

enum class ChannelTypeDef {
    Online,
    InStore,
    All;

    companion object {
        fun from(value: String?): ChannelTypeDef {
            return entries.find { it.name.equals(value, ignoreCase = true) } ?: All
        }
    }
}
