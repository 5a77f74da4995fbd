package com.torlanix.module.promopopup.domain

import com.torlanix.core.model.promopopup.AudienceEntry
import com.torlanix.core.model.promopopup.Campaign
import com.torlanix.core.model.promopopup.individualizedAudienceEntries
import com.torlanix.module.promopopup.PromoPopupRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Asks the membership endpoint about the member's individualized audiences that [cache] has no
 * fresh answer for, and caches each answer. The checks run side by side in [resolverScope]; a
 * check already under way for the same entry is joined rather than sent again.
 */
class AudienceMembershipResolver(
    private val cache: AudienceMembershipCache,
    private val repository: PromoPopupRepository,
    private val resolverScope: CoroutineScope,
) {
    private val inFlight = HashMap<Pair<String, AudienceEntry>, Deferred<Boolean>>()

    /**
     * Returns true when some entry turned out to hold the member, so that an evaluation that
     * left its campaign out could now pass. A failed check caches nothing and is asked again
     * on the next refresh.
     */
    suspend fun refresh(memberCode: String, campaigns: List<Campaign>): Boolean =
        campaigns.individualizedAudienceEntries()
            .filter { cache.getMembershipState(memberCode, it) == AudienceMembershipCache.State.MissingOrStale }
            .map { entry -> check(memberCode, entry) }
            .awaitAll()
            .any { it }

    private fun check(memberCode: String, entry: AudienceEntry): Deferred<Boolean> {
        val key = memberCode to entry
        return synchronized(inFlight) {
            inFlight[key] ?: resolverScope.async {
                val membership = repository.checkAudienceMembership(memberCode, entry)
                membership?.let { cache.put(memberCode, entry, it) }
                membership?.isInList == true
            }.also { check ->
                inFlight[key] = check
                check.invokeOnCompletion { synchronized(inFlight) { inFlight.remove(key) } }
            }
        }
    }
}
