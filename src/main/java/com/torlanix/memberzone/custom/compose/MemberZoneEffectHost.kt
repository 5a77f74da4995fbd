/*
 * Connects CustomMemberZoneViewModel to the screen through two coroutines. One waits for member
 * data, then either opens member settings or passes the loaded carrier code to onCodeChanged. The
 * other collects the view model's effects and hands each one to handleEffect, which maps it to the
 * matching callback. Both run as LaunchedEffect blocks, so they start when the host enters
 * composition and are cancelled when it leaves.
 */
package com.torlanix.memberzone.custom.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.torlanix.memberzone.custom.CustomMemberZoneViewModel
import com.torlanix.memberzone.custom.state.MemberZoneEffect

/**
 * Sets up [LaunchedEffect] bodies for initial data-loading and effect collection.
 */
@Composable
internal fun MemberZoneEffectHost(
    viewModel: CustomMemberZoneViewModel,
    callbacks: MemberZoneEffectCallbacks
) {
    // Keyed on Unit, so this runs once each time the host enters composition and is not restarted
    // by recomposition.
    LaunchedEffect(Unit) {
        viewModel.awaitMemberLoaded()
        if (viewModel.shouldShowVipEntry()) {
            callbacks.onNavigateToMemberSetting()
        } else {
            // If the wrapper, any nested field or carrierCode is null, orEmpty makes onCodeChanged
            // receive an empty string.
            val code = viewModel.getMemberWrapperFlow().value
                ?.vipMemberDataRoot?.datum?.vipMemberInfo?.carrierCode.orEmpty()
            viewModel.onCodeChanged(code)
        }
    }

    // Effects are collected only while the lifecycle is at least STARTED; a failing
    // callback is caught so that collection keeps running.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner, so a different owner cancels this collection and starts a new one
    // bound to that owner.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.getEffects().collect { effect -> runCatching { handleEffect(effect, callbacks) } }
        }
    }
}

/** Dispatches a single [MemberZoneEffect] to the corresponding [callbacks] entry. */
internal fun handleEffect(effect: MemberZoneEffect, callbacks: MemberZoneEffectCallbacks) {
    // Object cases match by equality, and cases that carry data match with is; their fields are
    // passed to the callback unchanged.
    when (effect) {
        is MemberZoneEffect.ShowToast -> callbacks.onShowToast(effect.message)
        is MemberZoneEffect.ShowApiErrorPopup -> callbacks.onShowApiError(effect.shouldBackToHome)
        MemberZoneEffect.ShowCustomLayoutErrorPopup -> callbacks.onShowCustomLayoutErrorWithRetry()
        MemberZoneEffect.ForceReLogin -> callbacks.onForceReLogin()
        is MemberZoneEffect.ShowOpenCardPresentPopup -> callbacks.onShowOpenCardPresentPopup(
            effect.presentType,
            effect.presentName
        )
        MemberZoneEffect.PerformLocalLogout -> callbacks.onPerformLocalLogout()
        is MemberZoneEffect.GoToChangePasswordPage -> callbacks.onNavigateToChangePassword(
            effect.countryCode,
            effect.phoneNumber
        )
        MemberZoneEffect.ShowPasswordNotSetPopup -> callbacks.onShowPasswordNotSetPopup()
        MemberZoneEffect.GoToChecksumPage -> callbacks.onNavigateToChecksumPage()
        MemberZoneEffect.ShowLineBindingEntryDialog -> callbacks.onShowLineBindingEntryDialog()
        is MemberZoneEffect.ShowLineBindingResult -> callbacks.onShowLineBindingResult(effect.result)
        is MemberZoneEffect.StartLineLogin -> callbacks.onStartLineLogin(effect.channelId)
    }
}
