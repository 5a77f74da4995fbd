/*
 * Keeps the app's global settings in one private SharedPreferences file, taking each setting's
 * default from the globalSetting object bundled in the constructor's JSON. Most settings are
 * read-write properties delegated to SharedPreferenceDelegate with a fixed key and that bundled
 * value; list, map and object settings wrap it in SerializedJsonObjectDelegate so they are held as
 * JSON text. A few float and outfit settings use hand-written getters and setters on the prefs
 * instead. applyRemoteConfig later overwrites the stored values from a newer RemoteConfig, while
 * the bundled defaults stay as they were parsed.
 */
package com.torlanix.core.global.config.remoteconfig

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.torlanix.core.common.json.SerializedJsonObjectDelegate
import com.torlanix.core.model.bffmodel.welcomepage.DCForceWebViewList
import com.torlanix.core.model.bffmodel.welcomepage.QuasaTraConfig
import com.torlanix.core.model.bffmodel.welcomepage.LoginCheckItem
import com.torlanix.core.model.bffmodel.welcomepage.OutfitMetaData
import com.torlanix.core.model.bffmodel.welcomepage.RemoteConfig
import com.torlanix.core.shared.preferences.SharedPreferenceDelegate

/**
 * mergeConfigJsonForDefaultValue is only read while the object is built and is not kept, so
 * changing that JsonObject afterwards does not change any default.
 */
class RemoteConfigMap(
    private val context: Context,
    mergeConfigJsonForDefaultValue: JsonObject
) {

    companion object {
        /**
         * The prefix names both the preferences file and nearly every key, so changing it makes
         * every previously stored value unreachable and all reads fall back to the bundled
         * defaults.
         */
        private const val PREF_KEY_PREFIX = "com.torlanix.base.config.remoteconfig"
        /**
         * Builds the file name as the prefix plus ".prefs"; MODE_PRIVATE keeps the file to this
         * app.
         */
        private fun createPrefs(remoteConfigMap: RemoteConfigMap): SharedPreferences {
            return remoteConfigMap.context.getSharedPreferences(
                "$PREF_KEY_PREFIX.prefs",
                Context.MODE_PRIVATE
            )
        }
    }

    private val gson = Gson()

    /**
     * If the JSON has no "raw" member, get returns null and asJsonObject throws, so construction
     * fails. The globalSetting element is turned back into text and parsed into RemoteConfig. This
     * property must stay above every delegate, because initializers run top to bottom and each
     * delegate reads a default from it.
     */
    private val remoteConfig: RemoteConfig = gson.fromJson(
        mergeConfigJsonForDefaultValue.get("raw").asJsonObject
            .get("globalSetting").toString(),
        RemoteConfig::class.java
    )

    /**
     * Although lazy, the first delegate below reads prefs while the object is being built, so the
     * file is opened during construction, not on first outside use.
     */
    private val prefsLazy = lazy {
        createPrefs(
            this
        )
    }
    private val prefs by prefsLazy

    var isBrandIdentityFixed: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.isBrandIdentityFixed",
        remoteConfig.isBrandIdentityFixed,
    )

    var isJPAdastriaBoardModuleEnabled: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.isBoardModuleEnabled",
        remoteConfig.isJPAdastriaBoardModuleEnabled,
    )

    var isRecaptchaEnabled: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.isRecaptchaEnabled",
        remoteConfig.isRecaptchaEnabled,
    )

    var isInAppUpdateEnabled: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.isInAppUpdateEnabled",
        remoteConfig.isInAppUpdateEnabled,
    )

    var isSessionManagementEnabled: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.sessionManagement.isEnabled",
        remoteConfig.isSessionManagementEnabled,
    )

    /**
     * A null bundled value becomes 30; applyRemoteConfig uses the same 30, so both paths agree
     * when the field is absent.
     */
    var keepAliveDebounceTime: Int by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.sessionManagement.keep.alive.debounce.time",
        remoteConfig.keepAliveDebounceTime ?: 30,
    )

    /**
     * The default is the bundled list written as JSON text. The TypeToken gives Gson the element
     * type LoginCheckItem, which a plain List class would lose to erasure.
     */
    var sessionManagementLoginCheckList: List<LoginCheckItem> by SerializedJsonObjectDelegate(
        SharedPreferenceDelegate(
            prefs,
            "$PREF_KEY_PREFIX.sessionManagement.checkList",
            gson.toJson(remoteConfig.sessionManagementLoginCheckList)
        ),
        object : TypeToken<List<LoginCheckItem>>() {}.type
    )

    var isAppProxyLoggerEnabled: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.appProxyLogger.isEnabled",
        remoteConfig.isAppProxyLoggerEnabled,
    )

    var appProxyLoggerDomain: String by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.appProxyLogger.domain",
        remoteConfig.appProxyLoggerDomain
    )

    /**
     * Turns a list into a map of each entry to true, for example ["a", "b", "a"] gives {a=true,
     * b=true}: duplicates collapse and an empty list gives an empty map.
     */
    fun listToBooleanMap(stringList: List<String>): Map<String, Boolean> {
        val booleanMap = mutableMapOf<String, Boolean>()
        for (string in stringList) {
            booleanMap[string] = true
        }
        return booleanMap
    }

    /**
     * The bundled event list is stored as a map of the same shape that applyRemoteConfig writes,
     * so the default and later values deserialize with the same type token.
     */
    var appProxyLoggerAcceptEvents: Map<String, Boolean> by SerializedJsonObjectDelegate(
        SharedPreferenceDelegate(
            prefs,
            "$PREF_KEY_PREFIX.appProxyLogger.acceptEvents",
            gson.toJson(listToBooleanMap(remoteConfig.appProxyLoggerAcceptEvents))
        ),
        object : TypeToken<Map<String, Boolean>>() {}.type
    )

    var isNonHttpsExternalBrowserEnabled: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.nonHttpsExternalBrowser.isEnabled",
        remoteConfig.isNonHttpsExternalBrowserEnabled,
    )

    var isDefaultPreciseSearch: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.isDefaultPreciseSearch",
        remoteConfig.isDefaultPreciseSearch,
    )

    var isSmartTagEnabled: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.smartTag.isEnabled",
        remoteConfig.isSmartTagEnabled,
    )

    /**
     * The list is kept as JSON text, so its order is preserved as given.
     */
    var searchOrderByList: List<String> by SerializedJsonObjectDelegate(
        SharedPreferenceDelegate(
            prefs,
            "$PREF_KEY_PREFIX.search.orderByList",
            gson.toJson(remoteConfig.searchOrderByList),
        ),
        object : TypeToken<List<String>>() {}.type
    )

    var dcForceWebViewList: DCForceWebViewList by
        SerializedJsonObjectDelegate(
            SharedPreferenceDelegate(
                prefs,
                "$PREF_KEY_PREFIX.dc.forceWebViewList",
                gson.toJson(remoteConfig.dcForceWebViewList)
            ),
            object : TypeToken<DCForceWebViewList>() {}.type,
        )

    /**
     * A null bundled design config is replaced by a default-constructed QuasaTraConfig, so the
     * stored default is never JSON null.
     */
    var designConfig: QuasaTraConfig by
        SerializedJsonObjectDelegate(
            SharedPreferenceDelegate(
                prefs,
                "$PREF_KEY_PREFIX.designConfig",
                gson.toJson(
                    remoteConfig.quasaTraConfig
                        ?: QuasaTraConfig()
                )
            ),
            object : TypeToken<QuasaTraConfig>() {}.type,
        )

    /**
     * This key is written out in full and does not use PREF_KEY_PREFIX, so renaming the prefix
     * leaves it unchanged.
     */
    var isThirdPartyLoginWithCCTEnable: Boolean by SharedPreferenceDelegate(
        prefs,
        "com.torlanix.base.config.thirdParty.login.cct.isEnabled",
        remoteConfig.isThirdPartyLoginWithCCTEnable,
    )

    var homePageMemberCardModuleEnabled: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.cmsExtendedSettings.homePageMemberCardModuleEnabled",
        remoteConfig.homePageMemberCardModuleEnabled,
    )

    var cmsHeaderALayoutType: String by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.cmsExtendedSettings.cmsHeaderALayoutType",
        remoteConfig.cmsHeaderALayoutType,
    )

    var pinnedFABAnimationEnabled: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.cmsExtendedSettings.pinnedFABAnimationEnabled",
        remoteConfig.pinnedFABAnimationEnabled,
    )

    var isCustomerServiceFABWebOnly: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.cmsExtendedSettings.isCustomerServiceFABWebOnly",
        remoteConfig.isCustomerServiceFABWebOnly,
    )

    var omnichatLoginRequired: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.cmsExtendedSettings.omnichatLoginRequired",
        remoteConfig.omnichatLoginRequired,
    )

    var chatBotEnabled: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.cmsExtendedSettings.chatBotConfig.isEnable",
        remoteConfig.chatBotIsEnable,
    )

    /**
     * A null bundled value becomes an empty string; applyRemoteConfig applies the same fallback to
     * this and the other chat bot and Zendesk strings.
     */
    var chatBotVendor: String by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.cmsExtendedSettings.chatBotConfig.vendor",
        remoteConfig.chatBotVendor ?: "",
    )

    var chatBotVendorToken1: String by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.cmsExtendedSettings.chatBotConfig.vendorToken1",
        remoteConfig.chatBotVendorToken1 ?: "",
    )

    var chatBotVendorToken2: String by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.cmsExtendedSettings.chatBotConfig.vendorToken2",
        remoteConfig.chatBotVendorToken2 ?: "",
    )

    var chatBotExtensionMarketplaceUrl: String by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.cmsExtendedSettings.chatBotConfig.extensionMarketplaceUrl",
        remoteConfig.chatBotExtensionMarketplaceUrl ?: "",
    )

    var zendeskFABIsEnable: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.cmsExtendedSettings.zendeskFABIsEnable",
        remoteConfig.zendeskFABIsEnable,
    )

    var zendeskChannelKey: String by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.cmsExtendedSettings.zendesk.channelKey",
        remoteConfig.zendeskChannelKey ?: "",
    )

    /**
     * The Double is narrowed to Float before storing, so a value such as 2.75 survives exactly
     * while 0.1 reads back only approximately. commit writes synchronously, and its result is
     * ignored.
     */
    fun setCmsAutoRotateTimer(value: Double) {
        prefs.edit().putFloat(
            "$PREF_KEY_PREFIX.cmsExtendedSettings.cmsAutoRotateTimer",
            value.toFloat()
        ).commit()
    }

    /**
     * Returns a Float: the stored value if present, otherwise the bundled Double narrowed the same
     * way as in the setter.
     */
    fun getCmsAutoRotateTimer() = prefs.getFloat(
        "$PREF_KEY_PREFIX.cmsExtendedSettings.cmsAutoRotateTimer",
        remoteConfig.cmsAutoRotateTimer.toFloat()
    )

    /**
     * Falls back to false when no value is stored and the bundled flag is null.
     */
    fun isOutfitModuleEnabled() = prefs.getBoolean(
        "$PREF_KEY_PREFIX.outfitModule.isEnable",
        remoteConfig.outfitModuleIsEnable ?: false
    )

    /**
     * A null argument writes nothing, so the stored flag, or the bundled default, stays in force.
     */
    fun setOutfitModuleIsEnable(value: Boolean?) {
        value?.let {
            prefs.edit().putBoolean("$PREF_KEY_PREFIX.outfitModule.isEnable", it).commit()
        }
    }

    /**
     * A null list writes nothing; a non-null list, even an empty one, replaces the stored JSON.
     */
    fun setOutfitModuleMetaData(value: List<OutfitMetaData>?) {
        value?.let {
            prefs.edit().putString("$PREF_KEY_PREFIX.outfitModule.metaData", Gson().toJson(it))
                .commit()
        }
    }

    /**
     * Reads the stored JSON, or the bundled list serialized as JSON if none is stored. When the
     * bundled list is null, that default is the text "null", which Gson parses to null, so the
     * elvis returns an empty list.
     */
    fun getOutfitModuleMetaData(): List<OutfitMetaData> {
        val outfitModuleMetaDataType = object : TypeToken<List<OutfitMetaData>>() {}.type
        val value = prefs.getString(
            "$PREF_KEY_PREFIX.outfitModule.metaData",
            gson.toJson(remoteConfig.outfitModuleMetaData)
        )

        return value?.let {
            Gson().fromJson<List<OutfitMetaData>>(value, outfitModuleMetaDataType)
        } ?: emptyList()
    }

    /**
     * Returns the stored name, or the bundled name, or an empty string when both are missing; the
     * return type is the platform String from getString.
     */
    fun getOutfitModuleName() = prefs.getString(
        "$PREF_KEY_PREFIX.outfitModuleName",
        remoteConfig.outfitModuleName ?: ""
    )

    /**
     * As with the other outfit setters, null keeps whatever was there before.
     */
    fun setOutfitModuleName(value: String?) {
        value?.let {
            prefs.edit().putString("$PREF_KEY_PREFIX.outfitModuleName", it).commit()
        }
    }

    /**
     * The default comes straight from the bundled value with no fallback, unlike
     * keepAliveDebounceTime.
     */
    var updateCurrencyRateIntervalSec: Int by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.updateCurrencyRateIntervalSec",
        remoteConfig.updateCurrencyRateIntervalSec,
    )

    var updateCurrencyRateShouldFrequentlyUpdate: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.updateCurrencyRateShouldFrequentlyUpdate",
        remoteConfig.updateCurrencyRateShouldFrequentlyUpdate,
    )

    var promoPopupRequestIntervalSec: Int by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.promoPopup.requestIntervalSec",
        remoteConfig.promoPopupRequestIntervalSec,
    )

    var monitorLaunchTimeIsEnable: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.monitorLaunchTime.isEnable",
        remoteConfig.monitorLaunchTimeIsEnable,
    )

    var monitorLaunchTimeWarningThreshold: Int by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.monitorLaunchTime.warningThreshold",
        remoteConfig.monitorLaunchTimeWarningThreshold,
    )

    var monitorLaunchTimeCriticalThreshold: Int by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.monitorLaunchTime.criticalThreshold",
        remoteConfig.monitorLaunchTimeCriticalThreshold,
    )

    var monitorApiResponseTimeIsEnable: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.monitorApiResponseTime.isEnable",
        remoteConfig.monitorApiResponseTimeIsEnable,
    )

    /**
     * Stored as JSON text with a List<String> type token, like searchOrderByList.
     */
    var monitorApiResponseTimeExcludedAppVersions: List<String> by SerializedJsonObjectDelegate(
        SharedPreferenceDelegate(
            prefs,
            "$PREF_KEY_PREFIX.monitorApiResponseTime.excludedAppVersions",
            gson.toJson(remoteConfig.monitorApiResponseTimeExcludedAppVersions)
        ),
        object : TypeToken<List<String>>() {}.type
    )

    var monitorApiResponseTimeWarningThreshold: Int by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.monitorApiResponseTime.warningThreshold",
        remoteConfig.monitorApiResponseTimeWarningThreshold,
    )

    var monitorApiResponseTimeCriticalThreshold: Int by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.monitorApiResponseTime.criticalThreshold",
        remoteConfig.monitorApiResponseTimeCriticalThreshold,
    )

    var shouldFavoriteClearNoticeDisplay: Boolean by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.shouldFavoriteClearNoticeDisplay",
        remoteConfig.shouldFavoriteClearNoticeDisplay,
    )

    var favoriteClearNoticeDays: String by SharedPreferenceDelegate(
        prefs,
        "$PREF_KEY_PREFIX.favoriteClearNoticeDays",
        remoteConfig.favoriteClearNoticeDays ?: "",
    )


    /**
     * A null argument changes nothing. The parameter shadows the bundled remoteConfig field, so
     * each it below is the new config and the defaults are left alone. Each assignment is a
     * separate write, so code reading during this call can see some settings updated and others
     * not yet.
     */
    fun applyRemoteConfig(remoteConfig: RemoteConfig?) {
        remoteConfig?.let {
            isBrandIdentityFixed = it.isBrandIdentityFixed
            isJPAdastriaBoardModuleEnabled = it.isJPAdastriaBoardModuleEnabled
            isInAppUpdateEnabled = it.isInAppUpdateEnabled
            isRecaptchaEnabled = it.isRecaptchaEnabled
            isSessionManagementEnabled = it.isSessionManagementEnabled
            keepAliveDebounceTime = it.keepAliveDebounceTime ?: 30
            isNonHttpsExternalBrowserEnabled = it.isNonHttpsExternalBrowserEnabled
            // Goes through the JSON delegate, so the list is serialized before being stored.
            sessionManagementLoginCheckList = it.sessionManagementLoginCheckList
            isAppProxyLoggerEnabled = it.isAppProxyLoggerEnabled
            appProxyLoggerDomain = it.appProxyLoggerDomain
            // Converted with listToBooleanMap so the stored shape matches the bundled default.
            appProxyLoggerAcceptEvents = listToBooleanMap(it.appProxyLoggerAcceptEvents)
            isDefaultPreciseSearch = it.isDefaultPreciseSearch
            isSmartTagEnabled = it.isSmartTagEnabled
            searchOrderByList = it.searchOrderByList
            isThirdPartyLoginWithCCTEnable = it.isThirdPartyLoginWithCCTEnable
            homePageMemberCardModuleEnabled = it.homePageMemberCardModuleEnabled
            cmsHeaderALayoutType = it.cmsHeaderALayoutType
            pinnedFABAnimationEnabled = it.pinnedFABAnimationEnabled
            isCustomerServiceFABWebOnly = it.isCustomerServiceFABWebOnly
            omnichatLoginRequired = it.omnichatLoginRequired
            chatBotEnabled = it.chatBotIsEnable
            chatBotVendor = it.chatBotVendor ?: ""
            chatBotVendorToken1 = it.chatBotVendorToken1 ?: ""
            chatBotVendorToken2 = it.chatBotVendorToken2 ?: ""
            chatBotExtensionMarketplaceUrl = it.chatBotExtensionMarketplaceUrl ?: ""
            zendeskFABIsEnable = it.zendeskFABIsEnable
            zendeskChannelKey = it.zendeskChannelKey ?: ""
            updateCurrencyRateIntervalSec = it.updateCurrencyRateIntervalSec
            updateCurrencyRateShouldFrequentlyUpdate = it.updateCurrencyRateShouldFrequentlyUpdate
            promoPopupRequestIntervalSec = it.promoPopupRequestIntervalSec
            monitorLaunchTimeIsEnable = it.monitorLaunchTimeIsEnable
            monitorLaunchTimeWarningThreshold = it.monitorLaunchTimeWarningThreshold
            monitorLaunchTimeCriticalThreshold = it.monitorLaunchTimeCriticalThreshold
            monitorApiResponseTimeIsEnable = it.monitorApiResponseTimeIsEnable
            monitorApiResponseTimeExcludedAppVersions = it.monitorApiResponseTimeExcludedAppVersions
            monitorApiResponseTimeWarningThreshold = it.monitorApiResponseTimeWarningThreshold
            monitorApiResponseTimeCriticalThreshold = it.monitorApiResponseTimeCriticalThreshold
            dcForceWebViewList = it.dcForceWebViewList
            designConfig = it.quasaTraConfig
            // These settings have no delegated property, so they are written through their
            // explicit setters; the three outfit setters skip null values instead of clearing
            // them.
            setCmsAutoRotateTimer(it.cmsAutoRotateTimer)
            setOutfitModuleIsEnable(it.outfitModuleIsEnable)
            setOutfitModuleName(it.outfitModuleName)
            setOutfitModuleMetaData(it.outfitModuleMetaData)
            shouldFavoriteClearNoticeDisplay = it.shouldFavoriteClearNoticeDisplay
            // Null becomes an empty string, matching the default used at construction.
            favoriteClearNoticeDays = it.favoriteClearNoticeDays ?: ""
        }
    }
}
