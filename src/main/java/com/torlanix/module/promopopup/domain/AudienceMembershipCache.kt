package com.torlanix.module.promopopup.domain

import com.torlanix.core.model.promopopup.AudienceEntry
import com.torlanix.core.model.promopopup.AudienceMembership
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.minutes

/**
 * Session-scoped cache of audience membership checks, keyed by member code, audienceId and listingId.
 *
 * An entry expires at the membership's recheck time, or [ENTRY_TTL_MS] after it was stored when no
 * recheck time is given. Entries with a listingId whose member is in the list never expire.
 */
@Singleton
class AudienceMembershipCache @Inject constructor(
    private val clock: SessionClock,
) {
    /**
     * Concurrent map so put, get and clear need no external locking.
     */
    private val entries = ConcurrentHashMap<Key, Entry>()

    fun put(memberCode: String, audienceEntry: AudienceEntry, membership: AudienceMembership) {
        // Overwrites any earlier entry for the same key, including a permanent one.
        entries[createKey(audienceEntry, memberCode)] = Entry(
            isInList = membership.isInList,
            isPermanent = audienceEntry.listingId != null && membership.isInList,
            expiresAtMs = membership.recheckAtEpochMs ?: (clock.nowMillis() + ENTRY_TTL_MS),
        )
    }

    /**
     * Returns membership state for the given (memberCode, audienceId, listingId) triple.
     * [State.MissingOrStale] means there is no entry for [audienceEntry] or it has expired.
     */
    fun getMembershipState(memberCode: String, audienceEntry: AudienceEntry): State {
        val entry = entries[createKey(audienceEntry, memberCode)] ?: return State.MissingOrStale
        return when {
            isExpired(entry, clock.nowMillis()) -> State.MissingOrStale
            entry.isInList -> State.InList
            else -> State.NotInList
        }
    }

    /**
     * Also drops permanent entries.
     */
    fun clear() {
        entries.clear()
    }

    private fun isExpired(entry: Entry, nowMs: Long): Boolean {
        // Inclusive: at exactly expiresAtMs the entry counts as stale.
        return entry.isPermanent.not() && nowMs >= entry.expiresAtMs
    }

    private fun createKey(audienceEntry: AudienceEntry, memberCode: String): Key {
        return Key(
            memberCode = memberCode,
            audienceId = audienceEntry.audienceId,
            listingId = audienceEntry.listingId,
        )
    }

    enum class State {
        InList,
        NotInList,
        MissingOrStale,
    }

    private data class Entry(
        val isInList: Boolean,
        val isPermanent: Boolean,
        val expiresAtMs: Long,
    )

    /**
     * A null listingId is a separate key from every non-null listingId.
     */
    private data class Key(
        val memberCode: String,
        val audienceId: Int,
        val listingId: Int?,
    )

    companion object {
        val ENTRY_TTL_MS = 10.minutes.inWholeMilliseconds
    }
}
