/*
 * Composable effects that connect Compose events to a ProductCardVideoActivationManager, fetched
 * from getInstance with the current context and remembered across recompositions. One effect
 * tracks a VideoProductCard view while it stays in composition. The others ask the manager to
 * re-evaluate activation after a data change, on resume and when scrolling stops, passing the Int
 * from an optional callback, or null. A pause calls release on the manager.
 */
package com.torlanix.productcard.video

import android.view.View
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun RegisterVideoCardViewEffect(view: View?) {
    val context = LocalContext.current
    val manager = remember { ProductCardVideoActivationManager.getInstance(context) }
    // Keyed on view, so a replaced view is untracked by onDispose before the new one is tracked.
    DisposableEffect(view, manager) {
        if (view != null && view is VideoProductCard) {
            manager.trackView(view)
        }
        onDispose {
            if (view is VideoProductCard) {
                manager.untrackViews(listOf(view))
            }
        }
    }
}

@Composable
fun VideoActivationOnDataChangeEffect(data: Any?, onActivate: (() -> Int)? = null) {
    val context = LocalContext.current
    val manager = remember { ProductCardVideoActivationManager.getInstance(context) }

    // Restarts on every change of data, cancelling a pending evaluation.
    LaunchedEffect(data, manager) {
        // Wait for the next frame so the layout reflects the new data
        withFrameNanos { }
        // Runs after the frame, so the callback's Int reflects the new layout.
        manager.evaluateVideoActivation(onActivate?.invoke())
    }
}

@Composable
fun VideoActivationOnLifecycleEffect(onResume: (() -> Int)? = null) {
    val context = LocalContext.current
    val manager = remember { ProductCardVideoActivationManager.getInstance(context) }
    val lifecycleOwner = LocalLifecycleOwner.current

    DisposableEffect(lifecycleOwner, manager) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> manager.evaluateVideoActivation(onResume?.invoke())
                Lifecycle.Event.ON_PAUSE -> manager.release()
                else -> {
                    // 不处理其他生命周期事件
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            // Removing on dispose or owner change stops events reaching a stale observer.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

@Composable
fun VideoActivationOnScrollEffect(scrollState: ScrollableState, onScroll: (() -> Int)? = null) {
    val context = LocalContext.current
    val manager = remember { ProductCardVideoActivationManager.getInstance(context) }

    LaunchedEffect(scrollState, manager) {
        // snapshotFlow emits the initial false, then only changes, so evaluation runs at start and
        // once per settled scroll.
        snapshotFlow { scrollState.isScrollInProgress }
            .collect { isScrolling ->
                if (!isScrolling) {
                    manager.evaluateVideoActivation(onScroll?.invoke())
                }
            }
    }
}
