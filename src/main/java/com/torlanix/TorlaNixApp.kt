package com.torlanix

import android.app.Application
import android.content.res.Resources
import com.torlanix.base.modulecontract.NaviClassifierProvider
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.router.ShoppingUrlDeterminers
import com.torlanix.routeargs.argsgen.MainActivityEntryObj

/** The app: sets up at start what the rest of the code expects to find. */
class TorlaNixApp : Application() {

  override fun onCreate() {
    super.onCreate()
    instance = this
    initRouter()
  }

  /** The router with the app's routes, and the URL determiners behind the navigation classifier. */
  private fun initRouter() {
    NyRouter.init(
      this,
      NyRouter.createRoute(packageName) {
        nyactivity { register(MainActivity::class.java.name, MainActivityEntryObj) }
      },
    )
    NaviClassifierProvider.setNaviInfoClassifier { url -> ShoppingUrlDeterminers.resolveRoute(url, this) }
  }

  companion object {
    private lateinit var instance: TorlaNixApp

    @JvmStatic
    fun getAppResources(): Resources = instance.resources
  }
}
