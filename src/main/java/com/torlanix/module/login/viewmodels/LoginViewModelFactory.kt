/*
 * Builds the login flow's view model through the CreationExtras form of ViewModelProvider.Factory.
 */
package com.torlanix.module.login.viewmodels

import android.os.Bundle
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.torlanix.memberzone.PasswordSettingRepository
import com.torlanix.module.login.LoginMainActivityRepo
import com.torlanix.module.login.LoginMainActivityViewModel

/** Makes the login flow's view model, with the host's extras as the login args. */
class LoginViewModelFactory(
    private val repo: LoginMainActivityRepo,
    private val passwordSettingRepo: PasswordSettingRepository,
) : ViewModelProvider.Factory {
    /**
     * When the extras have no default args, the view model gets Bundle.EMPTY, so every flow flag
     * reads false. The cast throws if another ViewModel class is asked for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        modelClass.cast(LoginMainActivityViewModel(repo, passwordSettingRepo, extras[DEFAULT_ARGS_KEY] ?: Bundle.EMPTY))!!
}
