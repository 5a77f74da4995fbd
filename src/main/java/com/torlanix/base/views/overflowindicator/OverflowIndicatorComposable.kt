package com.torlanix.base.views.overflowindicator

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/** The page dots of [pagerState], white, that slide when there are more than five pages; see [OverflowDotModel]. */
@Composable
fun OverflowIndicatorComposable(pagerState: PagerState, modifier: Modifier = Modifier) {
    val count = pagerState.pageCount
    if (count < 1) return
    val step = with(LocalDensity.current) { DOT_STEP_DP.dp.toPx() }
    var offset by remember { mutableFloatStateOf(0f) }
    val model = remember(count, step) { OverflowDotModel(count, step, (VISIBLE_DOTS - 2) * step) { offset = it } }
    var scales by remember(model) { mutableStateOf(model.dotScales.copyOf()) }
    var current by remember(model) { mutableStateOf(model.position) }
    LaunchedEffect(model) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            model.select(page)
            scales = model.dotScales.copyOf()
            current = model.position
        }
    }
    val shownOffset by animateFloatAsState(offset, label = "overflowOffset")
    Canvas(modifier.clipToBounds().size(DOT_STEP_DP.dp * minOf(count, VISIBLE_DOTS), 5.dp)) {
        scales.forEachIndexed { i, scale ->
            if (scale > 0f) {
                // The current page's dot is opaque, the others half transparent.
                val color = if (i == current) Color.White else Color.White.copy(alpha = 0.5f)
                drawCircle(color, scale.dp.toPx(), Offset((i + 0.5f) * step - shownOffset, size.height / 2))
            }
        }
    }
}
