/*
 * Exposes app setting flags and values stored in one private SharedPreferences file. Each public
 * var delegates its reads and writes to a SharedPreferenceDelegate bound to its own key, and every
 * delegate shares the same SharedPreferences instance. The file is reached through a lazy holder,
 * but the first delegate field reads it during construction, so the file is opened when the object
 * is built. Each key string is the stored identity, so changing one leaves values saved under the
 * old key unread.
 */
package com.torlanix.core.shared.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * [SharedPreferences]-backed app settings.
 */
class AppSettingPrefs(private val context: Context) {
    /**
     * Must stay declared above the delegate fields: property initializers run top to bottom, and
     * the delegates read `preferences` while they are being built.
     */
    private val preferencesLazy = lazy { loadSharedPreferences(context) }

    private val preferences: SharedPreferences
        get() = preferencesLazy.value

    /**
     * Keys are free text and need not match the property name, and two delegates given the same
     * key would overwrite each other's stored value.
     */
    private val backInStockAlertPref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.isenablebackinstock.key",
            defaultValue = false,
        )

    private val multiLayerCategoryPref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.isEnabledMultiLayerCategory",
            defaultValue = false,
        )

    private val cmsInlineModuleTypePref =
        SharedPreferenceDelegate(
            preferences,
            "com.torlanix.appsetting.enablecmsinlinemoduletype.key",
            defaultValue = false,
        )

    private val stampPointPref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.stamp.point.enable",
            defaultValue = false,
        )

    private val alwaysUpdateBarCodePref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.is.always.update.member.barcode.enable",
            defaultValue = false,
        )

    private val hiddenMemberBarcodePref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.is.hidden.member.barcode",
            defaultValue = false,
        )

    private val partNumberSearchPref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.is.part.number.search",
            defaultValue = false,
        )

    /**
     * Unlike the flags, this holds a string, so the var bound to it is typed String.
     */
    private val partNumberFieldDefinitionPref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.part.number.search.field.definition",
            defaultValue = "",
        )

    private val storeCreditInfoPref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.is.store.credit",
            defaultValue = false,
        )

    private val verifyCellphoneBeforeOuterIdPref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.is.verify.phone.before.outer.id",
            defaultValue = false,
        )

    private val lastRunCrashedPref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.is.last.run.crash",
            defaultValue = false,
        )

    private val productReviewEntryPref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.is.product_review_enable",
            defaultValue = false,
        )

    /**
     * The key names a search bar placeholder switch, while the field and its var use the search
     * recommendation name for the same stored value.
     */
    private val searchRecommendationEnabledPref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.is.custom_search_bar_placeholder_enable",
            defaultValue = false,
        )

    /**
     * Holds a list of strings; how the list is written into SharedPreferences is left to
     * SharedPreferenceDelegate.
     */
    private val searchRecommendationPlaceholderListPref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.custom_search_bar_placeholder_list",
            defaultValue = emptyList<String>(),
        )

    /**
     * The only setting in this class whose default is true rather than false.
     */
    private val showStoreOnlyLabelPref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.is.show.store.only.label",
            defaultValue = true,
        )

    private val whatsAppNotifyPref =
        SharedPreferenceDelegate(
            preferences = preferences,
            key = "com.torlanix.appsetting.is.enable.whatsapp.notify",
            defaultValue = false,
        )

    /**
     * Each var below forwards its get and set to the delegate field named after it, so the
     * declared type has to match that delegate's default.
     */
    var isEnableBackInStockAlert: Boolean by backInStockAlertPref

    var isEnabledMultiLayerCategory: Boolean by multiLayerCategoryPref

    var isEnableCmsInlineModuleType: Boolean by cmsInlineModuleTypePref

    var isEnableStampPoint: Boolean by stampPointPref

    var isAlwaysUpdateBarCode: Boolean by alwaysUpdateBarCodePref

    var isHiddenMemberBarcode: Boolean by hiddenMemberBarcodePref

    var isEnablePartNumberSearch: Boolean by partNumberSearchPref

    var partNumberFieldDefinition: String by partNumberFieldDefinitionPref

    var isShowStoreCreditInfo: Boolean by storeCreditInfoPref

    var isVerifyCellphoneBeforeGetOuterId: Boolean by verifyCellphoneBeforeOuterIdPref

    var isLastRunCrashed: Boolean by lastRunCrashedPref

    var isProductReviewEntryEnable: Boolean by productReviewEntryPref

    var isSearchRecommendationEnable: Boolean by searchRecommendationEnabledPref

    var searchRecommendationPlaceholderList: List<String> by searchRecommendationPlaceholderListPref

    var isShowStoreOnlyLabel: Boolean by showStoreOnlyLabelPref

    var isEnableWhatsAppNotify: Boolean by whatsAppNotifyPref

    companion object {
        /**
         * Private to the companion but called from the instance's lazy initializer; MODE_PRIVATE
         * limits the file to this app.
         */
        private fun loadSharedPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(
                "com.torlanix.appsetting.key", Context.MODE_PRIVATE
            )
        }
    }
}
