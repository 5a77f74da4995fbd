/*
 * Lets ViewModelProvider build a CustomMemberZoneViewModel from the helper, repository and five
 * use cases held in this factory. Any other requested class is rejected with an exception. The
 * same injected instances go into every ViewModel this factory creates.
 */
package com.torlanix.memberzone.custom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlanix.memberzone.custom.usecase.LineBindingUseCase
import com.torlanix.memberzone.custom.usecase.LoadMemberZoneUseCase
import com.torlanix.memberzone.custom.usecase.LogoutUseCase
import com.torlanix.memberzone.custom.usecase.PhotoUpdateUseCase
import com.torlanix.memberzone.custom.usecase.ResetPasswordUseCase
import com.torlanix.sidebar.helper.MemberHelper

class CustomMemberZoneVMFactory(
    val memberHelper: MemberHelper,
    val repo: CustomMemberZoneRepo,
    val loadUseCase: LoadMemberZoneUseCase,
    val logoutUseCase: LogoutUseCase,
    val resetPasswordUseCase: ResetPasswordUseCase,
    val photoUpdateUseCase: PhotoUpdateUseCase,
    val lineBindingUseCase: LineBindingUseCase
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom is also true when modelClass is a supertype of
            // CustomMemberZoneViewModel, for example ViewModel itself. In that case the same
            // instance is returned.
            modelClass.isAssignableFrom(CustomMemberZoneViewModel::class.java) -> {
                // The unchecked cast to T holds because the branch condition already established
                // that a CustomMemberZoneViewModel is assignable to modelClass.
                CustomMemberZoneViewModel(
                    memberHelper = memberHelper,
                    repo,
                    loadUseCase = loadUseCase,
                    logoutUseCase = logoutUseCase,
                    resetPasswordUseCase = resetPasswordUseCase,
                    photoUpdateUseCase = photoUpdateUseCase,
                    lineBindingUseCase = lineBindingUseCase
                ) as T
            }
            else -> {
                // This propagates out of ViewModelProvider.get to the caller that requested any
                // unsupported ViewModel class.
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
        }
    }
}
