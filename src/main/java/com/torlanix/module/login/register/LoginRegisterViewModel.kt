package com.torlanix.module.login.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.base.mvvm.SingleLiveEvent
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.model.login.LoginType
import com.torlanix.data.model.login.RegexNumbers
import com.torlanix.data.model.login.RegisterRequest
import com.torlanix.memberzone.v2.MemberUtils
import com.torlanix.module.login.helpers.RegisterMustFillInfoHolder
import kotlinx.coroutines.launch

/** Sets the password of the phone that the login flow verified: a registration, a phone binding or a member's new password. */
class LoginRegisterViewModel(private val repo: LoginRegisterRepo) : ViewModel() {
    private val loading = MutableLiveData<Boolean>()
    private val dialog = SingleLiveEvent<RegisterDialogEvent>()
    private val nav = SingleLiveEvent<RegisterNavEvent>()
    private val optIn = SingleLiveEvent<RegisterOptInEvent>()

    fun loadingState(): LiveData<Boolean> = loading

    fun dialogEvent(): LiveData<RegisterDialogEvent> = dialog

    fun navEvent(): LiveData<RegisterNavEvent> = nav

    fun optInEvent(): LiveData<RegisterOptInEvent> = optIn

    /**
     * Fetches the shop's registration setting, then asks for the opt-in check boxes, checked as the
     * shop's default says. A member of the open flow or one bound to LINE gave the consents before
     * (at the store, through LINE), so they are not asked again.
     */
    fun loadOptInSetting(isNeedOptIn: Boolean, isOpenFlow: Boolean, isLineBound: Boolean) {
        viewModelScope.launch {
            loading.value = true
            val setting = runCatching { repo.getRegistrationSettingMember() }.getOrNull()
            RegisterMustFillInfoHolder.setRegistrationSettingMember(setting)
            loading.value = false
            if (isNeedOptIn && !isOpenFlow && !isLineBound) {
                optIn.value = RegisterOptInEvent.ShowCheckBox(MemberUtils.isDefaultOptIn(setting))
            }
        }
    }

    /**
     * A password outside [regexNumbers] is refused with [lengthErrorMessage]; the shop checks the
     * other rules. When set, the password ends: the member zone's password setting, a login by
     * one-time password, the login after a verified registration, or (in no flow) a phone binding.
     */
    fun register(
        phoneNumber: String,
        countryProfileId: Int,
        countryCode: String,
        password: String,
        isNeedOptIn: Boolean,
        isSaleNotify: Boolean,
        isSubscription: Boolean,
        isEdm: Boolean,
        isGlobal: Boolean,
        isDataAnalysis: Boolean,
        isOpenFlow: Boolean,
        isFromPasswordSetting: Boolean,
        regexNumbers: RegexNumbers,
        isVerifyStage: Boolean,
        isLoginFlow: Boolean,
        otpSetting: Boolean,
        refereeInfo: RefereeInfo?,
        lengthErrorMessage: String,
    ) {
        if (password.length !in regexNumbers.minNumber..regexNumbers.maxNumber) {
            dialog.value = RegisterDialogEvent.InputError(lengthErrorMessage)
            return
        }
        val request = RegisterRequest(
            NyConfigV2.getShopId(), phoneNumber, countryProfileId, countryCode, password, isNeedOptIn,
            isSaleNotify, isSubscription, isEdm, isGlobal, isDataAnalysis, isOpenFlow, isFromPasswordSetting,
            isVerifyStage, isLoginFlow, otpSetting, refereeInfo?.code,
        )
        val isLoggingIn = isVerifyStage || isLoginFlow
        viewModelScope.launch {
            loading.value = true
            val answer = runCatching { repo.register(request) }.getOrNull()
            loading.value = false
            val message = answer?.message.orEmpty()
            val loginResult = answer?.data
            when {
                answer?.returnCode == PASSWORD_BREAKS_RULE -> dialog.value = RegisterDialogEvent.InputError(message)
                answer?.returnCode == HAS_PASSWORD -> dialog.value =
                    if (isLoggingIn) RegisterDialogEvent.BackToMainPage(message) else RegisterDialogEvent.BindPhoneAlreadyComplete(message)
                answer?.returnCode != SUCCESS -> dialog.value = RegisterDialogEvent.SystemError(message)
                isFromPasswordSetting -> nav.value = RegisterNavEvent.MemberZoneSuccess
                isLoggingIn && otpSetting -> nav.value = RegisterNavEvent.OTPRegisterSuccess
                isLoggingIn && loginResult != null -> nav.value = RegisterNavEvent.DoAfterLogin(loginResult, LoginType.Phone)
                isLoggingIn -> dialog.value = RegisterDialogEvent.SystemError(message)
                else -> nav.value = RegisterNavEvent.BindPhoneSuccess
            }
        }
    }

    private companion object {
        const val SUCCESS = "API0001"
        const val PASSWORD_BREAKS_RULE = "API0002"
        const val HAS_PASSWORD = "API0003"
    }
}

class LoginRegisterViewModelFactory(private val repo: LoginRegisterRepo) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(LoginRegisterViewModel(repo))!!
}
