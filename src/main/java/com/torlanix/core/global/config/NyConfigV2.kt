package com.torlanix.core.global.config

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.torlanix.core.common.json.gson
import com.torlanix.core.design.cloud.QuasaTraConfig
import com.torlanix.core.model.config.data.Modules
import com.torlanix.core.model.memberzone.WalletSettingData
import com.torlanix.core.shared.preferences.QuasaTraDebugPrefs

/**
 * The configuration of the app's one shop: its identity (shop id, market, country, language,
 * currency), feature flags, the values that screens cache between runs, and the API host.
 *
 * The API host is the system property [API_HOST_PROPERTY], read on every use, so that the start
 * command and the tests can point the app at the backend stand-in before or after the app starts.
 * [init] runs first thing in the Application.
 */
object NyConfigV2 {

    const val API_HOST_PROPERTY = "torlanix.api.host"
    private const val DEFAULT_API_HOST = "http://127.0.0.1:8080/"
    private const val WEB_HOST = "https://shop.example/"

    private const val SHOP_ID = 2
    private const val MARKET = "TW"
    private const val COUNTRY_CODE = "TW"
    private const val LANGUAGE = "zh-TW"
    private const val CURRENCY_CODE = "TWD"

    private lateinit var prefs: SharedPreferences

    /** The application's context, for the settings that live in other preference files. */
    lateinit var appContext: Context
        private set

    /** Third-party SDKs that this shop turns on; Firebase and Facebook are always on. */
    private val thirdPartySdks = emptySet<String>()

    fun init(context: Context) {
        prefs = context.getSharedPreferences("com.torlanix.config", Context.MODE_PRIVATE)
        appContext = context.applicationContext
    }

    /** Base URL of every API of the shop, ending with "/". */
    fun getApiHost(): String = System.getProperty(API_HOST_PROPERTY)?.let { if (it.endsWith("/")) it else "$it/" }
        ?: DEFAULT_API_HOST

    /** The shop's web site, ending with "/": the links that the app shares point there. */
    fun getWebHost(): String = WEB_HOST

    fun getShopId(): Int = SHOP_ID

    @get:JvmName("shopIdValue")
    val shopId: Int
        get() = getShopId()

    fun getMarket(): String = MARKET

    fun countryCode(): String = COUNTRY_CODE

    fun getLanguage(): String = LANGUAGE

    fun getCurrencyCode(): String = CURRENCY_CODE

    /** This shop has every module. */
    fun isModuleEnabled(module: Modules): Boolean = true

    fun isThirdPartySdkEnabled(name: String): Boolean = name in thirdPartySdks

    fun isDebugMode(): Boolean = false

    fun isGodModeAllowed(): Boolean = false

    fun isForceLoginEnabled(): Boolean = false

    fun isCustomPasswordAlertEnabled(): Boolean = false

    fun isDataAnalysisOptInEnabled(): Boolean = false

    fun isCustomSslSocketFactoryEnabled(): Boolean = false

    /** Certificate pinning is off for a loopback host (the backend stand-in). */
    fun isSslPinningEnabled(): Boolean = !getApiHost().matches(Regex("^\\w+://(127\\.0\\.0\\.1|localhost)[:/].*"))

    /** The settings screen's WhatsApp notifications (SettingsConfig.isWhatsAppEnabled): this shop has them. */
    fun isFeatureEnabled(): Boolean = true

    /** The settings screen's service announcement (SettingsConfig.isServiceAnnouncementEnabled): this shop has one. */
    fun isOptionEnabled(): Boolean = true

    /** What the settings screen's model takes from the config: the app's version name ("a.b.c"). */
    fun settingsViewModelConfig(): String =
        appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName.orEmpty()

    /** The shop's languages (language tags), its own first. */
    fun getSupportedLanguages(): List<String> = listOf(LANGUAGE, "en-US")

    fun getSearchConfigUrl(): String = "${getApiHost()}salepage-listing/api/search/config/${getShopId()}"

    /** The design cloud's open mode and host, as the debug menu set them. */
    fun getQuasaTraOpenMode(): String = QuasaTraDebugPrefs(appContext).getOpenMode()

    fun getQuasaTraHost(): String = QuasaTraDebugPrefs(appContext).getHost()

    fun getQuasaTraConfig(): QuasaTraConfig = QuasaTraConfig(getQuasaTraHost(), getQuasaTraOpenMode())

    object CustomUi {
        fun isSquareCorner(): Boolean = false
    }

    /** The promo pop-up's settings. No remote setting is served here, so its poller keeps its own interval. */
    fun promoPopupSetting(): PromoPopupSetting = PromoPopupSetting

    object PromoPopupSetting {
        /** Seconds between two polls of the pop-up config; 0 leaves the poller's default. */
        fun pollIntervalSeconds(): Int = 0
    }

    /** The member zone's custom layout, cached as JSON; empty until first fetched. */
    var customVipMemberLayout: String
        get() = prefs.getString(KEY_CUSTOM_LAYOUT, "") ?: ""
        set(value) = prefs.edit().putString(KEY_CUSTOM_LAYOUT, value).apply()

    fun getVipMemberDisplayLanguageMap(): Map<String, String> =
        prefs.getString(KEY_LANGUAGE_MAP, null)
            ?.let { gson().fromJson(it, object : TypeToken<Map<String, String>>() {}.type) }
            ?: emptyMap()

    fun setVipMemberDisplayLanguageMap(map: Map<String, String>) =
        prefs.edit().putString(KEY_LANGUAGE_MAP, gson().toJson(map)).apply()

    fun isEnableMembershipCard(): Boolean = prefs.getBoolean(KEY_MEMBERSHIP_CARD, false)
    fun setEnableMembershipCard(enabled: Boolean) = prefs.edit().putBoolean(KEY_MEMBERSHIP_CARD, enabled).apply()
    fun isEnableStampPoint(): Boolean = prefs.getBoolean(KEY_STAMP_POINT, false)
    fun setEnableStampPoint(enabled: Boolean) = prefs.edit().putBoolean(KEY_STAMP_POINT, enabled).apply()
    fun isEnableStoredValue(): Boolean = prefs.getBoolean(KEY_STORED_VALUE, false)
    fun setEnableStoredValue(enabled: Boolean) = prefs.edit().putBoolean(KEY_STORED_VALUE, enabled).apply()
    fun getRefereeTitle(): String = prefs.getString(KEY_REFEREE_TITLE, "") ?: ""
    fun setReferrerTitle(title: String) = prefs.edit().putString(KEY_REFEREE_TITLE, title).apply()

    /** The shop's wallet (a micro app), from the member-zone display settings. */
    fun getWalletSettingData(): WalletSettingData? =
        prefs.getString(KEY_WALLET_SETTING, null)?.let { gson().fromJson(it, WalletSettingData::class.java) }
    fun setWalletSettingData(data: WalletSettingData?) = prefs.edit().putString(KEY_WALLET_SETTING, gson().toJson(data)).apply()

    /** The e-coupon filter that the member zone's coupon count uses; none counts every coupon. */
    fun getECouponCountFilterId(): String? = null

    /** Promotion list paging: items a page, and pages at most. */
    fun getPageSize(): Int = 100
    fun getPageLimit(): Int = 10

    private const val KEY_CUSTOM_LAYOUT = "com.torlanix.config.customVipMemberLayout"
    private const val KEY_LANGUAGE_MAP = "com.torlanix.config.vipMemberDisplayLanguageMap"
    private const val KEY_MEMBERSHIP_CARD = "com.torlanix.config.enableMembershipCard"
    private const val KEY_STAMP_POINT = "com.torlanix.config.enableStampPoint"
    private const val KEY_STORED_VALUE = "com.torlanix.config.enableStoredValue"
    private const val KEY_REFEREE_TITLE = "com.torlanix.config.refereeTitle"
    private const val KEY_WALLET_SETTING = "com.torlanix.config.walletSettingData"
}
