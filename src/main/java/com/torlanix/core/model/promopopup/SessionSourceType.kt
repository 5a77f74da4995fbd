package com.torlanix.core.model.promopopup

/**
 * Wire-level kinds of session origin used by [SessionSource.type].
 */
enum class SessionSourceType(val wireValue: String) {
    /** Accepts any session origin regardless of its specific source. */
    Any("any"),
    /** Accepts only sessions that arrived with matching UTM parameters. */
    Utm("utm"),
    ;

    /**
     * Matching is exact and case-sensitive, so a token like "UTM" returns null rather than Utm.
     */
    companion object {
        /** Returns the matching case for a wire token such as `"utm"` or `"any"`, or `null` for unknown tokens. */
        fun from(value: String): SessionSourceType? = entries.firstOrNull { it.wireValue == value }
    }
}
