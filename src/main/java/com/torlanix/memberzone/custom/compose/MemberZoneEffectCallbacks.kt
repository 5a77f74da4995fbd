package com.torlanix.memberzone.custom.compose

import com.torlanix.base.modulecontract.login.MemberPresentDialogPresentType
import com.torlanix.data.model.memberzone.BindingLineMemberResult

/**
 * Callbacks invoked by [MemberZoneEffectHost] when side effects are emitted.
 *
 * The composable host dispatches
 * [com.torlanix.memberzone.custom.state.MemberZoneEffect] values via [handleEffect].
 */
class MemberZoneEffectCallbacks(
    val onNavigateToMemberSetting: () -> Unit,
    val onShowToast: (String) -> Unit,
    val onShowApiError: (Boolean) -> Unit,
    val onShowCustomLayoutErrorWithRetry: () -> Unit,
    val onForceReLogin: () -> Unit,
    val onShowOpenCardPresentPopup: (MemberPresentDialogPresentType, String) -> Unit,
    val onPerformLocalLogout: () -> Unit,
    val onNavigateToChangePassword: (countryCode: String, phoneNumber: String?) -> Unit,
    val onShowPasswordNotSetPopup: () -> Unit,
    val onNavigateToChecksumPage: () -> Unit,
    val onShowLineBindingEntryDialog: () -> Unit,
    val onShowLineBindingResult: (BindingLineMemberResult) -> Unit,
    val onStartLineLogin: (channelId: String) -> Unit
)
