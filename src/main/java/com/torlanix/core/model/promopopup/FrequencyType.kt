package com.torlanix.core.model.promopopup

/**
 * How often a popup may be shown.
 */
enum class FrequencyType(val wireValue: String) {
    Unlimited("unlimited"),
    Limited("limited");

    companion object {
        /**
         * Exact, case-sensitive wireValue match; unknown strings give null and never throw.
         */
        fun from(value: String): FrequencyType? =
            entries.firstOrNull { it.wireValue == value }
    }
}
