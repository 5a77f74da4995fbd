/*
 * Runs the app-wide set-up when the Application is created. It first stores itself for static
 * access to resources. It then initializes config, ids, member storage and analytics, builds the
 * router's route table and the navigation classifier, and finally initializes the module provider.
 * AnalyticsManager gets an AppAnalyticsDataProvider made here, which follows the resumed activity
 * from then on.
 */
package com.torlanix

import android.app.Application
import android.content.res.Resources
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.modulecontract.ModuleProvider
import com.torlanix.base.modulecontract.NaviClassifierProvider
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.module.login.register.LoginRegisterFragment
import com.torlanix.module.promotion.router.PromotionRouteAtlas
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.routeargs.argsgen.LoginRegisterFragmentEntryObj
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.ProductReelsActivity
import com.torlanix.routeargs.argsgen.MainActivityEntryObj
import com.torlanix.routeargs.argsgen.MemberZoneSettingEntryObj
import com.torlanix.routeargs.argsgen.ProductReelsEntryObj
import com.torlanix.routeargs.argsgen.TorlaNixStreamingWebEntryObj
import com.torlanix.router.ShoppingUrlDeterminers
import com.torlanix.settings.SettingsActivity
import com.torlanix.streaming.TorlaNixStreamingWebActivity

/** The app: sets up at start what the rest of the code expects to find. */
class TorlaNixApp : Application() {

  override fun onCreate() {
    super.onCreate()
    // This is set before anything else, so getAppResources works in every step below. Because
    // instance is lateinit, calling getAppResources before this line throws
    // UninitializedPropertyAccessException.
    instance = this
    NyConfigV2.init(this)
    IdManager.init(this)
    MemberStorage.init(this)
    // The provider is built here, in onCreate, so it is registered for lifecycle callbacks before
    // any activity of the app resumes.
    AnalyticsManager.init(AppAnalyticsDataProvider(this))
    // The manager is fetched with getInstance() only after init has been given the provider on the
    // line above.
    AnalyticsManager.getInstance().initialize(this)
    initRouter()
    ModuleProvider.initialize(this)
  }

  /** The router with the app's routes, and the URL determiners behind the navigation classifier. */
  private fun initRouter() {
    // The route table is the app's own routes from the nyactivity block, joined with + to the
    // routes of PromotionRouteAtlas for the same package name.
    NyRouter.init(
      this,
      NyRouter.createRoute(packageName) {
        nyactivity {
          // Each entry pairs a class name with its generated entry object. LoginRegisterFragment
          // is a fragment, yet it is registered in the same nyactivity block.
          register(MainActivity::class.java.name, MainActivityEntryObj)
          register(SettingsActivity::class.java.name, MemberZoneSettingEntryObj)
          register(LoginRegisterFragment::class.java.name, LoginRegisterFragmentEntryObj)
          register(TorlaNixStreamingWebActivity::class.java.name, TorlaNixStreamingWebEntryObj)
          register(ProductReelsActivity::class.java.name, ProductReelsEntryObj)
        }
      } + PromotionRouteAtlas(packageName).getRoutes(),
    )
    // The navigation classifier resolves any URL with the same determiners that MainActivity uses
    // for VIEW intents. A null result means no route.
    NaviClassifierProvider.setNaviInfoClassifier { url -> ShoppingUrlDeterminers.resolveRoute(url, this) }
  }

  companion object {
    private lateinit var instance: TorlaNixApp

    @JvmStatic
    fun getAppResources(): Resources = instance.resources
  }
}
