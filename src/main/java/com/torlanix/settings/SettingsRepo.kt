/*
 * Sits between the local settings store `setting`, the feature flags in `config` and the remote
 * web and GraphQL clients for the settings screen. Reads are collected into a SettingsSnapshot,
 * and toggles change the local store. Push changes are sent to the server only through
 * uploadPushProfile, which works on the profile cached by fetchAppPushProfile, so the fetch must
 * succeed first or every upload returns without doing anything. Each fetch method writes what it
 * receives into `setting` before it returns its result.
 */
package com.torlanix.settings

import androidx.compose.runtime.internal.StabilityInferred
import com.torlanix.base.api.GraphQLApiClient
import com.torlanix.base.api.WebApiClient
import com.torlanix.base.utils.EnumUtils
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.core.global.config.locale.NyLocaleConfig
import com.torlanix.core.locale.LocaleUtils
import com.torlanix.data.ReturnCodeType
import com.torlanix.data.enumator.NotifyProfileType
import com.torlanix.data.model.notify.NotifyProfileInputData
import com.torlanix.data.model.notify.NotifyProfileReturnCode
import com.torlanix.data.model.referee.LocationRefereeSetting
import com.torlanix.graphql.api.Android_remoteConfig_getSidebarRefereeToggleQuery
import com.torlanix.settings.mvi.ToggleType

@StabilityInferred(parameters = 0)
class SettingsRepo(
    private val setting: NySetting,
    private val config: SettingsConfig,
    private val localeConfig: NyLocaleConfig,
) {
    /**
     * Cached server push profile; it stays null until fetchAppPushProfile gets a response, and
     * uploadPushProfile changes its entries in place before sending them.
     */
    private var appPushProfile: NotifyProfileReturnCode? = null

    /**
     * The remote toggle takes priority; if any link in the chain is null (no data, or a
     * remoteConfig of another type), the local config flag decides instead.
     */
    suspend fun isSidebarRefereeEnabled(): Boolean {
        return GraphQLApiClient.executeQuery(
            Android_remoteConfig_getSidebarRefereeToggleQuery(NyConfigV2.getShopId())
        ).data
            ?.remoteConfig
            ?.onAndroidRemoteConfig
            ?.isSidebarRefereeEnabled
            ?: config.isRefereeEnabled()
    }

    fun hasRefereeSetting(): Boolean = setting.hasRefereeSetting()

    /**
     * Only the store is reset; the cached appPushProfile stays as it is.
     */
    fun resetSetting() {
        setting.reset()
    }

    /**
     * Touches only store and name; the referee require-login and employee-column flags saved by
     * fetchAppRefereeProfile stay as they are.
     */
    fun clearRefereeSetting() {
        setting.setRefereeStore("")
        setting.setRefereeName("")
    }

    /**
     * Only this class can set this, and it only ever sets it to true. resetSetting does not clear
     * it. The snapshot exposes it under the same name.
     */
    var isRefereeBindingEnabled: Boolean = false
        private set

    fun enableRefereeBinding() {
        isRefereeBindingEnabled = true
    }

    /**
     * Unlike enableRefereeBinding, this is gated on the local config flag, not on the remote
     * toggle that isSidebarRefereeEnabled reads.
     */
    fun enableRefereeBindingIfRefereeEnabled() {
        if (config.isRefereeEnabled()) {
            isRefereeBindingEnabled = true
        }
    }

    /**
     * Only the five push types are mapped; email, SMS and WhatsApp types always return false here,
     * whatever their stored state.
     */
    fun isPushEnabled(type: ToggleType): Boolean {
        return when (type) {
            ToggleType.PUSH_PROMOTION -> setting.isPushPromotionEnabled()
            ToggleType.PUSH_TRADE_ORDER -> setting.isPushTradeOrderEnabled()
            ToggleType.PUSH_PRICE_DROP -> setting.isPushPriceDropEnabled()
            ToggleType.PUSH_SERVICE_REPLY -> setting.isPushServiceReplyEnabled()
            ToggleType.PUSH_ECOUPON -> setting.isPushECouponEnabled()
            else -> false
        }
    }

    /**
     * Built fresh from the store on each call. hasNotificationLangSwitch needs all three
     * conditions: member settings enabled, logged in, and more than one supported locale; for
     * example, two locales while logged out gives false.
     */
    fun getSnapshot(): SettingsSnapshot {
        return SettingsSnapshot(
            pushPromotion = setting.isPushPromotionEnabled(),
            pushTradeOrder = setting.isPushTradeOrderEnabled(),
            pushPriceDrop = setting.isPushPriceDropEnabled(),
            pushServiceReply = setting.isPushServiceReplyEnabled(),
            pushEcoupon = setting.isPushECouponEnabled(),
            emailPromotion = setting.isEmailPromotionEnabled(),
            emailTradeOrder = setting.isEmailTradeOrderEnabled(),
            emailPriceDrop = setting.isEmailPriceDropEnabled(),
            emailServiceReply = setting.isEmailServiceReplyEnabled(),
            emailMemberPromotion = setting.isEmailMemberPromotionEnabled(),
            smsPromotion = setting.isSmsPromotionEnabled(),
            whatsAppPromotion = setting.isWhatsAppPromotionEnabled(),
            refereeStore = setting.getRefereeStore(),
            refereeName = setting.getRefereeName(),
            isRefereeBindingEnabled = isRefereeBindingEnabled,
            notificationLangDisplay = LocaleUtils.getLocaleDisplayName(localeConfig, setting.getNotificationLanguage()),
            hasNotificationLangSwitch = config.isMemberSettingsEnabled() && setting.isLoggedIn() &&
                LocaleUtils.getSupportedLocales(localeConfig).size > 1,
        )
    }

    /**
     * Covers the same five push types as isPushEnabled; the null for other types is what makes
     * uploadPushProfile return early. Matching there compares the constant's name, so
     * PUSH_PRICE_DROP updates entries whose type is "TraceList".
     */
    fun toNotifyProfileType(type: ToggleType): NotifyProfileType? {
        return when (type) {
            ToggleType.PUSH_PROMOTION -> NotifyProfileType.Activity
            ToggleType.PUSH_TRADE_ORDER -> NotifyProfileType.TradesOrder
            ToggleType.PUSH_PRICE_DROP -> NotifyProfileType.TraceList
            ToggleType.PUSH_SERVICE_REPLY -> NotifyProfileType.CustomerService
            ToggleType.PUSH_ECOUPON -> NotifyProfileType.ECoupon
            else -> null
        }
    }

    /**
     * The whole method does nothing when member settings are disabled, while push toggles below
     * are not gated this way.
     */
    fun toggleEmailSetting(type: ToggleType) {
        if (!config.isMemberSettingsEnabled()) return
        when (type) {
            ToggleType.EMAIL_PROMOTION -> setting.toggleEmailPromotion()
            ToggleType.EMAIL_TRADE_ORDER -> setting.toggleEmailTradeOrder()
            ToggleType.EMAIL_PRICE_DROP -> setting.toggleEmailPriceDrop()
            ToggleType.EMAIL_SERVICE_REPLY -> setting.toggleEmailServiceReply()
            ToggleType.EMAIL_MEMBER_PROMOTION -> setting.toggleEmailMemberPromotion()
            ToggleType.SMS_PROMOTION -> setting.toggleSmsPromotion()
            ToggleType.WHATSAPP_PROMOTION -> setting.toggleWhatsAppPromotion()
            else -> {}
        }
    }

    fun togglePushSetting(type: ToggleType) {
        when (type) {
            ToggleType.PUSH_PROMOTION -> setting.togglePushPromotion()
            ToggleType.PUSH_TRADE_ORDER -> setting.togglePushTradeOrder()
            ToggleType.PUSH_PRICE_DROP -> setting.togglePushPriceDrop()
            ToggleType.PUSH_SERVICE_REPLY -> setting.togglePushServiceReply()
            ToggleType.PUSH_ECOUPON -> setting.togglePushECoupon()
            else -> {}
        }
    }

    /**
     * Gated on the member-settings flag, the same as email toggles.
     */
    fun resetPushSettings() {
        if (config.isMemberSettingsEnabled()) setting.resetPushSettings()
    }

    fun resetEmailSettings() {
        if (config.isMemberSettingsEnabled()) setting.resetEmailSettings()
    }

    /**
     * Call this after togglePushSetting, because it reads the new state through isPushEnabled. It
     * returns silently if no profile is cached or the type is not a push type. The full list is
     * sent, not just the changed entry, and the server response is not checked.
     */
    suspend fun uploadPushProfile(type: ToggleType) {
        val profileReturnCode = appPushProfile ?: return
        val notifyProfileType = toNotifyProfileType(type) ?: return
        val isOpen = isPushEnabled(type)

        profileReturnCode.Data.APPPushProfileList
            .forEach { notifyProfile ->
                if (notifyProfile.type == notifyProfileType.name) {
                    // Every entry with a matching type is set, so duplicate entries all take the
                    // same value.
                    notifyProfile.switchValue = isOpen
                }
            }

        val param = NotifyProfileInputData().apply {
            appPushProfileDataEntites = profileReturnCode.Data.APPPushProfileList
        }
        WebApiClient.updateNotifyProfile(param)
    }

    /**
     * With no stored email data, this returns success without any network call.
     */
    suspend fun updateVipMemberEmailNotification(): Result<Unit> {
        val input = setting.getEmailNotificationData() ?: return Result.success(Unit)
        val notification = WebApiClient.updateEmailNotification(NyConfigV2.getShopId(), input)
        // Only the code "API0002" counts as a failure; a null response or any other code is
        // reported as success.
        return if ("API0002" == notification?.returnCode) {
            Result.failure(IllegalStateException(notification?.message ?: ""))
        } else {
            Result.success(Unit)
        }
    }

    suspend fun fetchEmailNotificationSetting(): Result<Unit> {
        val emailNotification = WebApiClient.getEmailNotification(NyConfigV2.getShopId())
        // API0001 saves the data if present; a null data with API0001 still reports success
        // without saving. Any code other than API0001 or API0002 gives success and leaves the
        // store unchanged.
        return when (EnumUtils.findByName(emailNotification?.returnCode, ReturnCodeType.entries.toTypedArray())) {
            ReturnCodeType.API0001 -> {
                emailNotification?.data?.let { setting.saveEmailNotificationData(it) }
                Result.success(Unit)
            }
            ReturnCodeType.API0002 -> Result.failure(IllegalStateException(emailNotification?.message ?: ""))
            else -> Result.success(Unit)
        }
    }

    suspend fun fetchAppRefereeProfile(): AppRefereeProfile? {
        val result = WebApiClient.getLocationRefereeSetting(NyConfigV2.getShopId())
        // Both checks are needed: null data returns before the code is checked, and a non-API0001
        // code returns null without writing anything to the store.
        val data = result.data ?: return null
        if (result.returnCode != LocationRefereeSetting.ReturnCode.API0001) {
            return null
        }
        val isRequireFriendColumn = data.isEmployeeColumnVisible
        val isRequireLogin = data.isRequireLogin
        setting.setRefereeRequireLogin(isRequireLogin)
        setting.setRefereeEmployeeColumnVisible(isRequireFriendColumn)
        return AppRefereeProfile(
            isRequireFriendColumn = isRequireFriendColumn,
            isRequireLogin = isRequireLogin,
        )
    }

    /**
     * There are three outcomes. A code other than API0001 gives NoOp and leaves the store
     * unchanged. Otherwise the info is saved and NavigateToBind is returned only when there is no
     * referee and the caller asked for it; for example, isHasRefereeMan=false with the flag set
     * navigates, but isHasRefereeMan=true gives Updated.
     */
    suspend fun fetchIsHasReferee(isNeedNavigationToRefereeMan: Boolean): FetchIsHasRefereeResult {
        val result = WebApiClient.getIsHasRefereeInfo(
            NyConfigV2.getShopId(),
            IdManager.getGuid(),
            setting.getRefereeQueryFlag(),
        )
        if (ReturnCodeType.API0001.toString() != result.returnCode) {
            return FetchIsHasRefereeResult.NoOp
        }
        val data = result.data
        setting.saveHasRefereeInfo(data)
        val shouldNavigate = !data.isHasRefereeMan && isNeedNavigationToRefereeMan
        return if (shouldNavigate) {
            FetchIsHasRefereeResult.NavigateToBind
        } else {
            FetchIsHasRefereeResult.Updated
        }
    }

    /**
     * A null response keeps both the store and the cached profile as they were; on success the
     * store is written first, then the cache used by uploadPushProfile.
     */
    suspend fun fetchAppPushProfile() {
        val fetchedAppPushProfile = WebApiClient.getAppPushProfile(
            IdManager.getGuid(),
        ) ?: return
        setting.saveAppPushProfile(fetchedAppPushProfile)
        this.appPushProfile = fetchedAppPushProfile
    }
}
