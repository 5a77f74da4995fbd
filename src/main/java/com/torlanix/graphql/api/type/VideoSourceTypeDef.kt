/*
 * Maps the schema enum VideoSourceTypeDef to constants holding their wire strings. Parsing goes
 * through safeValueOf, which returns UNKNOWN__ for any string without an exact match. For example,
 * "MediaGallery" maps to MediaGallery, but "Gallery" maps to UNKNOWN__.
 */
package com.torlanix.graphql.api.type

import com.apollographql.apollo.api.EnumType

enum class VideoSourceTypeDef(val rawValue: String) {
    MediaGallery("MediaGallery"),
    YouTube("YouTube"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")
    ;

    companion object {
      /**
       * The schema descriptor excludes UNKNOWN__, which is never sent by the server.
       */
      val type: EnumType = EnumType("VideoSourceTypeDef", listOf("MediaGallery", "YouTube"))

      /**
       * The getter builds a new list on every call, containing only the schema values.
       */
      val knownEntries: List<VideoSourceTypeDef>
        get() = listOf(MediaGallery, YouTube)

      @Deprecated(message = "Use knownEntries instead", replaceWith = ReplaceWith("this.knownEntries"))
      fun knownValues(): Array<VideoSourceTypeDef> = knownEntries.toTypedArray()

      /**
       * Safely parses a String [rawValue] into a [VideoSourceTypeDef]
       */
      fun safeValueOf(rawValue: String): VideoSourceTypeDef =
        values().firstOrNull { it.rawValue == rawValue }
            ?: UNKNOWN__
    }
}
