/*
 * Describes one promo popup campaign through its identity, priority, string dates, schedule,
 * content, display rules, trigger, audience and session source. hasIndividualizedAudience turns
 * the raw audience type into an AudienceType, so the list extension in CampaignKt can pick out
 * campaigns with audience-list or campaign-based targeting. Equality and hashing cover every
 * property and depend on the nested types' own equals and hashCode.
 */
package com.torlanix.core.model.promopopup

class Campaign(
    val id: Long,
    val name: String,
    val status: String,
    val priority: Int,
    val startDate: String,
    val endDate: String?,
    val schedule: Schedule,
    val nextCycles: List<String>,
    val content: List<Content>,
    val displayRules: DisplayRules,
    val trigger: Trigger,
    val audience: Audience,
    val sessionSource: SessionSource,
) {
    /**
     * AudienceType.from returns null for an unrecognised string, and null is not in the set, so
     * the result is false. For example "audienceList" gives true, while "all" and "AudienceList"
     * give false.
     */
    val hasIndividualizedAudience: Boolean
        get() = AudienceType.from(audience.type) in AudienceType.individualizedTypes

    /**
     * Each branch returns on the first property that differs. If no branch fires, execution falls
     * through the when and the campaigns count as equal; lists are compared element by element in
     * order.
     */
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is Campaign -> return false
            id != other.id -> return false
            name != other.name -> return false
            status != other.status -> return false
            priority != other.priority -> return false
            startDate != other.startDate -> return false
            endDate != other.endDate -> return false
            schedule != other.schedule -> return false
            nextCycles != other.nextCycles -> return false
            content != other.content -> return false
            displayRules != other.displayRules -> return false
            trigger != other.trigger -> return false
            audience != other.audience -> return false
            sessionSource != other.sessionSource -> return false
        }
        return true
    }

    /**
     * Only endDate is nullable, so it alone maps null to 0 before being folded into the 31-based
     * hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + priority.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + schedule.hashCode()
        result = 31 * result + nextCycles.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + displayRules.hashCode()
        result = 31 * result + trigger.hashCode()
        result = 31 * result + audience.hashCode()
        result = 31 * result + sessionSource.hashCode()
        return result
    }

    override fun toString(): String =
        "Campaign(id=$id, name=$name, status=$status, priority=$priority, startDate=$startDate, " +
            "endDate=$endDate, schedule=$schedule, nextCycles=$nextCycles, content=$content, " +
            "displayRules=$displayRules, trigger=$trigger, audience=$audience, sessionSource=$sessionSource)"
}
