/*
 * Runs the steps that follow a successful login. It saves the member to MemberStorage and reports
 * the sign-up and the user identity to analytics, both at once and in the calling thread. Then, in
 * the given scope, it fetches the member's registration setting, stores it in
 * RegisterMustFillInfoHolder, and routes on. A setting with missing required fields opens the
 * member-zone setting entry; any other result, a failed fetch included, goes home.
 */
package com.torlanix.module.login.helpers

import android.content.Context
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.api.LoginApiClient
import com.torlanix.base.router.args.RegisterMustFillPageInfo
import com.torlanix.base.router.args.toMemberZoneSettingEntry
import com.torlanix.base.utils.navigator.SchemeRouter
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.core.model.login.LoginType
import com.torlanix.data.model.login.LoginResult
import com.torlanix.module.base.R
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.retrofit.bodyOrThrow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** What follows a login: the member is kept, reported, and sent on to fill the registration or home. */
class AfterLoginHelper(
    private val context: Context,
    private val shopId: Int,
    private val scope: CoroutineScope,
) {
    /**
     * The country code, phone number and country profile id are both saved here and passed on to
     * the must-fill page.
     */
    fun doAfterLogin(
        loginResult: LoginResult,
        loginType: LoginType,
        sessionId: String,
        isFromMemberZone: Boolean,
        countryCode: String,
        phoneNumber: String,
        countryProfileId: Int,
    ) {
        MemberStorage.saveLogin(loginResult.memberId, loginResult.memberCode, countryCode, phoneNumber, countryProfileId)
        // The when has no else, so it compiles only while it covers every LoginType; a new login
        // type needs its own branch here.
        val method = when (loginType) {
            LoginType.Phone -> context.getString(R.string.fa_login_method_phone)
        }
        AnalyticsManager.getInstance().run {
            trackSignUp(method, context.getString(R.string.fa_login_status_finish), null, sessionId)
            setUserIdentity(loginResult.memberCode, phoneNumber)
        }
        scope.launch {
            // Without the member's registration setting, nothing is known to be missing.
            val setting = runCatching {
                LoginApiClient.getRegistrationSettingMember(shopId, loginResult.memberId).bodyOrThrow().data
            }.getOrNull()
            // The holder is set even when the fetch failed, so a null replaces any setting kept
            // from an earlier member.
            RegisterMustFillInfoHolder.setRegistrationSettingMember(setting)
            // For example, null or empty missingRequiredFields send the member home.
            if (setting != null && !setting.missingRequiredFields.isNullOrEmpty()) {
                NyRouteDestinations.toMemberZoneSettingEntry(
                    RegisterMustFillPageInfo(false, setting),
                    isFromMemberZone,
                    countryCode,
                    phoneNumber,
                    countryProfileId,
                ).navigate(context)
            } else {
                SchemeRouter.routeToHome(context)
            }
        }
    }
}
