/*
 * Maps each target surface to a wire string; from returns null for unknown values.
 */
package com.torlanix.core.model.promopopup

/**
 * Which surface a campaign targets.
 */
enum class Platform(val wireValue: String) {
    App("app"),
    Web("web");

    companion object {
        /**
         * Matching is case-sensitive, so "App" yields null.
         */
        fun from(value: String): Platform? =
            entries.firstOrNull { it.wireValue == value }
    }
}
