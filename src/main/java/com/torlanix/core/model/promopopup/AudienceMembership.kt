/*
 * Records whether something is in a list, together with an optional listing id and an optional
 * recheck time, compared and hashed by value.
 */
package com.torlanix.core.model.promopopup

class AudienceMembership(
    val isInList: Boolean,
    private val listingId: Int?,
    val recheckAtEpochMs: Long?,
) {
    /**
     * The private listingId takes part in equality and hashing, so two memberships that differ
     * only there are unequal even though callers cannot see that field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AudienceMembership) {
            return false
        }
        if (isInList != other.isInList) {
            return false
        }
        if (listingId != other.listingId) {
            return false
        }
        if (recheckAtEpochMs != other.recheckAtEpochMs) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = isInList.hashCode()
        result = 31 * result + (listingId?.hashCode() ?: 0)
        result = 31 * result + (recheckAtEpochMs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "AudienceMembership(isInList=$isInList, listingId=$listingId, recheckAtEpochMs=$recheckAtEpochMs)"
}
