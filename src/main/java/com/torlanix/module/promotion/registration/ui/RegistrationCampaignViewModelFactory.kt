/*
 * Creates RegistrationCampaignListViewModel with the repository and registration use case that its
 * constructor needs, which the default factory cannot supply.
 */
package com.torlanix.module.promotion.registration.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlanix.module.promotion.registration.data.RegistrationCampaignRepository
import com.torlanix.module.promotion.registration.domain.RegisterOrderUseCase

internal class RegistrationCampaignViewModelFactory(
    private val repository: RegistrationCampaignRepository,
    private val registerUseCase: RegisterOrderUseCase,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of this view model.
        if (modelClass.isAssignableFrom(RegistrationCampaignListViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return RegistrationCampaignListViewModel(repository, registerUseCase) as T
        }
        // Any other class requested through this factory fails here.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
