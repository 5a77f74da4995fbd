/*
 * Collects the distinct audience entries of individualized campaigns, keeping the order in which
 * they are first seen.
 */
@file:JvmName("CampaignKt")

package com.torlanix.core.model.promopopup

fun List<Campaign>.individualizedAudienceEntries(): List<AudienceEntry> =
    asSequence()
        .filter { it.hasIndividualizedAudience }
        .flatMap { it.audience.audience.orEmpty().asSequence() }
        .distinctBy { it.audienceId to it.listingId }
        .toList()
