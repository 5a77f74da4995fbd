/*
 * Gives the analytics layer the data it asks for through AnalyticsDataProvider: the shop id and
 * currency code from NyConfigV2, the application's resources and the activity now on screen. It
 * registers itself for activity lifecycle callbacks as soon as it is built. From then on it holds
 * each resumed activity and drops it when that same activity is destroyed; the other callbacks do
 * nothing.
 */
package com.torlanix

import android.app.Activity
import android.app.Application
import android.content.res.Resources
import android.os.Bundle
import com.torlanix.core.analytics.data.AnalyticsDataProvider
import com.torlanix.core.global.config.NyConfigV2

/** What the app tells AnalyticsManager: the shop, its currency and the activity on screen. */
class AppAnalyticsDataProvider(private val app: Application) : AnalyticsDataProvider, Application.ActivityLifecycleCallbacks {

  /**
   * The last resumed activity. It is null before the first resume and after that activity is
   * destroyed.
   */
  private var currentActivity: Activity? = null

  init {
    app.registerActivityLifecycleCallbacks(this)
  }

  override fun isTrackingEnabled(): Boolean = true
  /**
   * Throws IllegalStateException when no activity has resumed yet or the held one was destroyed,
   * so a caller gets an activity only while a screen is up.
   */
  override fun getCurrentActivity(): Activity = checkNotNull(currentActivity) { "No activity on screen" }
  override fun getShopId(): Int = NyConfigV2.getShopId()
  override fun getResources(): Resources = app.resources
  override val currencyCode: String get() = NyConfigV2.getCurrencyCode()

  override fun onActivityResumed(activity: Activity) {
    currentActivity = activity
  }

  override fun onActivityDestroyed(activity: Activity) {
    // An identity check, so that destroying an older activity after a newer one resumed leaves the
    // newer one in place.
    if (currentActivity === activity) currentActivity = null
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
  override fun onActivityStarted(activity: Activity) {}
  override fun onActivityPaused(activity: Activity) {}
  override fun onActivityStopped(activity: Activity) {}
  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
