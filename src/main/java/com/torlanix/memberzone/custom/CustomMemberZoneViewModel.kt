/*
 * Backs the member zone screen by turning member, layout-block, barcode, loading and carrier-code
 * state into one UI state and by sending one-time screen effects. Each of the five state flows has
 * its own writers, and a combine merges them into MemberZoneUiState. Most user actions launch a
 * coroutine in viewModelScope and report through effects, often turning a thrown exception into
 * the API error popup. Full loads run through loading(), then applyResult, then applyLoadedResult.
 * That path pushes the member to the repository, which the init collector mirrors back into
 * memberWrapperFlow, and then starts the LINE post-load check.
 */
package com.torlanix.memberzone.custom

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.member.memberzone.MemberStatusEnum
import com.torlanix.core.model.config.data.Modules
import com.torlanix.data.model.memberzone.BindingLineMemberResult
import com.torlanix.data.model.memberzone.custom.Block
import com.torlanix.memberzone.PhotoControllerViewModel
import com.torlanix.memberzone.custom.data.MemberWrapper
import com.torlanix.memberzone.custom.state.MemberZoneEffect
import com.torlanix.memberzone.custom.state.MemberZoneUiState
import com.torlanix.memberzone.custom.usecase.LineBindingUseCase
import com.torlanix.memberzone.custom.usecase.LoadMemberZoneUseCase
import com.torlanix.memberzone.custom.usecase.ExpressVerifyResult
import com.torlanix.memberzone.custom.usecase.LoadResult
import com.torlanix.memberzone.custom.usecase.LogoutResult
import com.torlanix.memberzone.custom.usecase.PasswordStatusResult
import com.torlanix.memberzone.custom.usecase.PhotoUpdateResult
import com.torlanix.memberzone.custom.usecase.RefreshLayoutResult
import com.torlanix.memberzone.custom.usecase.LogoutUseCase
import com.torlanix.memberzone.custom.usecase.PhotoUpdateUseCase
import com.torlanix.memberzone.custom.usecase.ResetPasswordUseCase
import com.torlanix.sidebar.helper.MemberHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Also serves as the PhotoControllerViewModel, so a successful photo upload or a photo delete
 * leads to a full member zone reload.
 */
internal class CustomMemberZoneViewModel(
    private val memberHelper: MemberHelper,
    private val repo: CustomMemberZoneRepo,
    private val loadUseCase: LoadMemberZoneUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val photoUpdateUseCase: PhotoUpdateUseCase,
    private val lineBindingUseCase: LineBindingUseCase,
) : ViewModel(), PhotoControllerViewModel {

    // --- State Flows ---
    private val memberWrapperFlow: MutableStateFlow<MemberWrapper?> = MutableStateFlow(null)

    /**
     * Only applyLoadedResult replaces the blocks; loadMemberZoneData leaves them unchanged.
     */
    private val blocksFlow: MutableStateFlow<List<Block>> = MutableStateFlow(emptyList())

    /**
     * Null means the barcode has not been generated yet. Nothing here resets it, so after the
     * first bitmap is stored, ensureBarcodeImage does no more work.
     */
    private val barcodeImageFlow: MutableStateFlow<Bitmap?> = MutableStateFlow(null)

    private val isLoadingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Written only by onCodeChanged: true for a non-empty carrier code, false for an empty one.
     */
    private val hasCarrierCodeFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    init {
        // Mirror the repository's member wrapper into this view model's state.
        viewModelScope.launch {
            // This collection runs for as long as viewModelScope lives. Each wrapper the
            // repository emits replaces the one held here, including any value written directly
            // through getMemberWrapperFlow.
            repo.getMemberWrapperFlow().collect { wrapper ->
                getMemberWrapperFlow().value = wrapper
            }
        }
    }

    /**
     * All five sources are StateFlows, so combine emits as soon as it is collected.
     * WhileSubscribed with no timeout starts the combine on the first subscriber and stops it when
     * the last one leaves; MemberZoneUiState() is the value seen before the first combined
     * emission.
     */
    private val uiStateFlow: StateFlow<MemberZoneUiState> =
        combine(
            memberWrapperFlow,
            blocksFlow,
            barcodeImageFlow,
            isLoadingFlow,
            hasCarrierCodeFlow,
        ) { memberWrapper, blocks, barcodeImage, isLoading, hasCarrierCode ->
            MemberZoneUiState(
                member = memberWrapper,
                blocks = blocks,
                barcodeImage = barcodeImage,
                isLoading = isLoading,
                hasCarrierCode = hasCarrierCode,
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            MemberZoneUiState(),
        )

    /**
     * With UNLIMITED capacity, effects sent while nothing collects are buffered, not dropped.
     * receiveAsFlow hands each effect to only one collector.
     */
    private val effectChannel: Channel<MemberZoneEffect> = Channel(Channel.UNLIMITED)
    private val effectFlow: Flow<MemberZoneEffect> = effectChannel.receiveAsFlow()

    /**
     * Waits until [memberWrapperFlow] holds a wrapper with a non-null member ID.
     */
    suspend fun awaitMemberLoaded() = memberWrapperFlow.first { it?.memberId != null }

    // --- Data Loading ---

    fun loadMemberZoneData() {
        // Calls the use case directly, with no loading flag. It only updates the wrapper or shows
        // the API error popup: blocks, toasts, post-load checks and the layout-missing and
        // phantom-member cases get no action here.
        when (val result = loadUseCase.getLoadResult()) {
            is LoadResult.Loaded -> {
                repo.updateCurrentWrapper(result.member)
            }

            is LoadResult.ApiError -> {
                sendEffect(MemberZoneEffect.ShowApiErrorPopup(result.shouldBackToHome))
            }

            LoadResult.NoCachedCustomLayout -> {}

            LoadResult.PhantomMember -> {}
        }
    }

    /**
     * Sends the effects of a load: the loaded member and blocks, a force re-login for a phantom
     * member, the retry popup when there is no layout, or the API error popup.
     */
    private fun applyResult(result: LoadResult) {
        // This is the single place that maps every LoadResult case to its effect for the loads
        // started through loading().
        when (result) {
            is LoadResult.Loaded -> applyLoadedResult(result)
            is LoadResult.ApiError -> sendEffect(MemberZoneEffect.ShowApiErrorPopup(result.shouldBackToHome))
            LoadResult.NoCachedCustomLayout -> sendEffect(MemberZoneEffect.ShowCustomLayoutErrorPopup)
            LoadResult.PhantomMember -> sendEffect(MemberZoneEffect.ForceReLogin)
        }
    }

    /** Loads with the progress bar shown; a request that fails shows the API error popup. */
    private suspend fun loading(load: suspend () -> LoadResult) {
        setLoading(true)
        // Any exception from load becomes ApiError(shouldBackToHome = false), so a failed request
        // shows the popup but keeps the user on the screen. The flag is cleared only after the
        // result's effects have been sent.
        applyResult(runCatching { load() }.getOrElse { LoadResult.ApiError(shouldBackToHome = false) })
        setLoading(false)
    }

    private fun applyLoadedResult(result: LoadResult.Loaded) {
        // The wrapper is updated before the blocks and effects, so effects that follow refer to
        // the new member.
        repo.updateCurrentWrapper(result.member)
        blocksFlow.value = result.blocks
        // The toast is sent only for a non-null, non-empty message.
        result.customLinkToast?.takeIf { it.isNotEmpty() }?.let {
            sendEffect(MemberZoneEffect.ShowToast(it))
        }
        result.openCardPresent?.let {
            sendEffect(MemberZoneEffect.ShowOpenCardPresentPopup(it.presentType, it.presentName))
        }
        // A password-setting failure still keeps the loaded data and only adds the error popup.
        if (result.passwordSettingFailed) {
            sendEffect(MemberZoneEffect.ShowApiErrorPopup(shouldBackToHome = false))
        }
        loadUseCase.updateMember(result.member)
        // onPostLoad launches its own coroutine, so any line-binding dialog comes after the
        // effects sent above.
        onPostLoad()
    }

    fun onPostLoad() {
        viewModelScope.launch {
            // A thrown exception counts as false, so the dialog is not shown.
            if (runCatching { lineBindingUseCase.runPostLoadFlow() }.getOrDefault(false)) {
                sendEffect(MemberZoneEffect.ShowLineBindingEntryDialog)
            }
        }
    }

    // --- User Actions ---

    /** Loads the member zone with the cached layout; without one, the layout is fetched first. */
    fun fetchMemberZoneData() {
        viewModelScope.launch {
            loading {
                loadUseCase.load().let { result ->
                    if (result == LoadResult.NoCachedCustomLayout && loadUseCase.refreshLayout() == RefreshLayoutResult.Refreshed) {
                        loadUseCase.load()
                    } else {
                        result
                    }
                }
            }
        }
    }

    /** Fetches the layout again, then loads the member zone with it. */
    fun fetchVipMemberDisplayLayout() {
        viewModelScope.launch {
            loading {
                // The refresh result is ignored; load runs either way.
                loadUseCase.refreshLayout()
                loadUseCase.load()
            }
        }
    }

    fun getMemberBoundLineState() {
        viewModelScope.launch {
            // Nothing is read back here, and no effect is sent.
            lineBindingUseCase.refreshBoundState()
        }
    }

    fun logout() {
        viewModelScope.launch {
            when (logoutUseCase.logout()) {
                LogoutResult.Done -> sendEffect(MemberZoneEffect.PerformLocalLogout)
            }
        }
    }

    /** Saves the member's new e-invoice carrier code, then loads the member zone again. */
    fun updateCarrierCode(code: String) {
        viewModelScope.launch {
            // Both a false result and an exception show the popup. On success, the carrier-code
            // flag is set before the reload. fetchMemberZoneData launches its own coroutine, so
            // this one ends without waiting for it.
            if (runCatching { repo.updateCarrierCode(code) }.getOrDefault(false)) {
                onCodeChanged(code)
                fetchMemberZoneData()
            } else {
                sendEffect(MemberZoneEffect.ShowApiErrorPopup(shouldBackToHome = false))
            }
        }
    }

    fun onExpressVerifyRequested(getRecaptchaToken: suspend () -> String) {
        viewModelScope.launch {
            // An exception from the token provider or from the verification becomes Failed(""),
            // which leads to the same generic error popup as any other failure.
            val result = runCatching { resetPasswordUseCase.verifyRecaptcha(getRecaptchaToken()) }
                .getOrDefault(ExpressVerifyResult.Failed(""))
            when (result) {
                ExpressVerifyResult.GoToChecksumPage -> sendEffect(MemberZoneEffect.GoToChecksumPage)
                is ExpressVerifyResult.Failed -> sendEffect(MemberZoneEffect.ShowApiErrorPopup(shouldBackToHome = false))
            }
        }
    }

    fun onChangePasswordClicked() {
        viewModelScope.launch {
            when (val status = resetPasswordUseCase.getPasswordStatus()) {
                PasswordStatusResult.PasswordNotSet -> sendEffect(MemberZoneEffect.ShowPasswordNotSetPopup)
                is PasswordStatusResult.GoToResetPasswordPage ->
                    sendEffect(MemberZoneEffect.GoToChangePasswordPage(status.countryCode, status.phoneNumber))
                PasswordStatusResult.ApiError -> sendEffect(MemberZoneEffect.ShowApiErrorPopup(shouldBackToHome = false))
            }
        }
    }

    fun bindLineMember(accessToken: String) {
        viewModelScope.launch {
            // An exception becomes SystemError, so a binding result is always shown.
            val result = runCatching { lineBindingUseCase.bindLine(accessToken) }.getOrDefault(BindingLineMemberResult.SystemError)
            sendEffect(MemberZoneEffect.ShowLineBindingResult(result))
        }
    }

    fun fetchLineChannelId() {
        viewModelScope.launch {
            // A failed fetch still sends StartLineLogin, with an empty string in place of the
            // channel ID.
            val channelId = runCatching { lineBindingUseCase.fetchChannelId() }.getOrNull()
            sendEffect(MemberZoneEffect.StartLineLogin(channelId.orEmpty()))
        }
    }

    /**
     * Whether the VIP entry applies to the current member, based on the member and location
     * member modules and the member's type.
     */
    fun shouldShowVipEntry(): Boolean {
        // A logged-out member never gets the entry.
        if (repo.isLogin()) {
            // With the member module on, an empty member type returns true before the type checks
            // below.
            if (NyConfigV2.isModuleEnabled(Modules.MemberModule) && memberHelper.typeDef.isEmpty()) {
                return true
            }
            // && binds tighter than ||, so this reads (member module and Normal type) or (location
            // module and not LocationVip type) or the repository's VIP switch. Example: with only
            // the location module on and the switch off, a LocationVip member gets false.
            return NyConfigV2.isModuleEnabled(Modules.MemberModule) &&
                memberHelper.typeDef.equals(MemberStatusEnum.Normal.getName(), ignoreCase = true) ||
                NyConfigV2.isModuleEnabled(Modules.LocationMember) &&
                !memberHelper.typeDef.equals(MemberStatusEnum.LocationVip.getName(), ignoreCase = true) ||
                repo.isVipEntryEnabled()
        }
        return false
    }

    // --- Emitted Events ---
    private fun sendEffect(effect: MemberZoneEffect) {
        // The send result is ignored. With unlimited capacity it fails only once the channel is
        // closed.
        effectChannel.trySend(effect)
    }

    // --- Photo Upload/Delete ---
    override fun startUploadMemberPhoto(imageBytes: ByteArray) {
        viewModelScope.launch {
            // Any result other than Success leaves the member data as it is.
            if (photoUpdateUseCase.uploadPhoto(imageBytes) is PhotoUpdateResult.Success) {
                // Refresh member data to get updated photo URL
                fetchMemberZoneData()
            }
        }
    }

    override fun deleteMemberPhoto() {
        viewModelScope.launch {
            // deletePhoto tells no outcome, so the member data is refreshed after it either way.
            photoUpdateUseCase.deletePhoto()
            // Refresh member data
            fetchMemberZoneData()
        }
    }

    // --- Getters & Setters ---
    fun getUiState(): StateFlow<MemberZoneUiState> = uiStateFlow

    /**
     * Each effect is consumed once, so a single collector should read this flow.
     */
    fun getEffects(): Flow<MemberZoneEffect> = effectFlow

    /**
     * Hands out the mutable flow itself, so callers can change the member shown. The next wrapper
     * from the repository replaces their value.
     */
    fun getMemberWrapperFlow(): MutableStateFlow<MemberWrapper?> = memberWrapperFlow

    fun setLoading(isLoading: Boolean) {
        isLoadingFlow.update { isLoading }
    }

    fun onCodeChanged(code: String) {
        hasCarrierCodeFlow.value = code.isNotEmpty()
    }

    /**
     * Builds a snapshot from memberHelper at call time; later changes to the member are not
     * reflected in it.
     */
    fun getMemberPhoneInfo(): MemberPhoneInfo = MemberPhoneInfo(
        countryCode = memberHelper.memberCountryCode,
        aliasCode = memberHelper.memberCountryAliasCode,
        profileId = memberHelper.memberCountryProfileId,
        phoneNumber = memberHelper.memberPhoneNumber,
        email = memberHelper.memberEmail,
    )

    /**
     * Generates the barcode bitmap when it hasn't been generated yet.
     */
    fun ensureBarcodeImage(context: Context) {
        // A stored bitmap is kept, so repeated calls, for example from each recomposition, do not
        // regenerate it.
        if (barcodeImageFlow.value == null) {
            generateBarcodeImage(context)
        }
    }

    // --- Private Helpers ---

    private fun generateBarcodeImage(context: Context) {
        viewModelScope.launch {
            // The coroutine runs in viewModelScope, so the result is stored even if the caller's
            // context is no longer active.
            barcodeImageFlow.value = repo.createBarcodeImage(context)
        }
    }

    data class MemberPhoneInfo(
        val countryCode: String,
        val aliasCode: String,
        val profileId: String,
        val phoneNumber: String,
        val email: String,
    )

    companion object
}
