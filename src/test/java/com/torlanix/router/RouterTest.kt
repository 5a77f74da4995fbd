/*
 * Robolectric tests of how URLs and route keys reach screens. open() launches MainActivity with a
 * VIEW intent and returns, in order, the messages logged under the "NyRouter" and "MainActivity"
 * tags. The URL tests compare that list with resolved(), so each test checks both the args key and
 * the bundle a URL maps to. The last two tests skip URLs: they register a route with NyRouter.init
 * and navigate by key.
 */
package com.torlanix.router

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torlanix.MainActivity
import com.torlanix.R
import com.torlanix.base.modulecontract.NaviClassifierProvider
import com.torlanix.base.utils.navigator.SchemeRouter
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.RouteEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Empty fragment whose class name is registered under the key "test.Screen", so the test can find
 * it in the fragment manager.
 */
class TestScreen : Fragment()

@RunWith(RobolectricTestRunner::class)
class RouterTest {
  private val host = "https://shop.example"

  /** Starts MainActivity with url as a VIEW intent; returns the router's and MainActivity's log. */
  private fun open(url: String): List<String> {
    // Clearing first keeps log lines from earlier starts in the same process out of the returned
    // list.
    ShadowLog.clear()
    Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup()
    return ShadowLog.getLogs().filter { it.tag == "NyRouter" || it.tag == "MainActivity" }.map { it.msg }
  }

  /**
   * The expected log for a URL that maps to a generated args key. It is a "Navigate" line with the
   * full key and the bundle's text, followed by the "No screen is registered" line, since these
   * tests register no screen for such keys.
   */
  private fun resolved(key: String, args: Bundle) =
    listOf("Navigate com.torlanix.base.router.args.$key $args", "No screen is registered for key com.torlanix.base.router.args.$key")

  @Test
  fun addOnsDetailUrlOpensItsWebRouteWithTheCode() {
    // The code is the last path segment, "A12"; the query "?x=1" is not passed on.
    assertEquals(resolved("AddOnsDetailWeb", bundleOf("code" to "A12")), open("$host/AddOnsSalePage/Index/A12?x=1"))
  }

  @Test
  fun addOnsExtraPurchaseListUrlOpensItsWebRouteWithIdAndUrl() {
    val url = "$host/addonssalepage/extrapurchaselist/007/x?y=2"
    // The segment "007" becomes id "7", and the extra segment "x" is ignored. The url arg is the
    // whole URL, query included.
    assertEquals(resolved("AddOnsExtraPurchaseListWeb", bundleOf("id" to "7", "url" to url)), open(url))
  }

  @Test
  fun cartExtraPurchaseListUrlOpensItsWebRouteWithIdAndUrl() {
    val url = "$host/CartExtraPurchase/ExtraPurchaseList/0012"
    // "0012" becomes id "12": leading zeros are dropped.
    assertEquals(resolved("CartExtraPurchaseListWeb", bundleOf("id" to "12", "url" to url)), open(url))
  }

  @Test
  fun bindingFavoriteLocationUrlOpensItsFragmentRouteWithTheUrl() {
    val url = "$host/v2/location/bindingfavoritelocation?shopId=1"
    // Only the url is passed; shopId=1 travels inside it, not as its own arg.
    assertEquals(resolved("BindingFavoriteLocationFragment", bundleOf("url" to url)), open(url))
  }

  @Test
  fun urlThatNoDeterminerAcceptsOpensNothing() {
    // The AddOns path appears only inside the query, and it does not make this URL match.
    val url = "$host/SalePage/Index/123?from=/AddOnsSalePage/Index/A12"
    assertEquals(listOf("No route for $url"), open(url))
    // Checks the classifier too, so both the log and the parser agree that this URL has no route.
    assertNull(NaviClassifierProvider.getNaviInfoClassifier()!!.parse(url))
  }

  @Test
  fun registeredRoutesOpenTheirScreen() {
    // Started with no intent data, so nothing is routed during setup.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val entry = object : RouteEntry {
      override val argsClass = Bundle::class
      override val key = "test.Screen"
    }
    // Maps TestScreen's class name to the entry; build() finds it through the entry's key
    // "test.Screen".
    NyRouter.init(activity, NyRouter.createRoute("test") { nyactivity { register(TestScreen::class.java.name, entry) } })
    // The extras given here become the fragment's arguments, which are checked below.
    NyRouter.build("test.Screen").withInfo { putExtras(bundleOf("a" to "b")) }.navigate(activity)
    // The fragment transaction is posted, so the main looper must run before the frame is read.
    shadowOf(activity.mainLooper).idle()
    val fragment = activity.supportFragmentManager.findFragmentById(R.id.content_frame)
    assertTrue(fragment is TestScreen)
    assertEquals("b", fragment!!.requireArguments().getString("a"))

    SchemeRouter.routeToHome(activity)
    val started = shadowOf(activity).nextStartedActivity
    assertEquals(MainActivity::class.java.name, started.component!!.className)
    // The flag is tested as a bit mask, since other flags may be set as well.
    assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
  }

  @Test
  fun unregisteredKeyOpensNothingAndSaysSo() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLog.clear()
    // For an unknown key, navigate returns null and logs the key it could not find.
    assertNull(NyRouter.build("test.Unknown").navigate(activity))
    assertTrue(ShadowLog.getLogsForTag("NyRouter").any { it.msg == "No screen is registered for key test.Unknown" })
  }
}
