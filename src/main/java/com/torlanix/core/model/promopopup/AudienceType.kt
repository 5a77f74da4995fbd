/*
 * Maps the audience type strings found in campaign data to constants and marks three of them as
 * individualized.
 */
package com.torlanix.core.model.promopopup

enum class AudienceType(val wireValue: String) {
    All("all"),
    Guest("guest"),
    Member("member"),
    AudienceList("audienceList"),
    CampaignOnce("campaignOnce"),
    CampaignRecurring("campaignRecurring");

    companion object {
        val individualizedTypes = setOf(AudienceList, CampaignOnce, CampaignRecurring)
        /**
         * Matching is exact and case-sensitive, and any unknown string gives null.
         */
        fun from(value: String): AudienceType? = entries.firstOrNull { it.wireValue == value }
    }
}
