package com.torlanix.streaming

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TorlaNixStreamingViewModelFactory(
    private val repo: TorlaNixStreamingRepo
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches TorlaNixStreamingViewModel and any of its supertypes. Every model built here
        // shares one repo.
        if (modelClass.isAssignableFrom(TorlaNixStreamingViewModel::class.java)) {
            return TorlaNixStreamingViewModel(repo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
