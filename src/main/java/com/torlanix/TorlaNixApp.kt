package com.torlanix

import android.app.Application
import android.content.res.Resources

/** The app: sets up at start what the rest of the code expects to find. */
class TorlaNixApp : Application() {

  override fun onCreate() {
    super.onCreate()
    instance = this
  }

  companion object {
    private lateinit var instance: TorlaNixApp

    @JvmStatic
    fun getAppResources(): Resources = instance.resources
  }
}
