package com.torlanix.base.compose

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import kotlin.math.abs

/** One indicator width per tab, 0.dp until the caller stores the width of the tab's label. */
@Composable
fun updatedTabIndicatorOffset(tabCount: Int): SnapshotStateList<Dp> =
    remember(tabCount) { List(tabCount) { 0.dp }.toMutableStateList() }

/**
 * A tab indicator [widths] wide, centred under its tab at the bottom of the row, that follows the
 * pager while it is swiped.
 */
fun Modifier.widthSpecifiedPagerTabIndicatorOffset(
    pagerState: PagerState,
    tabPositions: List<TabPosition>,
    widths: List<Dp>,
): Modifier = layout { measurable, constraints ->
    if (tabPositions.isEmpty()) return@layout layout(constraints.maxWidth, 0) {}
    val page = pagerState.currentPage.coerceIn(tabPositions.indices)
    val fraction = pagerState.currentPageOffsetFraction
    val next = (if (fraction > 0) page + 1 else page - 1).coerceIn(tabPositions.indices)
    fun width(i: Int) = widths.getOrElse(i) { tabPositions[i].width }
    fun centre(i: Int) = tabPositions[i].left + tabPositions[i].width / 2
    val width = lerp(width(page), width(next), abs(fraction)).roundToPx()
    val left = lerp(centre(page), centre(next), abs(fraction)).roundToPx() - width / 2
    val placeable = measurable.measure(constraints.copy(minWidth = width, maxWidth = width, minHeight = 0))
    val height = if (constraints.hasBoundedHeight) constraints.maxHeight else placeable.height
    layout(constraints.maxWidth, height) { placeable.place(left, height - placeable.height) }
}
