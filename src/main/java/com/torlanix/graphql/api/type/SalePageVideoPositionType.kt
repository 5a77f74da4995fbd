/*
 * Maps the schema enum SalePageVideoPositionType to Kotlin constants, each carrying its exact wire
 * string in rawValue. UNKNOWN__ catches anything else: safeValueOf("Front") gives Front, while
 * "front" or "Middle" gives UNKNOWN__.
 */
package com.torlanix.graphql.api.type

import com.apollographql.apollo.api.EnumType

enum class SalePageVideoPositionType(val rawValue: String) {
    Last("Last"),
    Front("Front"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")
    ;

    companion object {
      /**
       * The descriptor lists only Last and Front, because UNKNOWN__ exists only on the client.
       */
      val type: EnumType = EnumType("SalePageVideoPositionType", listOf("Last", "Front"))

      /**
       * This is a getter, so each read builds a new list, and UNKNOWN__ is left out.
       */
      val knownEntries: List<SalePageVideoPositionType>
        get() = listOf(Last, Front)

      @Deprecated(message = "Use knownEntries instead", replaceWith = ReplaceWith("this.knownEntries"))
      fun knownValues(): Array<SalePageVideoPositionType> = knownEntries.toTypedArray()

      /**
       * Safely parses a String [rawValue] into a [SalePageVideoPositionType]
       */
      fun safeValueOf(rawValue: String): SalePageVideoPositionType =
        values().firstOrNull { it.rawValue == rawValue }
            ?: UNKNOWN__
    }
}
