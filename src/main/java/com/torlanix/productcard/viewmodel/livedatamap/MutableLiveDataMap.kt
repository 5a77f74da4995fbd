/*
 * Keeps a plain value per key and, for keys that are observed, a MutableLiveData that mirrors it.
 * putValue and replaceAll write the stored values and push them into any existing LiveData.
 * observe2 creates a key's LiveData on demand, seeded with the stored value. removeObserver2
 * sweeps all keys and drops any LiveData left without observers. Subclasses pick the LiveData type
 * through the two create hooks.
 */
package com.torlanix.productcard.viewmodel.livedatamap

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap

open class MutableLiveDataMap<K : Any, T> : LiveDataMap<K, T> {

    private val liveDataByKey = ConcurrentHashMap<K, MutableLiveData<T>>()

    /**
     * getValue reads from this map, and it keeps insertion order, so entriesWithIndex follows put
     * order or the order of the replaceAll source.
     */
    private val valuesByKey = LinkedHashMap<K, T>()

    override fun observe2(owner: LifecycleOwner, key: K, observer: Observer<in T>) {
        getOrCreateLiveData(key).observe(owner, observer)
    }

    override fun getValue(key: K): T? {
        return valuesByKey[key]
    }

    override fun removeObserver2(observer: Observer<T>) {
        // Walks every key because observers are not tracked by key. An emptied LiveData is
        // removed, so the next observe2 rebuilds it from valuesByKey.
        liveDataByKey.entries.forEach { (key, mutableLiveData) ->
            mutableLiveData.removeObserver(observer)
            if (!mutableLiveData.hasObservers()) {
                liveDataByKey.remove(key)
            }
        }
    }

    open fun createLiveData(): MutableLiveData<T> {
        return MutableLiveData()
    }

    open fun createLiveDataWithDefault(defaultValue: T?): MutableLiveData<T> {
        return MutableLiveData(defaultValue)
    }

    private fun getOrCreateLiveData(key: K): LiveData<T> {
        if (!liveDataByKey.containsKey(key)) {
            // This branch lets a key that was set before anyone observed it start out holding that
            // value.
            if (valuesByKey.containsKey(key)) {
                liveDataByKey[key] = createLiveDataWithDefault(valuesByKey[key])
            } else {
                liveDataByKey[key] = createLiveData()
            }
        }

        return liveDataByKey[key] as LiveData<T>
    }

    fun entriesWithIndex(): Iterator<IndexedValue<MutableMap.MutableEntry<K, T>>> {
        return valuesByKey.entries.iterator().withIndex()
    }

    fun putValue(key: K, value: T) {
        valuesByKey[key] = value
        // Only an existing LiveData is updated; an unobserved key just stores the value.
        liveDataByKey[key]?.value = value
    }

    /**
     * Keys with LiveData {a,b} and source {b,c}: a is dropped unless observed, b updated, c only
     * stored.
     */
    fun replaceAll(source: Map<K, T>) {
        val forRemoving = mutableListOf<K>()
        forRemoving.addAll(liveDataByKey.keys)
        valuesByKey.clear()
        source.entries.forEach { (key, value) ->
            valuesByKey[key] = value

            // put and replace values of existing keys
            if (liveDataByKey.containsKey(key)) {
                forRemoving.removeAll { it == key }
                liveDataByKey[key]?.value = value
            }
        }

        // remove all unobserved LiveData with no matches in the updated value set; removeObserver2
        // drops an observed one when its last observer goes
        forRemoving.forEach {
            if (liveDataByKey[it]?.hasObservers() != true) liveDataByKey.remove(it)
        }
    }
}
