/*
 * Identifies one audience by id, optionally narrowed to a listing, compared and hashed by value.
 */
package com.torlanix.core.model.promopopup

class AudienceEntry(
    val audienceId: Int,
    val listingId: Int?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AudienceEntry) {
            return false
        }
        if (audienceId != other.audienceId) {
            return false
        }
        if (listingId != other.listingId) {
            return false
        }
        return true
    }

    /**
     * An Int hashes to its own value, so audienceId 5 with listingId null gives 5 * 31 + 0 = 155,
     * and listingId 2 gives 157.
     */
    override fun hashCode(): Int {
        var result = audienceId.hashCode()
        result = 31 * result + (listingId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "AudienceEntry(audienceId=$audienceId, listingId=$listingId)"
}
