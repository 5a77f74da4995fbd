/*
 * Collects one removal closure per observeAndRegister call, so that dispose can detach every
 * registered observer in one pass.
 */
package com.torlanix.productcard.viewmodel.livedatamap

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class ObservationController {

    private val disposers = mutableListOf<() -> Unit>()

    /**
     * This is a member extension, callable only within the controller's scope, for example
     * with(controller) { map.observeAndRegister(...) }.
     */
    fun <K : Any, T> LiveDataMap<K, T>.observeAndRegister(
        lifecycleOwner: LifecycleOwner,
        key: K,
        observer: Observer<T>
    ) {
        observe2(lifecycleOwner, key, observer)
        disposers.add {
            removeObserverUnit(this, observer)
        }
    }

    private fun <K : Any, T> removeObserverUnit(liveDataMap: LiveDataMap<K, T>, observer: Observer<T>): Unit = liveDataMap.removeObserver2(observer)

    fun dispose() {
        disposers.forEach { it() }
    }
}
