/*
 * Gathers the flags a settings screen needs into one object: module switches from NyConfigV2,
 * login and network state, the injected NySetting and values kept in NonGooglePlayPrefs. Every
 * member is a getter or function with no backing field, so each read asks its source again and
 * reflects changes made since the object was built.
 */
package com.torlanix.settings

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.torlanix.base.repo.sharedprefs.NonGooglePlayPrefs
import com.torlanix.base.utils.NetworkUtils
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.core.model.config.data.Modules

@StabilityInferred(parameters = 0)
class SettingsConfig(@JvmField val context: Context, @JvmField val setting: NySetting) {
    val isECouponEnabled: Boolean
        get() = NyConfigV2.isModuleEnabled(Modules.ECoupon)

    /**
     * Comes from the injected setting rather than from NyConfigV2.
     */
    val isRefereeLoginRequired: Boolean
        get() = setting.isEnabled()

    fun isRefereeEnabled(): Boolean {
        return NyConfigV2.isModuleEnabled(Modules.Referee)
    }

    val isWhatsAppEnabled: Boolean
        get() = NyConfigV2.isFeatureEnabled()

    val isRefereeEmployeeColumnVisible: Boolean
        get() = setting.isActive()

    val isLoggedIn: Boolean
        get() = LoginStatusHelper.isLoggedIn()

    /**
     * Checked through the stored context at call time, so two reads can differ.
     */
    val isNetworkAvailable: Boolean
        get() = NetworkUtils.isNetworkAvailable(context)

    /**
     * The prefs instance is fetched from the context on each read, here and in both value getters
     * below.
     */
    val isNonGooglePlayEnabled: Boolean
        get() = NonGooglePlayPrefs.getInstance(context).isEnabled()

    val isServiceAnnouncementEnabled: Boolean
        get() = NyConfigV2.isOptionEnabled()

    /**
     * The member's own settings (e-mail, SMS and WhatsApp notifications, the notification language)
     * come with the member module.
     */
    fun isMemberSettingsEnabled(): Boolean {
        return NyConfigV2.isModuleEnabled(Modules.MemberModule)
    }

    val nonGooglePlayLongValue: Long
        get() = NonGooglePlayPrefs.getInstance(context).getLongValue()

    val nonGooglePlayStringValue: String
        get() = NonGooglePlayPrefs.getInstance(context).getStringValue()
}
