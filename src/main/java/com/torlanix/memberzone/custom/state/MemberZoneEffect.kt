/*
 * Lists the one-shot events the member zone screen can emit: toasts, error and gift popups, logout
 * or re-login, navigation, and LINE binding and login steps.
 */
package com.torlanix.memberzone.custom.state

import com.torlanix.base.modulecontract.login.MemberPresentDialogPresentType
import com.torlanix.data.model.memberzone.BindingLineMemberResult

/**
 * Because the interface is sealed, an exhaustive when over these effects must handle every case,
 * so adding a new effect makes such handlers fail to compile until they cover it.
 */
sealed interface MemberZoneEffect {

    data class ShowToast(val message: String) : MemberZoneEffect

    data object ShowCustomLayoutErrorPopup : MemberZoneEffect

    data class ShowApiErrorPopup(val shouldBackToHome: Boolean) : MemberZoneEffect

    data class ShowOpenCardPresentPopup(
        val presentType: MemberPresentDialogPresentType,
        val presentName: String,
    ) : MemberZoneEffect

    data object PerformLocalLogout : MemberZoneEffect

    data object ForceReLogin : MemberZoneEffect

    data object GoToChecksumPage : MemberZoneEffect

    data object ShowPasswordNotSetPopup : MemberZoneEffect

    data class GoToChangePasswordPage(val countryCode: String, val phoneNumber: String) : MemberZoneEffect

    data object ShowLineBindingEntryDialog : MemberZoneEffect

    data class ShowLineBindingResult(val result: BindingLineMemberResult) : MemberZoneEffect

    data class StartLineLogin(val channelId: String) : MemberZoneEffect
}
