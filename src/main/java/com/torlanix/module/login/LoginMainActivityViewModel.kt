package com.torlanix.module.login

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlanix.base.mvvm.SingleLiveEvent
import com.torlanix.data.model.login.RegexNumbers
import com.torlanix.memberzone.PasswordSettingRepository
import com.torlanix.module.login.helpers.RegisterMustFillInfoHolder
import kotlinx.coroutines.launch

/**
 * The login flow of one host Activity, shared by its login screens. Which flow it is comes from
 * [loginArgs], the host's extras: booleans under the names of the getters below (isLoginFlow,
 * isRegisterFlow, isVerifyStage, isThirdPartyRegisterFlow, isRegisterMustFillFlow, isFromMemberZone,
 * isLineBindingEnabled, isLineBound, otpSetting), false when absent.
 */
class LoginMainActivityViewModel(
    private val repo: LoginMainActivityRepo,
    private val passwordSettingRepo: PasswordSettingRepository,
    loginArgs: Bundle,
) : ViewModel() {
    private var flowArgs = loginArgs
    private val regexNumbers = MutableLiveData<RegexNumbers?>()
    private val rules = MutableLiveData<List<String>?>()
    private val loading = MutableLiveData<Boolean>()
    private val loginComplete = SingleLiveEvent<Unit>()
    private val loginSuccess = MutableLiveData<Boolean>()

    fun passwordRegexNumbers(): LiveData<RegexNumbers?> = regexNumbers

    fun passwordRules(): LiveData<List<String>?> = rules

    fun loadingState(): LiveData<Boolean> = loading

    fun loginCompleteEvent(): LiveData<Unit> = loginComplete

    fun loginSuccessEvent(): LiveData<Boolean> = loginSuccess

    /** The shop's password rules: the length range, and the text of each other rule. */
    fun fetchPasswordRules(shopId: Int) {
        viewModelScope.launch {
            loading.value = true
            runCatching { passwordSettingRepo.getPasswordSetting(shopId) }.onSuccess {
                regexNumbers.value = RegexNumbers(it.minLength, it.maxLength)
                rules.value = it.rules
            }
            loading.value = false
        }
    }

    fun isLoginFlow() = flag("isLoginFlow")

    fun isRegisterFlow() = flag("isRegisterFlow")

    fun isVerifyStage() = flag("isVerifyStage")

    fun isThirdPartyRegisterFlow() = flag("isThirdPartyRegisterFlow")

    fun isRegisterMustFillFlow() = flag("isRegisterMustFillFlow")

    fun isFromMemberZone() = flag("isFromMemberZone")

    fun isLineBindingEnabled() = flag("isLineBindingEnabled")

    fun isLineBound() = flag("isLineBound")

    /** Whether the flow logs in with a one-time password. */
    fun otpSetting() = flag("otpSetting")

    /** Whether the member's registration leaves required fields to fill. */
    fun shouldShowRegisterMustFill() =
        !RegisterMustFillInfoHolder.getRegistrationSettingMember()?.missingRequiredFields.isNullOrEmpty()

    /** Kept for the LINE binding that follows the login; the login host that binds is not in this code. */
    fun setBindLineAfterRegister(bind: Boolean) = repo.setBindLineAfterRegister(bind)

    /** The password of a member logged in by one-time password is set: the login is complete. */
    fun completeOtpRegister() {
        loginComplete.value = Unit
        loginSuccess.value = true
    }

    fun clearLoginSuccess() {
        loginSuccess.value = false
    }

    /** The flow is over: from now on it is none of the flows above. */
    fun finishLoginFlow() {
        flowArgs = Bundle.EMPTY
    }

    private fun flag(name: String) = flowArgs.getBoolean(name)
}
