/*
 * Maps text to Online or InStore ignoring case; null or unknown text yields null.
 */
package com.torlanix.module.promotion.registration.domain

enum class ChannelType {
    Online,
    InStore;

    companion object {
        fun from(value: String?): ChannelType? {
            return entries.find { it.name.equals(value, ignoreCase = true) }
        }
    }
}
