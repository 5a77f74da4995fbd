/*
 * Builders for promo-popup Campaign fixtures. viewPage and block make trigger conditions, and
 * testCampaign passes a default for each Campaign argument, so a test overrides only the fields it
 * exercises. Recurrence and window are joined into one Schedule, and the content is always a
 * single centred app text with an overlay. The default trigger is one block holding one view-page
 * condition.
 */
package com.torlanix.module.promopopup

import com.torlanix.core.model.promopopup.Audience
import com.torlanix.core.model.promopopup.Campaign
import com.torlanix.core.model.promopopup.ConditionBlock
import com.torlanix.core.model.promopopup.Content
import com.torlanix.core.model.promopopup.DisplayFrequency
import com.torlanix.core.model.promopopup.DisplayRules
import com.torlanix.core.model.promopopup.DisplayTiming
import com.torlanix.core.model.promopopup.EventDescriptor
import com.torlanix.core.model.promopopup.Recurrence
import com.torlanix.core.model.promopopup.Schedule
import com.torlanix.core.model.promopopup.SessionSource
import com.torlanix.core.model.promopopup.TextBlock
import com.torlanix.core.model.promopopup.TimeWindow
import com.torlanix.core.model.promopopup.Trigger
import com.torlanix.core.model.promopopup.TriggerCondition

/**
 * Builds an event trigger for a view of the page type [page]. When items is null, the default, no
 * item ids are passed.
 */
fun viewPage(page: String, items: List<String>? = null) =
    TriggerCondition.EventTrigger(event = EventDescriptor.ViewPageEvent(pageType = page, itemIds = items))

/**
 * Groups the conditions into one ConditionBlock in the order given. Calling it with no arguments
 * gives an empty block.
 */
fun block(vararg items: TriggerCondition) = ConditionBlock(items.toList())

/** A text campaign, active every day and all day since 2025, shown at once on a view of the "Home" page. */
fun testCampaign(
    id: Long = 101,
    priority: Int = 1,
    status: String = "active",
    startDate: String = "2025-01-01",
    endDate: String? = null,
    recurrence: Recurrence = Recurrence("day", 1, null),
    window: TimeWindow = TimeWindow("00:00", "23:59"),
    nextCycles: List<String> = emptyList(),
    timing: DisplayTiming = DisplayTiming("immediate", null, null),
    frequency: DisplayFrequency = DisplayFrequency("limited", 1),
    channels: List<String> = listOf("app"),
    trigger: Trigger = Trigger(listOf(block(viewPage("Home"))), null),
    audience: Audience = Audience("all", null),
    source: SessionSource = SessionSource("any", null),
) = Campaign(
    id, "Campaign $id", status, priority, startDate, endDate, Schedule(recurrence, window), nextCycles,
    listOf(Content.TextContent(platform = "app", text = TextBlock("Hi"), button = null, overlay = true, position = "center")),
    DisplayRules(timing, frequency, channels), trigger, audience, source,
)
