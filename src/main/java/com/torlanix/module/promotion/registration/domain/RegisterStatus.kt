/*
 * Parses promotion registration status text without regard to case.
 */
package com.torlanix.module.promotion.registration.domain

enum class RegisterStatus {
    Available,
    Registered,
    Selected,
    NoStart;

    companion object {
        fun from(value: String?): RegisterStatus {
            // Null or unknown text falls back to Available, while "selected" gives Selected.
            return RegisterStatus.entries.find { it.name.equals(value, ignoreCase = true) }
                ?: Available
        }
    }
}
