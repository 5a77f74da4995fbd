package com.torlanix.module.promopopup.domain

import com.torlanix.core.model.promopopup.AudienceType
import com.torlanix.core.model.promopopup.Campaign
import com.torlanix.core.model.promopopup.DisplayFrequency
import com.torlanix.core.model.promopopup.EvaluationContext
import com.torlanix.core.model.promopopup.EventDescriptor
import com.torlanix.core.model.promopopup.FrequencyType
import com.torlanix.core.model.promopopup.GlobalConfig
import com.torlanix.core.model.promopopup.MemberCodes
import com.torlanix.core.model.promopopup.Platform
import com.torlanix.core.model.promopopup.ProductScope
import com.torlanix.core.model.promopopup.RecurrenceType
import com.torlanix.core.model.promopopup.SessionEvent
import com.torlanix.core.model.promopopup.SessionSource
import com.torlanix.core.model.promopopup.SessionSourceType
import com.torlanix.core.model.promopopup.TimeWindow
import com.torlanix.core.model.promopopup.Trigger
import com.torlanix.core.model.promopopup.TriggerCondition
import com.torlanix.core.model.promopopup.UtmParams
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters

/**
 * The rules engine: picks, from the config's campaigns, those that may show now in reaction to
 * [SessionEvent]. Dates and times are read in the device's zone.
 */
class PromoPopupEvaluator(
    private val audienceMembershipCache: AudienceMembershipCache,
) {

    /**
     * The campaigns, in config order, that pass every rule for [triggeringEvent]. [countByCampaign]
     * holds today's displays per campaign and [dailyCount] today's total; a null count is none.
     */
    internal fun evaluate(
        campaigns: List<Campaign>,
        globalConfig: GlobalConfig,
        context: EvaluationContext,
        triggeringEvent: SessionEvent,
        countByCampaign: Map<Long, Int?>,
        dailyCount: Int?,
        now: ZonedDateTime = ZonedDateTime.now(),
    ): List<Campaign> {
        // The shop's daily total stops every campaign.
        if ((dailyCount ?: 0) >= globalConfig.maxDisplaysPerDay) return emptyList()
        val events = context.sessionEvents + triggeringEvent
        return campaigns.filter { campaign ->
            campaign.status == STATUS_ACTIVE &&
                isInDateRange(campaign, now) &&
                isCycleDay(campaign, now.toLocalDate()) &&
                isInTimeWindow(campaign.schedule.timeWindow, now.toLocalTime()) &&
                isTriggered(campaign.trigger, triggeringEvent, events) &&
                isInAudience(campaign, context) &&
                matchesSessionSource(campaign.sessionSource, context.sessionUtm) &&
                isUnderDailyLimit(campaign.displayRules.frequency, countByCampaign[campaign.id]) &&
                isForApp(campaign.displayRules.channels)
        }
    }

    /** A date alone ("2025-01-31") covers that whole day; a date-time with an offset is that instant. */
    private fun isInDateRange(campaign: Campaign, now: ZonedDateTime): Boolean {
        val start = campaign.startDate.toInstant(now.zone, endOfDay = false) ?: return false
        val end = campaign.endDate?.let { it.toInstant(now.zone, endOfDay = true) ?: return false }
        val instant = now.toInstant()
        return !instant.isBefore(start) && (end == null || instant.isBefore(end))
    }

    private fun String.toInstant(zone: ZoneId, endOfDay: Boolean): Instant? = runCatching {
        if (length == DATE_LENGTH) {
            LocalDate.parse(this).let { if (endOfDay) it.plusDays(1) else it }.atStartOfDay(zone).toInstant()
        } else {
            OffsetDateTime.parse(this).toInstant()
        }
    }.getOrNull()

    /**
     * When the config lists the coming cycles' days, today must be one of them. Otherwise the
     * recurrence counts from the start date: every interval-th day, or on the listed days of
     * every interval-th week (ISO numbers, 1 = Monday ... 7 = Sunday; none listed = every day).
     */
    private fun isCycleDay(campaign: Campaign, today: LocalDate): Boolean {
        if (campaign.nextCycles.isNotEmpty()) return campaign.nextCycles.any { it.take(DATE_LENGTH) == today.toString() }
        val first = runCatching { LocalDate.parse(campaign.startDate.take(DATE_LENGTH)) }.getOrNull() ?: return false
        val recurrence = campaign.schedule.recurrence
        val interval = recurrence.interval.coerceAtLeast(1)
        return when (RecurrenceType.from(recurrence.type)) {
            RecurrenceType.Day -> ChronoUnit.DAYS.between(first, today) % interval == 0L
            RecurrenceType.Week -> {
                val monday = TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)
                ChronoUnit.WEEKS.between(first.with(monday), today.with(monday)) % interval == 0L &&
                    recurrence.daysOfWeek.let { it.isNullOrEmpty() || today.dayOfWeek.value in it }
            }
            null -> false
        }
    }

    /** Both ends count, to the minute; a window whose end is before its start runs past midnight. */
    private fun isInTimeWindow(window: TimeWindow, time: LocalTime): Boolean {
        val start = runCatching { LocalTime.parse(window.startTime) }.getOrNull() ?: return false
        val end = runCatching { LocalTime.parse(window.endTime) }.getOrNull() ?: return false
        val minute = time.truncatedTo(ChronoUnit.MINUTES)
        return if (start <= end) minute in start..end else minute >= start || minute <= end
    }

    /**
     * Conditions and exclusions are blocks of items: a block is met when one of its items is,
     * and all blocks must be met. The triggering event must meet a condition itself, and the
     * session's events (it included) must meet every block; no condition means any event of the
     * shopper triggers. A config update stands for the shopper's events so far, which the new
     * campaigns have not seen yet. The campaign is left out when the session's events meet its
     * exclusions.
     */
    private fun isTriggered(trigger: Trigger, event: SessionEvent, events: List<SessionEvent>): Boolean {
        val triggering = if (event is SessionEvent.ConfigUpdated) events.filterNot { it is SessionEvent.ConfigUpdated } else listOf(event)
        val conditions = trigger.conditions
        val triggered = triggering.isNotEmpty() && (
            conditions.isEmpty() ||
                triggering.any { shopper -> conditions.any { block -> block.items.any { it.matches(shopper) } } } &&
                conditions.all { block -> block.items.any { condition -> events.any { condition.matches(it) } } }
            )
        val exclusions = trigger.exclusions.orEmpty()
        val excluded = exclusions.isNotEmpty() &&
            exclusions.all { block -> block.items.any { descriptor -> events.any { descriptor.matches(it) } } }
        return triggered && !excluded
    }

    /** URL and exit-intent triggers are the web's: the app has neither. */
    private fun TriggerCondition.matches(event: SessionEvent): Boolean =
        this is TriggerCondition.EventTrigger && this.event.matches(event)

    private fun EventDescriptor.matches(event: SessionEvent): Boolean = when (this) {
        is EventDescriptor.ViewPageEvent -> event is SessionEvent.ViewPage && event.pageType == pageType &&
            (itemIds.isNullOrEmpty() || event.itemIds.any { it in itemIds.orEmpty() })
        is EventDescriptor.AddToCartEvent -> event is SessionEvent.AddToCart && inScope(productScope, productIds, listOf(event.productId))
        is EventDescriptor.RemoveFromCartEvent ->
            event is SessionEvent.RemoveFromCart && inScope(productScope, productIds, listOf(event.productId))
        is EventDescriptor.PurchaseEvent -> event is SessionEvent.Purchase && inScope(productScope, productIds, event.productIds)
    }

    private fun inScope(scope: String, scopeIds: List<String>?, productIds: List<String>): Boolean =
        ProductScope.from(scope) == ProductScope.All || scopeIds.orEmpty().any { it in productIds }

    /**
     * An individualized audience needs a signed-in member whom the cache holds in one of its
     * entries; an entry not yet known leaves the campaign out until the resolver has the answer.
     */
    private fun isInAudience(campaign: Campaign, context: EvaluationContext): Boolean =
        when (AudienceType.from(campaign.audience.type)) {
            AudienceType.All -> true
            AudienceType.Guest -> !context.isLoggedIn
            AudienceType.Member -> context.isLoggedIn
            null -> false
            else -> !MemberCodes.isGuest(context.memberCode) && campaign.audience.audience.orEmpty().any {
                audienceMembershipCache.getMembershipState(context.memberCode, it) == AudienceMembershipCache.State.InList
            }
        }

    /**
     * A UTM source needs the session's UTM parameters (fresh, from the last hour); each field
     * that the campaign lists must hold one of the session's values for it.
     */
    private fun matchesSessionSource(source: SessionSource, utm: UtmParams?): Boolean =
        when (SessionSourceType.from(source.type)) {
            SessionSourceType.Any -> true
            SessionSourceType.Utm -> utm != null && source.utm.let { wanted ->
                wanted == null || listOf(
                    wanted.source to utm.source,
                    wanted.medium to utm.medium,
                    wanted.campaign to utm.campaign,
                    wanted.content to utm.content,
                    wanted.term to utm.term,
                ).all { (values, session) -> values.isNullOrEmpty() || session.orEmpty().any { it in values } }
            }
            null -> false
        }

    /** A limited campaign without its number shows once a day. */
    private fun isUnderDailyLimit(frequency: DisplayFrequency, count: Int?): Boolean =
        when (FrequencyType.from(frequency.type)) {
            FrequencyType.Unlimited -> true
            FrequencyType.Limited -> (count ?: 0) < (frequency.dailyLimit ?: 1)
            null -> false
        }

    /** No channel listed means every channel. */
    private fun isForApp(channels: List<String>): Boolean =
        channels.isEmpty() || channels.any { Platform.from(it) == Platform.App }

    private companion object {
        const val STATUS_ACTIVE = "active"
        const val DATE_LENGTH = 10
    }
}
