/*
 * Pairs a raw audience type string with an optional list of entries, compared and hashed by value.
 */
package com.torlanix.core.model.promopopup

class Audience(
    val type: String,
    val audience: List<AudienceEntry>?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Audience) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (audience != other.audience) {
            return false
        }
        return true
    }

    /**
     * A null entry list adds 0, so the hash is 31 times the type's hash, while an empty list adds
     * the empty list's hash of 1.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (audience?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "Audience(type=$type, audience=$audience)"
}
