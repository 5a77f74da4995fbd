/*
 * Keeps a favourite button's checked flag in Compose state and drives three Animatables (scale,
 * icon alpha and fill alpha) to match it. Callers use toggle or updateChecked, which store the
 * flag and then suspend while updateView animates or snaps the values. Requests that arrive while
 * any animation runs are dropped. Only the flag survives saving.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Stable
class ProductCardFavButtonState(initialChecked: Boolean = false) {
    private val checkedState = mutableStateOf(initialChecked)

    val isChecked get() = checkedState.value

    fun setChecked(enable: Boolean) {
        checkedState.value = enable
    }

    val bounceScale = Animatable(1f)
    val iconAlpha = Animatable(1f)
    /**
     * This must stay below checkedState, because it reads isChecked at construction to start
     * filled at 1 or empty at 0.
     */
    val fillAlpha = Animatable(if (isChecked) 1f else 0f)

    val isAnimating: Boolean get() = bounceScale.isRunning || fillAlpha.isRunning || iconAlpha.isRunning

    suspend fun toggle() {
        updateChecked(!isChecked)
    }

    suspend fun updateChecked(check: Boolean, enableAnimation: Boolean = true) {
        // This returns without changing the flag, so a toggle during an animation is lost rather
        // than queued.
        if (isAnimating) return
        setChecked(check)
        // This suspends until both animations complete, because coroutineScope waits for every
        // coroutine it launches.
        updateView(isChecked, enableAnimation)
    }

    // Runs the icon/bounce animation and the fill animation in parallel.
    suspend fun updateView(isChecked: Boolean, enableAnimation: Boolean) = coroutineScope {
        launch {
            if (isChecked) {
                iconAlpha.snapTo(1f)
                if (enableAnimation) {
                    // The target equals the start, so the value only pulses: 0.8 at 0 ms, 1.2 at
                    // 300 ms, then back to 1.0 at 600 ms.
                    bounceScale.animateTo(
                        targetValue = 1f,
                        animationSpec = keyframes {
                            durationMillis = 600
                            0.8f at 0
                            1.2f at 300
                            1.0f at 600
                        }
                    )
                } else {
                    bounceScale.snapTo(1f)
                }
            } else {
                if (enableAnimation) {
                    // Snapping first restarts the fade from fully visible.
                    iconAlpha.snapTo(1f)
                    iconAlpha.animateTo(0f, animationSpec = tween())
                } else {
                    iconAlpha.snapTo(0f)
                }
            }
        }

        launch {
            if (isChecked) {
                if (enableAnimation) {
                    fillAlpha.snapTo(0f)
                    fillAlpha.animateTo(1f, animationSpec = tween())
                } else {
                    fillAlpha.snapTo(1f)
                }
            } else {
                if (enableAnimation) {
                    fillAlpha.snapTo(1f)
                    fillAlpha.animateTo(0f, animationSpec = tween())
                } else {
                    fillAlpha.snapTo(0f)
                }
            }
        }
    }

    companion object {
        val Saver: Saver<ProductCardFavButtonState, *> = Saver(
            save = {
                listOf(it.isChecked)
            },
            restore = {
                ProductCardFavButtonState(it[0])
            }
        )
    }
}
