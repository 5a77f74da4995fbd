/*
 * Same keyed map, but each key's LiveData is a SingleLiveEvent. A missing or null stored value
 * creates one with no initial value.
 */
package com.torlanix.productcard.viewmodel.livedatamap

import androidx.lifecycle.MutableLiveData
import com.torlanix.base.mvvm.SingleLiveEvent

class SingleMutableLiveDataMap<K : Any, T> : MutableLiveDataMap<K, T>() {
    override fun createLiveData(): MutableLiveData<T> {
        return SingleLiveEvent()
    }

    override fun createLiveDataWithDefault(defaultValue: T?): MutableLiveData<T> {
        return defaultValue?.let {
            SingleLiveEvent(defaultValue)
        } ?: SingleLiveEvent()
    }
}
