/*
 * Keeps the settings screen's state in one private SharedPreferences file and reads it back with
 * defaults. Push switches are one boolean per NotifyProfileType under a common key prefix; the
 * member's notification switches are one JSON copy of EmailNotificationData, parsed with gson on
 * each read; the referee setting is two booleans and two strings. Every write uses apply, so later
 * reads see it at once while the disk write runs in the background.
 */
package com.torlanix.settings

import android.content.Context
import com.torlanix.core.common.json.gson
import com.torlanix.core.global.config.locale.NyLocaleConfig
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.data.enumator.NotifyProfileType
import com.torlanix.data.model.notify.EmailNotificationData
import com.torlanix.data.model.notify.EmailNotificationSwitch
import com.torlanix.data.model.notify.NotifyProfileReturnCode
import com.torlanix.data.model.referee.HasRefereeInfo

/**
 * The settings that the settings screen shows, kept in preferences: the install's push switches
 * (on until the push profile says otherwise), the member's e-mail notification settings as the
 * server sent them (the SMS and WhatsApp switches are among them), and the shop's referee setting
 * with the bound referee.
 */
class NySetting(context: Context) {
    /**
     * Android hands out one SharedPreferences object per file name in a process, so every
     * NySetting sees the same values.
     */
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Used only as the language fallback in getNotificationLanguage.
     */
    private val localeConfig = NyLocaleConfig(context)

    /** Binding a referee needs a login. */
    fun isEnabled(): Boolean = prefs.getBoolean(KEY_REFEREE_REQUIRE_LOGIN, false)

    /** The referee page shows the employee column. */
    fun isActive(): Boolean = prefs.getBoolean(KEY_REFEREE_EMPLOYEE_COLUMN, false)

    fun setRefereeRequireLogin(requireLogin: Boolean) = prefs.edit().putBoolean(KEY_REFEREE_REQUIRE_LOGIN, requireLogin).apply()

    fun setRefereeEmployeeColumnVisible(visible: Boolean) = prefs.edit().putBoolean(KEY_REFEREE_EMPLOYEE_COLUMN, visible).apply()

    /** The has-referee query asks for the member's referee (not the install's) when binding needs a login. */
    fun getRefereeQueryFlag(): Boolean = isEnabled()

    /**
     * An empty store name, which saveHasRefereeInfo writes when there is no referee, counts as no
     * setting, just like a missing key.
     */
    fun hasRefereeSetting(): Boolean = !getRefereeStore().isNullOrEmpty()

    fun getRefereeStore(): String? = prefs.getString(KEY_REFEREE_STORE, null)

    fun getRefereeName(): String? = prefs.getString(KEY_REFEREE_NAME, null)

    fun setRefereeStore(store: String) = prefs.edit().putString(KEY_REFEREE_STORE, store).apply()

    fun setRefereeName(name: String) = prefs.edit().putString(KEY_REFEREE_NAME, name).apply()

    fun setUPlusBindingKey(key: String) = prefs.edit().putString(KEY_UPLUS_BINDING_KEY, key).apply()

    /**
     * Example: isHasRefereeMan false stores "" in both fields, so hasRefereeSetting turns false;
     * true with a null locationName also stores "", which reads as no referee.
     */
    fun saveHasRefereeInfo(info: HasRefereeInfo) {
        setRefereeStore(if (info.isHasRefereeMan) info.locationName.orEmpty() else "")
        setRefereeName(if (info.isHasRefereeMan) info.name.orEmpty() else "")
    }

    /** Forgets the member's own settings: the e-mail notification settings and the referee. */
    fun reset() = prefs.edit().remove(KEY_EMAIL).remove(KEY_REFEREE_STORE).remove(KEY_REFEREE_NAME).apply()

    fun isLoggedIn(): Boolean = LoginStatusHelper.isLoggedIn()

    /**
     * Screen labels map onto enum names: promotion is Activity, price drop TraceList, service
     * reply CustomerService.
     */
    fun isPushPromotionEnabled() = isPushEnabled(NotifyProfileType.Activity)
    fun isPushTradeOrderEnabled() = isPushEnabled(NotifyProfileType.TradesOrder)
    fun isPushPriceDropEnabled() = isPushEnabled(NotifyProfileType.TraceList)
    fun isPushServiceReplyEnabled() = isPushEnabled(NotifyProfileType.CustomerService)
    fun isPushECouponEnabled() = isPushEnabled(NotifyProfileType.ECoupon)

    /**
     * Each toggle writes the negation of the value it reads, so toggling an unset topic stores
     * false.
     */
    fun togglePushPromotion() = togglePush(NotifyProfileType.Activity)
    fun togglePushTradeOrder() = togglePush(NotifyProfileType.TradesOrder)
    fun togglePushPriceDrop() = togglePush(NotifyProfileType.TraceList)
    fun togglePushServiceReply() = togglePush(NotifyProfileType.CustomerService)
    fun togglePushECoupon() = togglePush(NotifyProfileType.ECoupon)

    /**
     * Removing the keys rather than writing true brings back the default, so every topic reads on
     * again.
     */
    fun resetPushSettings() = prefs.edit().apply { NotifyProfileType.entries.forEach { remove(KEY_PUSH + it.name) } }.apply()

    /** Takes each known topic's switch from the install's push profile. */
    fun saveAppPushProfile(profile: NotifyProfileReturnCode) = prefs.edit().apply {
        // Only entries whose type equals an enum name are written, so the key matches the one
        // isPushEnabled builds; unknown types are dropped, and topics the profile omits keep their
        // stored value.
        profile.Data.APPPushProfileList
            .filter { entry -> NotifyProfileType.entries.any { it.name == entry.type } }
            .forEach { putBoolean(KEY_PUSH + it.type, it.switchValue) }
    }.apply()

    /**
     * Default true: a topic never saved, or reset, reads as on.
     */
    private fun isPushEnabled(type: NotifyProfileType) = prefs.getBoolean(KEY_PUSH + type.name, true)

    private fun togglePush(type: NotifyProfileType) = prefs.edit().putBoolean(KEY_PUSH + type.name, !isPushEnabled(type)).apply()

    fun isEmailPromotionEnabled() = isEmailEnabled(EMAIL_PROMOTION)
    fun isEmailTradeOrderEnabled() = isEmailEnabled(EMAIL_TRADE_ORDER)
    fun isEmailPriceDropEnabled() = isEmailEnabled(EMAIL_PRICE_DROP)
    fun isEmailServiceReplyEnabled() = isEmailEnabled(EMAIL_SERVICE_REPLY)
    fun isEmailMemberPromotionEnabled() = isEmailEnabled(EMAIL_MEMBER_PROMOTION)
    /**
     * SMS and WhatsApp switches live in the same JSON, so resetEmailSettings and reset clear them
     * too.
     */
    fun isSmsPromotionEnabled() = isEmailEnabled(SMS_PROMOTION)
    fun isWhatsAppPromotionEnabled() = isEmailEnabled(WHATSAPP_PROMOTION)

    fun toggleEmailPromotion() = toggleEmail(EMAIL_PROMOTION)
    fun toggleEmailTradeOrder() = toggleEmail(EMAIL_TRADE_ORDER)
    fun toggleEmailPriceDrop() = toggleEmail(EMAIL_PRICE_DROP)
    fun toggleEmailServiceReply() = toggleEmail(EMAIL_SERVICE_REPLY)
    fun toggleEmailMemberPromotion() = toggleEmail(EMAIL_MEMBER_PROMOTION)
    fun toggleSmsPromotion() = toggleEmail(SMS_PROMOTION)
    fun toggleWhatsAppPromotion() = toggleEmail(WHATSAPP_PROMOTION)

    fun resetEmailSettings() = prefs.edit().remove(KEY_EMAIL).apply()

    fun getEmailNotificationData(): EmailNotificationData? =
        prefs.getString(KEY_EMAIL, null)?.let { gson().fromJson(it, EmailNotificationData::class.java) }

    /**
     * Replaces the whole stored JSON, so saving the server's answer overwrites local toggles.
     */
    fun saveEmailNotificationData(data: EmailNotificationData) = prefs.edit().putString(KEY_EMAIL, gson().toJson(data)).apply()

    /** The language of the member's notifications, else the app's. */
    fun getNotificationLanguage(): String = getEmailNotificationData()?.languageType ?: localeConfig.getLang()

    /**
     * Default false both when nothing is stored and when the stored list lacks the type, the
     * opposite of the push default.
     */
    private fun isEmailEnabled(type: String) =
        getEmailNotificationData()?.notificationSwitches?.firstOrNull { it.type == type }?.isEnable ?: false

    /** Flips the switch of type in the stored settings (a missing switch is added, on). */
    private fun toggleEmail(type: String) {
        // Without stored settings the toggle starts from a default-built EmailNotificationData
        // instead of doing nothing.
        val data = getEmailNotificationData() ?: EmailNotificationData()
        val switch = data.notificationSwitches.firstOrNull { it.type == type }
        // An existing switch is flipped in place; a missing one is added as on, since
        // isEmailEnabled read it as off.
        if (switch == null) data.notificationSwitches.add(EmailNotificationSwitch(type, true)) else switch.isEnable = !switch.isEnable
        saveEmailNotificationData(data)
    }

    companion object {
        const val PREFS_NAME = "com.torlanix.setting"
        private const val KEY_PUSH = "com.torlanix.setting.push."
        private const val KEY_EMAIL = "com.torlanix.setting.emailNotification"
        private const val KEY_REFEREE_REQUIRE_LOGIN = "com.torlanix.setting.referee.requireLogin"
        private const val KEY_REFEREE_EMPLOYEE_COLUMN = "com.torlanix.setting.referee.employeeColumn"
        private const val KEY_REFEREE_STORE = "com.torlanix.setting.referee.store"
        private const val KEY_REFEREE_NAME = "com.torlanix.setting.referee.name"
        private const val KEY_UPLUS_BINDING_KEY = "com.torlanix.setting.uPlusBindingKey"

        /** The kinds of the member's notification switches, as the server names them. */
        private const val EMAIL_PROMOTION = "Promotion"
        /**
         * Compared with the type field of each switch the server sends; a string that matches none
         * reads as off, and a toggle adds a new switch under it.
         */
        private const val EMAIL_TRADE_ORDER = "TradesOrder"
        private const val EMAIL_PRICE_DROP = "TraceList"
        private const val EMAIL_SERVICE_REPLY = "CustomerService"
        private const val EMAIL_MEMBER_PROMOTION = "MemberPromotion"
        private const val SMS_PROMOTION = "SmsPromotion"
        private const val WHATSAPP_PROMOTION = "WhatsAppPromotion"
    }
}
