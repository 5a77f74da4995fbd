/*
 * Maps text to All or Member ignoring case; null or unknown text yields null, not All.
 */
package com.torlanix.module.promotion.registration.domain

enum class DisplaySetting {
    All,
    Member;

    companion object {
        fun from(value: String?): DisplaySetting? {
            return entries.find { it.name.equals(value, ignoreCase = true) }
        }
    }
}
