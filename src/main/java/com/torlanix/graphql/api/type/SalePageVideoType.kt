/*
 * Maps the schema enum SalePageVideoType to constants whose rawValue is the exact wire string.
 * safeValueOf compares case-sensitively: "YouTube" gives YouTube, while "youtube" or any new
 * server value gives UNKNOWN__.
 */
package com.torlanix.graphql.api.type

import com.apollographql.apollo.api.EnumType

enum class SalePageVideoType(val rawValue: String) {
    MainImage("MainImage"),
    YouTube("YouTube"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")
    ;

    companion object {
      /**
       * Only the two real schema values are registered; UNKNOWN__ is a client fallback.
       */
      val type: EnumType = EnumType("SalePageVideoType", listOf("MainImage", "YouTube"))

      /**
       * This is recomputed on every access and omits UNKNOWN__, unlike values().
       */
      val knownEntries: List<SalePageVideoType>
        get() = listOf(MainImage, YouTube)

      @Deprecated(message = "Use knownEntries instead", replaceWith = ReplaceWith("this.knownEntries"))
      fun knownValues(): Array<SalePageVideoType> = knownEntries.toTypedArray()

      /**
       * Safely parses a String [rawValue] into a [SalePageVideoType]
       */
      fun safeValueOf(rawValue: String): SalePageVideoType =
        values().firstOrNull { it.rawValue == rawValue }
            ?: UNKNOWN__
    }
}
