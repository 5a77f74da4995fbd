/*
 * Converts between the PopupConfig model and its Room rows by splitting it into one config row
 * plus one row per campaign, and rebuilds it from those rows. toConfigEntity keeps only shopId,
 * market, generatedAt and maxDisplaysPerDay, so campaigns must be saved separately through
 * toCampaignEntity. toPopupConfig joins both back together, calling toCampaign on each campaign
 * row.
 */
package com.torlanix.core.database.room.mapper

import com.torlanix.core.database.room.entity.PromoPopupCampaignEntity
import com.torlanix.core.database.room.entity.PromoPopupConfigEntity
import com.torlanix.core.model.promopopup.Campaign
import com.torlanix.core.model.promopopup.GlobalConfig
import com.torlanix.core.model.promopopup.PopupConfig

// --- Mappers ---
fun PopupConfig.toConfigEntity(): PromoPopupConfigEntity =
    PromoPopupConfigEntity(
        shopId = shopId,
        market = market,
        generatedAt = generatedAt,
        maxDisplaysPerDay = globalConfig.maxDisplaysPerDay,
    )

/**
 * Copies each field directly, renaming only id to campaignId and content to contentList.
 */
fun Campaign.toCampaignEntity(): PromoPopupCampaignEntity =
    PromoPopupCampaignEntity(
        campaignId = id,
        name = name,
        status = status,
        priority = priority,
        startDate = startDate,
        endDate = endDate,
        schedule = schedule,
        nextCycles = nextCycles,
        contentList = content,
        displayRules = displayRules,
        trigger = trigger,
        audience = audience,
        sessionSource = sessionSource,
    )

/**
 * Campaigns keep the input list's order with no filtering by status or date, so an empty list
 * yields a config with no campaigns. GlobalConfig is rebuilt from maxDisplaysPerDay alone.
 */
fun toPopupConfig(
    configEntity: PromoPopupConfigEntity,
    campaignEntities: List<PromoPopupCampaignEntity>,
): PopupConfig =
    PopupConfig(
        shopId = configEntity.shopId,
        market = configEntity.market,
        generatedAt = configEntity.generatedAt,
        globalConfig =
            GlobalConfig(
                maxDisplaysPerDay = configEntity.maxDisplaysPerDay,
            ),
        campaigns = campaignEntities.map { it.toCampaign() },
    )

/**
 * Reverses toCampaignEntity by renaming campaignId back to id and contentList back to content.
 */
fun PromoPopupCampaignEntity.toCampaign(): Campaign =
    Campaign(
        id = this.campaignId,
        name = this.name,
        status = this.status,
        priority = this.priority,
        startDate = this.startDate,
        endDate = this.endDate,
        schedule = this.schedule,
        nextCycles = this.nextCycles,
        content = this.contentList,
        displayRules = this.displayRules,
        trigger = this.trigger,
        audience = this.audience,
        sessionSource = this.sessionSource,
    )
