/*
 * Asks the repo to update the member barcode and reports the outcome through two single-shot
 * LiveData events. A loading flag is posted before the call, and a finish event is posted after
 * it, whether the call succeeded or threw. Observers only see the read-only LiveData getters. The
 * SingleLiveEvent fields behind them are private and are created lazily on first access.
 */
package com.torlanix.memberzone.barcode.membarcode

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlanix.base.mvvm.SingleLiveEvent
import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.base.viewmodel.LiveDataUtils
import kotlinx.coroutines.launch

class MemberBarCodeViewModel(val repo: MemberBarCodeRepo) : ViewModel() {

    abstract class Event {
        class BarCodeLoading(val isLoading: Boolean)
        object UpdateMemberBarcodeFinish
    }

    private val barCodeLoadingEvent: SingleLiveEvent<Event.BarCodeLoading> by lazy {
        SingleLiveEvent()
    }

    val barCodeLoading: LiveData<Event.BarCodeLoading>
        get() {
            return barCodeLoadingEvent
        }

    private val updateFinishEvent: SingleLiveEvent<Event.UpdateMemberBarcodeFinish> by lazy {
        SingleLiveEvent()
    }

    val updateFinish: LiveData<Event.UpdateMemberBarcodeFinish>
        get() {
            return updateFinishEvent
        }

    fun updateMemberBarcode() {
        viewModelScope.launch {
            // Errors are swallowed without being shown to the user
            val showError = false
            try {
                // Only the true loading state is posted here, never false, so observers have to
                // treat UpdateMemberBarcodeFinish as the end of loading.
                barCodeLoadingEvent.postValue(Event.BarCodeLoading(true))
                repo.updateBarCode()
            } catch (e: Throwable) {
                if (showError) {
                    ApiErrorHandler.handleError(e)
                }
            } finally {
                // Being in finally, the finish event is posted after success and after any caught
                // Throwable alike, so the screen is always told the update ended.
                LiveDataUtils.postSingleLiveEvent(updateFinishEvent)
            }
        }
    }
}
