package com.torlanix.base.utils

import android.view.View
import androidx.annotation.IdRes

/** The child view [id] of this view, looked up on first use. */
fun <T : View> View.bindView(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id) }

/** The child view [id] of [root], looked up on first use. */
@JvmName("bindViewOf")
fun <T : View> bindView(root: View, @IdRes id: Int): Lazy<T> = root.bindView(id)

/** A click listener that ignores clicks within [debounceTimeMs] of the last one it took. */
fun View.onClick(debounceTimeMs: Long, action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = android.os.SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= debounceTimeMs) {
            lastClick = now
            action(view)
        }
    }
}
