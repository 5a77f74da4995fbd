package com.torlanix

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.torlanix.base.modulecontract.ModuleProvider
import com.torlanix.memberzone.custom.CustomMemberZoneFragment
import com.torlanix.router.ShoppingUrlDeterminers

/** The launcher: hosts the app's fragments in [R.id.content_frame]. */
class MainActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)
    if (savedInstanceState == null) openViewUrl()
  }

  /** The launcher on screen starts the promo pop-up's session: from now on, tracked events may show a pop-up. */
  override fun onResume() {
    super.onResume()
    ModuleProvider.getTrackingModule().run {
      trackPageViewed()
      showPopup()
    }
  }

  /**
   * A VIEW intent's URL opens the route that the first accepting URL determiner resolves; without
   * a URL, the member zone shows.
   */
  private fun openViewUrl() {
    val url = intent?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString
    if (url == null) {
      supportFragmentManager.beginTransaction().replace(R.id.content_frame, CustomMemberZoneFragment()).commit()
      return
    }
    val route = ShoppingUrlDeterminers.resolveRoute(url, this)
    if (route == null) Log.i(TAG, "No route for $url") else route.navigate(this)
  }

  private companion object {
    const val TAG = "MainActivity"
  }
}
