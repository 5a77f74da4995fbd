/*
 * Drives PromoPopupEvaluator with one campaign at a time at a fixed instant and checks whether
 * that campaign's id comes back. Each test builds a campaign from testCampaign overrides.
 * assertShown or assertHidden then pass it through evaluate, which puts the triggering event, the
 * session history, the login state, the UTM and the counts into one evaluator call with a daily
 * cap of 3. The audience test writes into the shared membership cache between calls, so its
 * assertions depend on their order.
 */
package com.torlanix.module.promopopup

import com.torlanix.core.model.promopopup.Audience
import com.torlanix.core.model.promopopup.AudienceEntry
import com.torlanix.core.model.promopopup.AudienceMembership
import com.torlanix.core.model.promopopup.Campaign
import com.torlanix.core.model.promopopup.DisplayFrequency
import com.torlanix.core.model.promopopup.EvaluationContext
import com.torlanix.core.model.promopopup.EventDescriptor
import com.torlanix.core.model.promopopup.ExclusionBlock
import com.torlanix.core.model.promopopup.GlobalConfig
import com.torlanix.core.model.promopopup.Recurrence
import com.torlanix.core.model.promopopup.SessionEvent
import com.torlanix.core.model.promopopup.SessionSource
import com.torlanix.core.model.promopopup.TimeWindow
import com.torlanix.core.model.promopopup.Trigger
import com.torlanix.core.model.promopopup.TriggerCondition
import com.torlanix.core.model.promopopup.UtmParams
import com.torlanix.module.promopopup.domain.AudienceMembershipCache
import com.torlanix.module.promopopup.domain.PromoPopupEvaluator
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules of the evaluator, one family a test, on Wednesday 2025-06-04 at noon. */
class PromoPopupEvaluatorTest {

    /**
     * Every date, weekday and time-window rule below is judged against this instant: Wednesday
     * 2025-06-04, 12:00 in Asia/Taipei.
     */
    private val now = ZonedDateTime.of(2025, 6, 4, 12, 0, 0, 0, ZoneId.of("Asia/Taipei"))
    /**
     * The cache reads this same fixed instant as its current time.
     */
    private val cache = AudienceMembershipCache { now.toInstant().toEpochMilli() }
    private val evaluator = PromoPopupEvaluator(cache)
    /**
     * The default triggering event is a view of the Home page carrying item 7, which
     * testCampaign() accepts, as the first assertion below shows.
     */
    private val home = SessionEvent.ViewPage("Home", listOf("7"))

    @Test
    fun statusAndDates() {
        assertShown(testCampaign())
        // A date-only end date still covers noon of that same day, while the 11:59 end on the same
        // day below does not.
        assertShown(testCampaign(endDate = "2025-06-04"))
        assertShown(testCampaign(startDate = "2025-06-04T11:00:00+08:00", endDate = "2025-06-04T13:00:00+08:00"))
        // A paused status hides the campaign even though its dates would allow it.
        assertHidden(testCampaign(status = "paused"))
        assertHidden(testCampaign(startDate = "2025-06-05"))
        assertHidden(testCampaign(endDate = "2025-06-03"))
        assertHidden(testCampaign(endDate = "2025-06-04T11:59:00+08:00"))
    }

    @Test
    fun scheduleAndTimeWindow() {
        // For an every-2-days recurrence counted from June 2, today is a cycle day; counted from
        // June 1, today falls between cycles.
        assertShown(testCampaign(startDate = "2025-06-02", recurrence = Recurrence("day", 2, null)))
        assertHidden(testCampaign(startDate = "2025-06-01", recurrence = Recurrence("day", 2, null)))
        // For an every-2-weeks recurrence on day 3, counting from the week of May 19 makes this a
        // cycle week, and day 3 matches this Wednesday. Counting from May 26 makes this the off
        // week. Days 1 and 2 below miss today.
        assertShown(testCampaign(startDate = "2025-05-19", recurrence = Recurrence("week", 2, listOf(3))))
        assertHidden(testCampaign(startDate = "2025-05-26", recurrence = Recurrence("week", 2, listOf(3))))
        assertHidden(testCampaign(recurrence = Recurrence("week", 1, listOf(1, 2))))
        // Listed next cycles show the campaign only on a listed date; June 11 is a week away.
        assertShown(testCampaign(nextCycles = listOf("2025-06-04")))
        assertHidden(testCampaign(nextCycles = listOf("2025-06-11")))
        // A window from noon to noon still takes noon itself.
        assertShown(testCampaign(window = TimeWindow("12:00", "12:00")))
        assertHidden(testCampaign(window = TimeWindow("13:00", "18:00")))
        // A window whose end precedes its start wraps past midnight: 22:00 to 12:30 contains noon,
        // but 22:00 to 06:00 does not.
        assertShown(testCampaign(window = TimeWindow("22:00", "12:30")))
        assertHidden(testCampaign(window = TimeWindow("22:00", "06:00")))
    }

    @Test
    fun triggersAndExclusions() {
        // Another page, or a config update with no history, fails the default trigger. With the
        // home view already in the session, a config update shows the campaign.
        assertHidden(testCampaign(), event = SessionEvent.ViewPage("Category", emptyList()))
        assertHidden(testCampaign(), event = SessionEvent.ConfigUpdated)
        assertShown(testCampaign(), session = listOf(home), event = SessionEvent.ConfigUpdated)
        // An item list on a page-view condition needs to share only one id with the event: 7 is in
        // [7, 8] but not in [9].
        assertShown(testCampaign(trigger = Trigger(listOf(block(viewPage("Home", listOf("7", "8")))), null)))
        assertHidden(testCampaign(trigger = Trigger(listOf(block(viewPage("Home", listOf("9")))), null)))
        // Two blocks: the home page and an add-to-cart, in either order within the session.
        val both = Trigger(listOf(block(viewPage("Home")), block(cart("all"))), null)
        // With both blocks required, the home view alone is not enough.
        assertHidden(testCampaign(trigger = both))
        assertShown(testCampaign(trigger = both), session = listOf(SessionEvent.AddToCart("5")))
        assertShown(testCampaign(trigger = both), session = listOf(home), event = SessionEvent.AddToCart("5"))
        // A trigger with no blocks accepts a purchase but not a config update.
        assertHidden(testCampaign(trigger = Trigger(emptyList(), null)), event = SessionEvent.ConfigUpdated)
        assertShown(testCampaign(trigger = Trigger(emptyList(), null)), event = SessionEvent.Purchase(listOf("1")))
        // The exclusion hides the campaign once the session holds a purchase that includes product
        // 5. A purchase of product 6 alone leaves it shown.
        val afterPurchase = Trigger(listOf(block(viewPage("Home"))), listOf(ExclusionBlock(listOf(EventDescriptor.PurchaseEvent(productScope = "specific", productIds = listOf("5"))))))
        assertShown(testCampaign(trigger = afterPurchase), session = listOf(SessionEvent.Purchase(listOf("6"))))
        assertHidden(testCampaign(trigger = afterPurchase), session = listOf(SessionEvent.Purchase(listOf("5", "6"))))
    }

    @Test
    fun audience() {
        // Guest and member audiences follow the login state; an audience type of vip is hidden.
        assertShown(testCampaign(audience = Audience("guest", null)), loggedIn = false)
        assertHidden(testCampaign(audience = Audience("guest", null)), loggedIn = true)
        assertShown(testCampaign(audience = Audience("member", null)), loggedIn = true)
        assertHidden(testCampaign(audience = Audience("member", null)), loggedIn = false)
        assertHidden(testCampaign(audience = Audience("vip", null)))
        val entries = listOf(AudienceEntry(7, 71), AudienceEntry(8, null))
        val listed = testCampaign(audience = Audience("audienceList", entries))
        // A list audience shows only after a cached answer puts the member in one of its entries.
        // No answer and a negative answer for entry 7 both hide it; a positive answer for entry 8
        // shows it.
        assertHidden(listed, loggedIn = true)
        cache.put("TN-0001", entries[0], AudienceMembership(false, 71, null))
        assertHidden(listed, loggedIn = true)
        cache.put("TN-0001", entries[1], AudienceMembership(true, null, null))
        assertShown(listed, loggedIn = true)
        assertShown(testCampaign(audience = Audience("campaignRecurring", entries)), loggedIn = true)
        // Logging out hides the list campaign even though TN-0001's answers remain cached.
        assertHidden(listed, loggedIn = false)
    }

    @Test
    fun utmSource() {
        // The campaign takes fb or ig in the first UTM field and summer in the third; a visit with
        // no UTM at all hides it.
        val fromAds = testCampaign(source = SessionSource("utm", UtmParams(listOf("fb", "ig"), null, listOf("summer"), null, null)))
        assertHidden(fromAds)
        // A value in a field the campaign leaves null, cpc here, does not stop a match, but a
        // wrong third field such as winter does.
        assertShown(fromAds, utm = UtmParams(listOf("ig"), listOf("cpc"), listOf("summer"), null, null))
        assertHidden(fromAds, utm = UtmParams(listOf("ig"), null, listOf("winter"), null, null))
        // A utm source with no parameters accepts any UTM, while a referrer source rejects a visit
        // that has one.
        assertShown(testCampaign(source = SessionSource("utm", null)), utm = UtmParams(null, null, listOf("x"), null, null))
        assertHidden(testCampaign(source = SessionSource("referrer", null)), utm = UtmParams(listOf("fb"), null, null, null, null))
    }

    @Test
    fun frequencyAndDailyLimits() {
        // A limited frequency of 2 allows the campaign while its count is below 2. A limited
        // frequency with no number hides it even at count 1, and an unlimited one ignores the
        // count.
        assertShown(testCampaign(frequency = DisplayFrequency("limited", 2)), count = 1)
        assertHidden(testCampaign(frequency = DisplayFrequency("limited", 2)), count = 2)
        assertHidden(testCampaign(frequency = DisplayFrequency("limited", null)), count = 1)
        assertShown(testCampaign(frequency = DisplayFrequency("unlimited", null)), count = 50)
        // The daily total is checked against maxDisplaysPerDay of 3 from evaluate: a total of 2
        // passes, and 3 is hidden.
        assertShown(testCampaign(), daily = 2)
        assertHidden(testCampaign(), daily = 3)
    }

    @Test
    fun channels() {
        // Only channel lists that include app, or are empty, show the campaign.
        assertShown(testCampaign(channels = listOf("web", "app")))
        assertShown(testCampaign(channels = emptyList()))
        assertHidden(testCampaign(channels = listOf("web")))
    }

    private fun assertShown(campaign: Campaign, event: SessionEvent = home, session: List<SessionEvent> = emptyList(), loggedIn: Boolean = true, utm: UtmParams? = null, count: Int? = null, daily: Int? = null) =
        assertEquals(listOf(campaign.id), evaluate(campaign, event, session, loggedIn, utm, count, daily))

    private fun assertHidden(campaign: Campaign, event: SessionEvent = home, session: List<SessionEvent> = emptyList(), loggedIn: Boolean = true, utm: UtmParams? = null, count: Int? = null, daily: Int? = null) =
        assertEquals(emptyList<Long>(), evaluate(campaign, event, session, loggedIn, utm, count, daily))

    /**
     * The triggering event is appended after the session history, so the context's events end with
     * it. A logged-in context carries member code TN-0001, the code the audience test caches
     * answers under. The count map gives this campaign the count passed in, which may be null.
     */
    private fun evaluate(campaign: Campaign, event: SessionEvent, session: List<SessionEvent>, loggedIn: Boolean, utm: UtmParams?, count: Int?, daily: Int?) =
        evaluator.evaluate(
            campaigns = listOf(campaign),
            globalConfig = GlobalConfig(maxDisplaysPerDay = 3),
            context = EvaluationContext(loggedIn, utm, session + event, if (loggedIn) "TN-0001" else ""),
            triggeringEvent = event,
            countByCampaign = mapOf(campaign.id to count),
            dailyCount = daily,
            now = now,
        ).map { it.id }

    /**
     * Builds an add-to-cart condition with the given product scope and no product ids.
     */
    private fun cart(scope: String) = TriggerCondition.EventTrigger(event = EventDescriptor.AddToCartEvent(productScope = scope, productIds = null))
}
