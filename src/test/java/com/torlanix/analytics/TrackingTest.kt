/*
 * Checks what the analytics tracker sends, as StandIn keeps it under "tracking": a page view's
 * fields and which page a later view reports as the last one.
 */
package com.torlanix.analytics

import com.google.gson.JsonObject
import com.torlanix.MainActivity
import com.torlanix.standin.StandIn
import com.torlanix.standin.StandInRule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackingTest {

  @get:Rule
  val standIn = StandInRule()

  /**
   * MainActivity is started before each test, and its own page view is why each test waits for one
   * more event than it sends.
   */
  @Before
  fun startApp() {
    Robolectric.buildActivity(MainActivity::class.java).setup()
  }

  @Test
  fun aScreenViewReachesTheTrackingEndpoint() {
    // Sends one view; with the activity's view that makes two events to wait for.
    AnalyticsManager.getInstance().trackPageView("MemberZone", "Member", "7")

    // The member zone that MainActivity shows sends its own page view first.
    val event = awaitTracked(2).single { it.getAsJsonObject("params").get("page_type").asString == "MemberZone" }
    assertEquals("page_view", event.get("event").asString)
    assertEquals(2, event.get("shopId").asInt)
    val params = event.getAsJsonObject("params")
    assertEquals("MemberZone", params.get("page_type").asString)
    assertEquals("7", params.get("page_id").asString)
  }

  @Test
  fun aDialogIsNotTheLastPageOfTheNextView() {
    val analytics = AnalyticsManager.getInstance()
    analytics.trackPageView("Home", null, null)
    // A view flagged as a dialog is tracked but, as the assertion below shows, does not become the
    // last page.
    analytics.trackPageView("Coupon", null, null, isDialog = true)
    analytics.trackPageView("MemberZone", null, null)

    // Four events: the activity's and these three. Tracing it: Home is recorded, Coupon is skipped
    // as a dialog, so MemberZone reports Home.
    val last = awaitTracked(4).map { it.getAsJsonObject("params") }.single { it.get("page_type").asString == "MemberZone" }
    assertEquals("Home", last.get("last_page_type").asString)
  }

  /** The tracker sends in the background: waits up to 5 s for [count] events. */
  private fun awaitTracked(count: Int): List<JsonObject> {
    val end = System.currentTimeMillis() + 5_000
    // Polls every 20 ms without running the main looper, so events must reach StandIn from other
    // threads.
    while (StandIn.kept("tracking").size < count && System.currentTimeMillis() < end) Thread.sleep(20)
    // Returns whatever is kept even if fewer than count arrived; the caller's single() then fails.
    return StandIn.kept("tracking").map { it.asJsonObject }
  }
}
