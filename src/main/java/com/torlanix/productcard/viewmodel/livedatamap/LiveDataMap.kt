package com.torlanix.productcard.viewmodel.livedatamap

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Interface 用來處理以 key-value pairs 組成的 LiveData
 */
interface LiveDataMap<K : Any, T> {

    /**
     * Observes only the LiveData of one key; changes to other keys never reach this observer.
     */
    fun observe2(owner: LifecycleOwner, key: K, observer: Observer<in T>)

    fun getValue(key: K): T?

    /**
     * 無法移除非特定 key 的 Observer，以及非特定 owner 的 Observer
     * 故透過 scope disposable 呼叫時，呼叫在 observe 後建立 disposer
     * 會需要逐一移除、掃描各個 key 上的 LiveData
     */
    fun removeObserver2(observer: Observer<T>)
}
