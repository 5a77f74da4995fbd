/*
 * Converts the nullable promo popup DTO tree into the core model, deciding at each level whether a
 * missing field drops the item, falls back to a default, or rejects its parent. toPopupConfig is
 * the entry point: it returns null when a required top-level field is missing, and it maps each
 * campaign through toCampaign. toCampaign throws when a required part is missing, and those throws
 * are caught one campaign at a time, so a bad campaign is skipped instead of failing the whole
 * config. Lower helpers return null, and their callers filter them with mapNotNull, so invalid
 * content items, conditions, events and URL rules disappear without any error.
 * toAudienceMembership is a separate public mapping for audience membership data.
 */
package com.torlanix.module.promopopup.data

import com.torlanix.core.model.promopopup.Audience
import com.torlanix.core.model.promopopup.AudienceEntry
import com.torlanix.core.model.promopopup.AudienceMembership
import com.torlanix.core.model.promopopup.Button
import com.torlanix.core.model.promopopup.Campaign
import com.torlanix.core.model.promopopup.CardText
import com.torlanix.core.model.promopopup.CardTextItem
import com.torlanix.core.model.promopopup.ConditionBlock
import com.torlanix.core.model.promopopup.Content
import com.torlanix.core.model.promopopup.DisplayFrequency
import com.torlanix.core.model.promopopup.DisplayRules
import com.torlanix.core.model.promopopup.DisplayTiming
import com.torlanix.core.model.promopopup.EventDescriptor
import com.torlanix.core.model.promopopup.ExclusionBlock
import com.torlanix.core.model.promopopup.GlobalConfig
import com.torlanix.core.model.promopopup.ImageBlock
import com.torlanix.core.model.promopopup.ImageSource
import com.torlanix.core.model.promopopup.PopupConfig
import com.torlanix.core.model.promopopup.Recurrence
import com.torlanix.core.model.promopopup.Schedule
import com.torlanix.core.model.promopopup.SessionSource
import com.torlanix.core.model.promopopup.TextBlock
import com.torlanix.core.model.promopopup.TimeWindow
import com.torlanix.core.model.promopopup.Trigger
import com.torlanix.core.model.promopopup.TriggerCondition
import com.torlanix.core.model.promopopup.UrlRule
import com.torlanix.core.model.promopopup.UtmParams
import com.torlanix.data.model.promopopup.AudienceDto
import com.torlanix.data.model.promopopup.AudienceEntryDto
import com.torlanix.data.model.promopopup.AudienceMembershipDataDto
import com.torlanix.data.model.promopopup.ButtonDto
import com.torlanix.data.model.promopopup.CampaignDto
import com.torlanix.data.model.promopopup.CardTextItemDto
import com.torlanix.data.model.promopopup.ConditionBlockDto
import com.torlanix.data.model.promopopup.ContentDto
import com.torlanix.data.model.promopopup.ContentImageDto
import com.torlanix.data.model.promopopup.ContentTextDto
import com.torlanix.data.model.promopopup.DisplayFrequencyDto
import com.torlanix.data.model.promopopup.DisplayRulesDto
import com.torlanix.data.model.promopopup.DisplayTimingDto
import com.torlanix.data.model.promopopup.EventDescriptorDto
import com.torlanix.data.model.promopopup.ExclusionBlockDto
import com.torlanix.data.model.promopopup.GlobalConfigDto
import com.torlanix.data.model.promopopup.PopupConfigDto
import com.torlanix.data.model.promopopup.RecurrenceDto
import com.torlanix.data.model.promopopup.ScheduleDto
import com.torlanix.data.model.promopopup.SessionSourceDto
import com.torlanix.data.model.promopopup.TimeWindowDto
import com.torlanix.data.model.promopopup.TriggerConditionDto
import com.torlanix.data.model.promopopup.TriggerDto
import com.torlanix.data.model.promopopup.UrlRuleDto
import com.torlanix.data.model.promopopup.UtmParamsDto

import java.time.Instant

/**
 * Used for card content, where the image is optional: a missing url makes the card have no image
 * instead of rejecting the card.
 */
private fun ContentImageDto.toImageSource(): ImageSource? {
    val url = url ?: return null
    return ImageSource(url = url, link = link.orEmpty())
}

/**
 * Same url rule as toImageSource, but for image templates, where a null here makes toContent drop
 * the whole content item.
 */
private fun ContentImageDto.toImageBlock(): ImageBlock? {
    val url = url ?: return null
    return ImageBlock(url = url, link = link.orEmpty())
}

/**
 * Any string that Instant.parse rejects is caught and turned into null, so a malformed timestamp
 * never reaches the caller as an exception.
 */
private fun String?.parseEpochMillis(): Long? {
    this ?: return null
    return try {
        Instant.parse(this).toEpochMilli()
    } catch (_: Throwable) {
        null
    }
}

/**
 * A card keeps its text when at least one of title or body has content; when both are missing or
 * empty of content, the card gets no text block.
 */
private fun ContentTextDto.toCardText(): CardText? {
    val title = title?.toCardTextItem()
    val body = body?.toCardTextItem()
    if (title != null || body != null) return CardText(title = title, body = body)
    return null
}

/**
 * The type is required. Entries without an audienceId are filtered out, and a missing list stays
 * null instead of becoming an empty list, unlike most lists in this mapper.
 */
private fun AudienceDto.toAudience(): Audience? {
    val type = type ?: return null
    val members = audience?.mapNotNull { it.toAudienceEntry() }
    return Audience(type = type, audience = members)
}

private fun AudienceEntryDto.toAudienceEntry(): AudienceEntry? {
    val id = audienceId ?: return null
    return AudienceEntry(audienceId = id, listingId = listingId)
}

/**
 * Missing inList counts as not in the list. A missing or unparseable recheckAt leaves
 * recheckAtEpochMs null.
 */
fun AudienceMembershipDataDto.toAudienceMembership(): AudienceMembership {
    return AudienceMembership(
        isInList = inList ?: false,
        listingId = listingId,
        recheckAtEpochMs = recheckAt.parseEpochMillis(),
    )
}

/**
 * Each `return null` inside the argument list exits the whole function, so a button missing any
 * one of its four fields is dropped and its content is built without a button.
 */
private fun ButtonDto.toButton(): Button? {
    return Button(
        text = text ?: return null,
        link = link ?: return null,
        textColor = textColor ?: return null,
        backgroundColor = backgroundColor ?: return null,
    )
}

/**
 * A missing field, or a nested mapping that returns null (schedule, displayRules, audience,
 * sessionSource), throws IllegalArgumentException, which toPopupConfig catches to skip this
 * campaign. toTrigger never returns null, so only an absent trigger object throws. endDate stays
 * optional, and nextCycles and content default to empty lists.
 */
private fun CampaignDto.toCampaign(): Campaign {
    return Campaign(
        id = id ?: throw IllegalArgumentException("missing id"),
        name = name ?: throw IllegalArgumentException("missing name"),
        status = status ?: throw IllegalArgumentException("missing status"),
        priority = priority ?: throw IllegalArgumentException("missing priority"),
        startDate = startDate ?: throw IllegalArgumentException("missing startDate"),
        endDate = endDate,
        schedule = schedule?.toSchedule() ?: throw IllegalArgumentException("missing schedule"),
        nextCycles = nextCycles ?: emptyList(),
        content = content?.mapNotNull { it.toContent() } ?: emptyList(),
        displayRules = displayRules?.toDisplayRules() ?: throw IllegalArgumentException("missing displayRules"),
        trigger = trigger?.toTrigger() ?: throw IllegalArgumentException("missing trigger"),
        audience = audience?.toAudience() ?: throw IllegalArgumentException("missing audience"),
        sessionSource = sessionSource?.toSessionSource() ?: throw IllegalArgumentException("missing sessionSource"),
    )
}

/**
 * An item without content is dropped, which in toCardText can leave the card with no title or
 * body.
 */
private fun CardTextItemDto.toCardTextItem(): CardTextItem? {
    return CardTextItem(content = content ?: return null)
}

/**
 * Never null: conditions that fail to map are removed, and a missing item list gives an empty
 * block.
 */
private fun ConditionBlockDto.toConditionBlock(): ConditionBlock {
    return ConditionBlock(items = items?.mapNotNull { it.toTriggerCondition() } ?: emptyList())
}

/**
 * Both platform and templateType are required, overlay defaults to false and position defaults to
 * "center". Image templates need a valid image and text templates need text content, but card
 * templates accept every part missing. For example, templateType "text" with a null text.content
 * returns null, and the item is removed from the campaign's content. An unknown templateType also
 * yields null.
 */
private fun ContentDto.toContent(): Content? {
    val platform = platform ?: return null
    val overlay = overlay ?: false
    val position = position ?: "center"
    return when (templateType ?: return null) {
        "image" -> {
            Content.ImageContent(
                platform = platform,
                image = image?.toImageBlock() ?: return null,
                overlay = overlay,
                position = position,
            )
        }
        "text" -> {
            Content.TextContent(
                platform = platform,
                text = TextBlock(content = text?.content ?: return null),
                button = button?.toButton(),
                overlay = overlay,
                position = position,
            )
        }
        "card" -> {
            Content.CardContent(
                platform = platform,
                image = image?.toImageSource(),
                text = text?.toCardText(),
                button = button?.toButton(),
                overlay = overlay,
                position = position,
            )
        }
        else -> null
    }
}

private fun DisplayFrequencyDto.toDisplayFrequency(): DisplayFrequency? {
    return DisplayFrequency(type = type ?: return null, dailyLimit = dailyLimit)
}

/**
 * Timing and frequency are both required; a null result here makes toCampaign throw "missing
 * displayRules" and discard the campaign.
 */
private fun DisplayRulesDto.toDisplayRules(): DisplayRules? {
    return DisplayRules(
        timing = timing?.toDisplayTiming() ?: return null,
        frequency = frequency?.toDisplayFrequency() ?: return null,
        channels = channels ?: emptyList(),
    )
}

private fun DisplayTimingDto.toDisplayTiming(): DisplayTiming? {
    return DisplayTiming(type = type ?: return null, delayValue = delayValue, delayUnit = delayUnit)
}

/**
 * eventType selects the subtype, and any unrecognized value yields null. Cart and purchase events
 * need productScope, while productIds may stay null.
 */
private fun EventDescriptorDto.toEventDescriptor(): EventDescriptor? {
    return when (eventType ?: return null) {
        "viewPage" -> {
            // When pageType == "Custom", use viewType for the trigger key.
            // For standard page types, use pageType regardless of viewType being present.
            val key = if (pageType == "Custom") {
                // The resolved key goes into the pageType field, so for custom pages
                // ViewPageEvent.pageType holds the viewType value. A "Custom" page without a
                // viewType drops the event.
                viewType ?: return null
            } else {
                pageType ?: return null
            }
            EventDescriptor.ViewPageEvent(
                pageType = key,
                itemIds = itemIds,
            )
        }
        "addToCart" -> EventDescriptor.AddToCartEvent(
            productScope = productScope ?: return null,
            productIds = productIds,
        )
        "removeFromCart" -> EventDescriptor.RemoveFromCartEvent(
            productScope = productScope ?: return null,
            productIds = productIds,
        )
        "purchase" -> EventDescriptor.PurchaseEvent(
            productScope = productScope ?: return null,
            productIds = productIds,
        )
        else -> null
    }
}

/**
 * Never null: events that fail to map are removed.
 */
private fun ExclusionBlockDto.toExclusionBlock(): ExclusionBlock {
    return ExclusionBlock(items = items?.mapNotNull { it.toEventDescriptor() } ?: emptyList())
}

/**
 * The only required field; without it toPopupConfig returns null for the whole config.
 */
private fun GlobalConfigDto.toGlobalConfig(): GlobalConfig? {
    return GlobalConfig(maxDisplaysPerDay = maxDisplaysPerDay ?: return null)
}

/**
 * runCatching catches any Throwable from toCampaign, so one malformed campaign is skipped while
 * the others are kept. A missing campaign list gives a valid config with no campaigns.
 */
fun PopupConfigDto.toPopupConfig(): PopupConfig? {
    return PopupConfig(
        shopId = shopId ?: return null,
        market = market ?: return null,
        generatedAt = generatedAt ?: return null,
        globalConfig = globalConfig?.toGlobalConfig() ?: return null,
        campaigns = campaigns?.mapNotNull { dto -> runCatching { dto.toCampaign() }.getOrNull() } ?: emptyList(),
    )
}

/**
 * Both type and interval are required, while daysOfWeek may be null.
 */
private fun RecurrenceDto.toRecurrence(): Recurrence? {
    return Recurrence(
        type = type ?: return null,
        interval = interval ?: return null,
        daysOfWeek = daysOfWeek,
    )
}

/**
 * A schedule needs both a recurrence and a complete time window; if either is missing, the
 * campaign is rejected upstream.
 */
private fun ScheduleDto.toSchedule(): Schedule? {
    return Schedule(
        recurrence = recurrence?.toRecurrence() ?: return null,
        timeWindow = timeWindow?.toTimeWindow() ?: return null,
    )
}

/**
 * The type is required, and utm stays optional.
 */
private fun SessionSourceDto.toSessionSource(): SessionSource? {
    return SessionSource(type = type ?: return null, utm = utm?.toUtmParams())
}

private fun TimeWindowDto.toTimeWindow(): TimeWindow? {
    return TimeWindow(startTime = startTime ?: return null, endTime = endTime ?: return null)
}

/**
 * Never returns null, so a trigger object without conditions or exclusions still maps, with empty
 * lists.
 */
private fun TriggerDto.toTrigger(): Trigger {
    return Trigger(
        conditions = conditions?.map { it.toConditionBlock() } ?: emptyList(),
        exclusions = exclusions?.map { it.toExclusionBlock() } ?: emptyList(),
    )
}

/**
 * "event" needs a valid descriptor. "url" is kept even when every rule is dropped, leaving an
 * empty rule list. "exitIntent" carries no data.
 */
private fun TriggerConditionDto.toTriggerCondition(): TriggerCondition? {
    return when (type ?: return null) {
        "event" -> TriggerCondition.EventTrigger(event = event?.toEventDescriptor() ?: return null)
        "url" -> TriggerCondition.UrlTrigger(urlRules = urlRules?.mapNotNull { it.toUrlRule() } ?: emptyList())
        "exitIntent" -> TriggerCondition.ExitIntentTrigger()
        else -> null
    }
}

private fun UrlRuleDto.toUrlRule(): UrlRule? {
    return UrlRule(matchType = matchType ?: return null, value = value ?: return null)
}

/**
 * Every field passes through as given, so a UtmParams with all fields null is possible.
 */
private fun UtmParamsDto.toUtmParams(): UtmParams {
    return UtmParams(source = source, medium = medium, campaign = campaign, content = content, term = term)
}
