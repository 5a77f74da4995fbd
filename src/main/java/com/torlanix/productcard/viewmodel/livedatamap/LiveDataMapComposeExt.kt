/*
 * Turns one key of a LiveDataMap into Compose State. The state is seeded from getValue, an
 * observer added through observe2 writes each emission into it, and onDispose removes that
 * observer when composition ends or the map, key or owner changes.
 */
package com.torlanix.productcard.viewmodel.livedatamap

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun <K : Any, T> LiveDataMap<K, T>.observeAsState(
    key: K,
    owner: LifecycleOwner = LocalLifecycleOwner.current
): State<T?> {
    val liveDataMap = this
    // Remembered per map and key, so switching keys reseeds the state from that key's stored
    // value.
    val state = remember(this, key) { mutableStateOf<T?>(getValue(key)) }
    DisposableEffect(this, key, owner) {
        subscribe(liveDataMap, owner, key, state)
    }

    return state
}

private fun <K : Any, T> DisposableEffectScope.subscribe(
    liveDataMap: LiveDataMap<K, T>,
    owner: LifecycleOwner,
    key: K,
    state: MutableState<T?>
): DisposableEffectResult {
    val observer = Observer<T> { updateState(state, it) }
    liveDataMap.observe2(owner, key, observer)
    // Removal scans the LiveData of every key, because removeObserver2 receives only the observer.
    return onDispose {
        liveDataMap.removeObserver2(observer)
    }
}

private fun <T> updateState(state: MutableState<T?>, value: T?) {
    state.value = value
}
