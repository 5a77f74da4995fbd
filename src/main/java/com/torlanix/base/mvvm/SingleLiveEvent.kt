package com.torlanix.base.mvvm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 * This LiveData only calls the observer if there's an explicit call to setValue().
 */
class SingleLiveEvent<T> : MutableLiveData<T> {

    /**
     * Set by setValue and cleared after the first delivery, so re-subscribing observers do not get
     * the old value again.
     */
    private var pending = false

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // With several observers, only the first one run sees pending as true.
        super.observe(owner, Observer { t ->
            if (pending) {
                observer.onChanged(t)
                pending = false
            }
        })
    }

    override fun setValue(t: T?) {
        pending = true
        super.setValue(t)
    }

    constructor()
    /**
     * The initial value leaves pending false, so it is never delivered.
     */
    constructor(value: T) : super(value)
}
