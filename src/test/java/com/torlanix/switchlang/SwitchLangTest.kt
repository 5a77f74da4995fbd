package com.torlanix.switchlang

import android.content.Context
import android.webkit.CookieManager
import com.torlanix.core.design.cloud.QuasaTraAppProvider
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.locale.NyLocaleConfig
import com.torlanix.core.shared.preferences.AppSettingPrefs
import com.torlanix.standin.StandInRule
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SwitchLangTest {

  @get:Rule
  val standIn = StandInRule()

  private val context: Context get() = RuntimeEnvironment.getApplication()
  private val viewModel = SwitchLangViewModel.Companion.Factory(SwitchLangRepo()).create(SwitchLangViewModel::class.java)

  @Test
  fun switchLangSetsTheLanguageForTheAppItsCookiesAndTheDesignCloud() {
    viewModel.loadCurrentLocale(context)
    assertEquals(NyConfigV2.getLanguage(), viewModel.lang.value)
    assertEquals(setOf("zh-TW", "en-US"), viewModel.locales.value!!.keys)

    assertTrue(viewModel.switchLang(context, "en-US"))
    assertEquals("en-US", NyLocaleConfig(context).getLang())
    assertTrue("lang=en-US" in CookieManager.getInstance().getCookie(NyConfigV2.getApiHost()))
    assertEquals("en-US", QuasaTraAppProvider.getInstance().getCloudApp().appGlobal.lang)
    // A second switch to the language already set returns false.
    assertFalse(viewModel.switchLang(context, "en-US"))
  }

  @Test
  fun fetchSearchConfigSavesTheShopsSearchSettings() {
    viewModel.fetchSearchConfig(context)
    val prefs = AppSettingPrefs(context)
    // Waits at most 30 s, letting the main looper run 50 ms of posted work on each pass.
    val deadline = System.currentTimeMillis() + 30_000
    while (!prefs.isEnablePartNumberSearch && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
      Thread.sleep(20)
    }
    assertTrue(prefs.isEnablePartNumberSearch)
    assertEquals("Part number", prefs.partNumberFieldDefinition)
    assertEquals(listOf("Summer sale", "New arrivals"), prefs.searchRecommendationPlaceholderList)
  }
}
