/*
 * Turns SettingsIntent values from a settings screen into state changes and one-off side effects.
 * Each intent enters through handleIntent, which dispatches to a private handler; handlers change
 * or fetch settings through settingsRepo and then call rebuildUiState, which regenerates the rows
 * from the repository snapshot via rowMapper. Screen state is held in a MutableStateFlow exposed
 * read-only, while navigation, toasts and dialogs are sent through a buffered Channel read as a
 * Flow. Network work runs in viewModelScope, and uncaught failures are passed to ApiErrorHandler.
 */
package com.torlanix.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlanix.R
import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.base.utils.datetimeformatter.TimeUtils
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.settings.mvi.LinkType
import com.torlanix.settings.mvi.SettingsIntent
import com.torlanix.settings.mvi.SettingsSideEffect
import com.torlanix.settings.mvi.SettingsUiState
import com.torlanix.settings.mvi.ToggleType
import com.torlanix.settings.mvi.UiText
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val settingsRepo: SettingsRepo,
    private val rowMapper: SettingsRowMapper,
    private val config: SettingsConfig,
    private val versionName: String,
) : ViewModel() {

    /**
     * Rows are regenerated from the repository, but refereeOfflineDescription and
     * smsConfirmDialogVisible are only set here, so every update uses copy to keep the fields it
     * does not touch.
     */
    private val uiStateFlow = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = uiStateFlow.asStateFlow()

    /**
     * With a buffer, effects sent while no collector is active are held until one collects.
     * receiveAsFlow hands each effect to a single collector.
     */
    private val sideEffectChannel = Channel<SettingsSideEffect>(Channel.BUFFERED)
    val sideEffects: Flow<SettingsSideEffect> = sideEffectChannel.receiveAsFlow()

    fun handleIntent(intent: SettingsIntent) {
        when (intent) {
            is SettingsIntent.Load -> load()
            is SettingsIntent.Refresh -> rebuildUiState()
            is SettingsIntent.ToggleClicked -> onToggleClicked(intent.type)
            is SettingsIntent.LinkClicked -> onLinkClicked(intent.type)
            is SettingsIntent.NotificationLangClicked ->
                emitSideEffect(SettingsSideEffect.NavigateToSwitchNotificationLang)
            is SettingsIntent.ReturnedFromLoginForNotification -> {
                // Return from login — re-fetch notification settings
                refetchNotificationSetting()
            }
            is SettingsIntent.RefereeReturnedFromLogin -> {
                // When login did not succeed, this intent does nothing.
                if (intent.isLoggedIn) {
                    refetchRefereeAfterLogin()
                }
            }
            is SettingsIntent.ConfirmSmsOff -> {
                // The dialog is hidden before performSmsToggle starts its coroutine, so it is
                // closed whether or not the toggle succeeds.
                uiStateFlow.update { it.copy(smsConfirmDialogVisible = false) }
                performSmsToggle()
            }
            is SettingsIntent.DismissSmsDialog -> {
                uiStateFlow.update { it.copy(smsConfirmDialogVisible = false) }
            }
        }
    }

    /**
     * Makes load run at most once per view model instance. Refresh rebuilds the rows without
     * fetching anything.
     */
    private var loadStarted = false

    private fun load() {
        if (loadStarted) return
        loadStarted = true

        // Logged-out users start from reset settings. Referee settings are cleared in every case,
        // so the first rows show no referee setting until fetchAndReconcileRefereeProfile fills it
        // back in.
        if (!config.isLoggedIn) {
            settingsRepo.resetSetting()
        }
        settingsRepo.clearRefereeSetting()
        // Shows rows from local data right away, before any fetch finishes.
        rebuildUiState()

        viewModelScope.launch {
            try {
                // coroutineScope waits for all child launches. If one throws, its siblings are
                // cancelled and the exception reaches the catch, which skips the rebuild below.
                // getOrThrow turns a failed email Result into such an exception.
                coroutineScope {
                    launch { settingsRepo.fetchAppPushProfile() }
                    if (config.isLoggedIn) {
                        launch { settingsRepo.fetchEmailNotificationSetting().getOrThrow() }
                    }
                    launch {
                        if (settingsRepo.isSidebarRefereeEnabled()) {
                            settingsRepo.enableRefereeBinding()
                        }
                    }
                    launch { fetchAndReconcileRefereeProfile() }
                }
                rebuildUiState()
            } catch (e: Throwable) {
                ApiErrorHandler.handleError(e)
            }
        }
    }

    /**
     * Does nothing when logged out. A failed Result shows an error whose message is passed only
     * for IllegalStateException and is null otherwise, and the rows are rebuilt either way.
     */
    private fun refetchNotificationSetting() {
        if (!config.isLoggedIn) return

        viewModelScope.launch {
            try {
                settingsRepo.fetchEmailNotificationSetting()
                    .onFailure { e ->
                        emitSideEffect(
                            SettingsSideEffect.ShowError(
                                (e as? IllegalStateException)?.message,
                            ),
                        )
                    }
                rebuildUiState()
            } catch (e: Throwable) {
                ApiErrorHandler.handleError(e)
            }
        }
    }

    private fun refetchRefereeAfterLogin() {
        viewModelScope.launch {
            try {
                // Rows are rebuilt before navigating, so they already reflect the fetched referee
                // state. Navigation happens only for the NavigateToBind result.
                val result = settingsRepo.fetchIsHasReferee(isNeedNavigationToRefereeMan = true)
                rebuildUiState()

                if (result == FetchIsHasRefereeResult.NavigateToBind) {
                    emitSideEffect(
                        SettingsSideEffect.NavigateToAppReferee(
                            isShowEmployee = config.isRefereeEmployeeColumnVisible,
                        ),
                    )
                }
            } catch (e: Throwable) {
                ApiErrorHandler.handleError(e)
            }
        }
    }

    private fun onLinkClicked(type: LinkType) {
        when (type) {
            LinkType.UPDATE_CHECK -> checkForAppUpdate()
            LinkType.RATE_APP -> emitSideEffect(SettingsSideEffect.NavigateToRateUs)
            LinkType.REFEREE -> onRefereeClicked()
            LinkType.PRIVACY -> emitSideEffect(SettingsSideEffect.NavigateToPrivacy)
            LinkType.SERVICE_ANNOUNCEMENT ->
                emitSideEffect(SettingsSideEffect.NavigateToServiceAnnouncement)
            LinkType.CLEAN_CACHE -> emitSideEffect(SettingsSideEffect.ShowCleanCacheToast)
            LinkType.LICENSES -> emitSideEffect(SettingsSideEffect.NavigateToLicenses)
        }
    }

    private fun onRefereeClicked() {
        // While offline, the description is stored first and rebuildUiState reads it from the
        // current state to put it into the rows. No navigation follows.
        if (!config.isNetworkAvailable) {
            uiStateFlow.update {
                it.copy(refereeOfflineDescription = UiText.Res(R.string.setting_referee_msg3))
            }
            rebuildUiState()
            return
        }

        // Clear offline description
        uiStateFlow.update { it.copy(refereeOfflineDescription = null) }
        rebuildUiState()

        val isRefereeLoginRequired = config.isRefereeLoginRequired
        // Login here is read from LoginStatusHelper, while the toggle handlers read
        // config.isLoggedIn.
        val isLoggedIn = LoginStatusHelper.isLoggedIn()

        if (isRefereeLoginRequired && !isLoggedIn) {
            // Need login first
            emitSideEffect(SettingsSideEffect.NavigateToLoginForReferee)
            return
        }

        // Navigate to AppReferee
        emitSideEffect(
            SettingsSideEffect.NavigateToAppReferee(
                isShowEmployee = config.isRefereeEmployeeColumnVisible,
            ),
        )
    }

    private fun onToggleClicked(type: ToggleType) {
        viewModelScope.launch {
            try {
                when (resolveToggleGroup(type)) {
                    ToggleGroup.Push -> {
                        // Push toggles need no login. The local value is flipped and shown before
                        // the upload, and a failed upload shows a toast without flipping it back.
                        settingsRepo.togglePushSetting(type)
                        rebuildUiState()
                        runCatching { settingsRepo.uploadPushProfile(type) }
                            .onFailure {
                                emitSideEffect(SettingsSideEffect.ShowUpdateFailToast)
                            }
                    }
                    ToggleGroup.Email -> {
                        // A logged-out Email toggle still changes the local value before asking
                        // for login. Sms and WhatsApp send the user to login without changing
                        // anything.
                        if (!config.isLoggedIn) {
                            settingsRepo.toggleEmailSetting(type)
                            emitSideEffect(SettingsSideEffect.NavigateToLoginForNotification)
                            return@launch
                        }
                        settingsRepo.toggleEmailSetting(type)
                        rebuildUiState()
                        settingsRepo.updateVipMemberEmailNotification()
                            .onFailure { e ->
                                emitSideEffect(
                                    SettingsSideEffect.ShowError(
                                        (e as? IllegalStateException)?.message,
                                    ),
                                )
                            }
                    }
                    ToggleGroup.Sms -> {
                        if (!config.isLoggedIn) {
                            emitSideEffect(SettingsSideEffect.NavigateToLoginForNotification)
                            return@launch
                        }
                        // When a referee setting exists, a confirmation dialog is shown first.
                        // ConfirmSmsOff then runs performSmsToggle, and DismissSmsDialog only
                        // hides the dialog.
                        if (settingsRepo.hasRefereeSetting()) {
                            uiStateFlow.update { it.copy(smsConfirmDialogVisible = true) }
                        } else {
                            performSmsToggle()
                        }
                    }
                    ToggleGroup.WhatsApp -> {
                        if (!config.isLoggedIn) {
                            emitSideEffect(SettingsSideEffect.NavigateToLoginForNotification)
                            return@launch
                        }
                        // WhatsApp always toggles the fixed WHATSAPP_PROMOTION type and saves
                        // through the same call as the Email group.
                        settingsRepo.toggleEmailSetting(ToggleType.WHATSAPP_PROMOTION)
                        rebuildUiState()
                        settingsRepo.updateVipMemberEmailNotification()
                            .onFailure { e ->
                                emitSideEffect(
                                    SettingsSideEffect.ShowError(
                                        (e as? IllegalStateException)?.message,
                                    ),
                                )
                            }
                    }
                }
            } catch (e: Throwable) {
                ApiErrorHandler.handleError(e)
            }
        }
    }

    /**
     * Launches its own coroutine, so when called from onToggleClicked it runs as a separate job
     * whose errors are caught by its own handler.
     */
    private fun performSmsToggle() {
        viewModelScope.launch {
            try {
                settingsRepo.toggleEmailSetting(ToggleType.SMS_PROMOTION)
                rebuildUiState()
                settingsRepo.updateVipMemberEmailNotification()
                    .onFailure { e ->
                        emitSideEffect(
                            SettingsSideEffect.ShowError(
                                (e as? IllegalStateException)?.message,
                            ),
                        )
                    }
            } catch (e: Throwable) {
                ApiErrorHandler.handleError(e)
            }
        }
    }

    /**
     * update applies the lambda atomically and may run it again if the state changed meanwhile.
     * Only rows is replaced, built with the current refereeOfflineDescription.
     */
    private fun rebuildUiState() {
        uiStateFlow.update { current ->
            current.copy(
                rows = rowMapper.createRows(
                    snapshot = settingsRepo.getSnapshot(),
                    config = config,
                    versionName = versionName,
                    refereeOfflineDescription = current.refereeOfflineDescription,
                ),
            )
        }
    }

    private fun checkForAppUpdate() {
        val nonGooglePlayVersion = config.nonGooglePlayStringValue
        val currentVersionCode = parseVersionCode(versionName)
        val newVersionCode = parseVersionCode(nonGooglePlayVersion)

        // Example: versionName "1.2.3" gives 1002003 and "1.3.0" gives 1003000, a difference of
        // 997, so the update dialog shows if shouldCheckUpdate also passes. An unparseable remote
        // value gives 0, which makes the difference negative and shows the no-update dialog.
        if (newVersionCode - currentVersionCode > 0 && shouldCheckUpdate()) {
            emitSideEffect(SettingsSideEffect.ShowUpdateAppDialog)
        } else {
            emitSideEffect(SettingsSideEffect.ShowNoUpdateDialog)
        }
    }

    /**
     * Maps "major.minor.patch" to one comparable Int, e.g. "1.2.3" gives 1*1000000 + 2*1000 + 3 =
     * 1002003. Any name without exactly three dot-separated parts, or with a non-numeric part,
     * gives 0.
     */
    private fun parseVersionCode(name: String): Int {
        // The dot is escaped because a bare "." in a Regex matches any character.
        val segments = name.split(Regex("\\."))
        if (segments.size == 3) {
            var result = 0
            // Each elvis returns 0 from the whole function as soon as one part is not a number.
            result += (segments[0].toIntOrNull() ?: return 0) * 1000000
            result += (segments[1].toIntOrNull() ?: return 0) * 1000
            result += (segments[2].toIntOrNull() ?: return 0)
            return result
        }
        return 0
    }

    private fun shouldCheckUpdate(): Boolean {
        val now = TimeUtils.now()
        // The config value is multiplied by 1000 to compare it in the same millisecond units as
        // hoursInMillis. The check passes once at least 12 hours have passed, so a value 6 hours
        // old gives false.
        val lastUpdateTime = config.nonGooglePlayLongValue * 1000
        val delta = TimeUtils.hoursInMillis(12)
        return (now - lastUpdateTime) >= delta
    }

    private suspend fun fetchAndReconcileRefereeProfile() {
        // A null profile leaves the referee setting as load cleared it.
        val appRefereeProfile = settingsRepo.fetchAppRefereeProfile() ?: return

        // The referee status is fetched when the profile is enabled or the user is logged in,
        // without navigation. Otherwise the referee setting is cleared.
        if (appRefereeProfile.isEnabled() ||
            LoginStatusHelper.isLoggedIn()
        ) {
            settingsRepo.fetchIsHasReferee(isNeedNavigationToRefereeMan = false)
        } else {
            settingsRepo.clearRefereeSetting()
        }
    }

    private fun emitSideEffect(effect: SettingsSideEffect) {
        // trySend never suspends. Its result is ignored, so an effect that cannot be buffered is
        // not delivered.
        sideEffectChannel.trySend(effect)
    }

    /**
     * Groups toggles by the save path and login rule they share in onToggleClicked.
     */
    private enum class ToggleGroup { Push, Email, Sms, WhatsApp }

    /**
     * As an expression, this when must cover every ToggleType, so a new type will not compile
     * until it is given a group.
     */
    private fun resolveToggleGroup(type: ToggleType): ToggleGroup = when (type) {
        ToggleType.PUSH_PROMOTION,
        ToggleType.PUSH_TRADE_ORDER,
        ToggleType.PUSH_PRICE_DROP,
        ToggleType.PUSH_SERVICE_REPLY,
        ToggleType.PUSH_ECOUPON,
        -> ToggleGroup.Push

        ToggleType.EMAIL_PROMOTION,
        ToggleType.EMAIL_TRADE_ORDER,
        ToggleType.EMAIL_PRICE_DROP,
        ToggleType.EMAIL_SERVICE_REPLY,
        ToggleType.EMAIL_MEMBER_PROMOTION,
        -> ToggleGroup.Email

        ToggleType.SMS_PROMOTION -> ToggleGroup.Sms
        ToggleType.WHATSAPP_PROMOTION -> ToggleGroup.WhatsApp
    }

    companion object
}
