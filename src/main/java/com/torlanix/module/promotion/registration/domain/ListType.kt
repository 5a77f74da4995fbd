/*
 * Maps text to a list filter ignoring case, defaulting to All when null or unrecognized.
 */
package com.torlanix.module.promotion.registration.domain

enum class ListType {
    All,
    Available,
    Registered;

    companion object {
        fun from(value: String?): ListType {
            return entries.find { it.name.equals(value, ignoreCase = true) } ?: All
        }
    }
}
