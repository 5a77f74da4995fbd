package com.torlanix.settings

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.torlanix.base.repo.sharedprefs.NonGooglePlayPrefs
import com.torlanix.base.utils.NetworkUtils
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.core.model.config.data.Modules

/**
 * Every check reads its source on each call and this class caches nothing, so two calls can
 * disagree if config, login state, network or prefs change in between.
 */
@StabilityInferred(parameters = 0)
class SettingsConfig(@JvmField val context: Context, @JvmField val setting: NySetting) {
    fun isECouponEnabled(): Boolean {
        return NyConfigV2.isModuleEnabled(Modules.ECoupon)
    }

    fun isSettingEnabled(): Boolean {
        return setting.isEnabled()
    }

    fun isRefereeEnabled(): Boolean {
        return NyConfigV2.isModuleEnabled(Modules.Referee)
    }

    fun isConfigFeatureEnabled(): Boolean {
        return NyConfigV2.isFeatureEnabled()
    }

    fun isSettingActive(): Boolean {
        return setting.isActive()
    }

    fun isLoggedIn(): Boolean {
        return LoginStatusHelper.isLoggedIn()
    }

    /**
     * The result holds only at the moment of the call.
     */
    fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isNetworkAvailable(context)
    }

    /**
     * The prefs instance is looked up on every call rather than held.
     */
    fun isNonGooglePlayEnabled(): Boolean {
        return NonGooglePlayPrefs.getInstance(context).isEnabled()
    }

    fun isConfigOptionEnabled(): Boolean {
        return NyConfigV2.isOptionEnabled()
    }

    fun getNonGooglePlayLongValue(): Long {
        return NonGooglePlayPrefs.getInstance(context).getLongValue()
    }

    fun getNonGooglePlayStringValue(): String {
        return NonGooglePlayPrefs.getInstance(context).getStringValue()
    }
}
