/*
 * Lays out children in a grid of equal cells with a fixed column count. Each child's column and
 * row span come from its GridData parent data. Children are packed left to right into rows that
 * wrap when the next span would exceed the column count, and each child is measured at exactly its
 * spans times the cell size. Packing runs first so the row count, and with it the cell height, is
 * known before measuring. Placement then walks the packed rows in child order.
 */
package com.quasatra.app.androiduicore.ui.area

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

@Composable
fun GridTorlaNix(
    columns: Int,
    modifier: Modifier = Modifier,
    content: @Composable GridScope.() -> Unit,
) {
    // Throws IllegalStateException for zero or negative columns, which would otherwise divide by
    // zero below.
    check(columns > 0) { "Columns must be greater than 0" }


    // Rebuilt only when the column count changes.
    val measurePolicy = remember(columns) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {

                // Children without GridData parent data count as one cell.
                val defaultSpan = GridData(1, 1)
                val spans = measurables.map {
                    it.getGridData() ?: defaultSpan
                }
                val gridInfo = calculateGridInfo(
                    spans = spans,
                    columns = columns,
                )


                // With no children the one packed row has row span 0; it counts as one row.
                val totalRows = gridInfo.sumOf { it.rowSpan }.coerceAtLeast(1)
                // Integer division, so 305px across 3 columns gives 101px cells and the leftover
                // pixels stay empty.
                val cellConstraints = Constraints.fixed(
                    constraints.maxWidth / columns,
                    constraints.maxHeight / totalRows
                )

                // Each child is fixed to its spans times the cell size, so a column span of 2 on a
                // 100-wide cell measures 200 wide. Spans wider than columns are cut as in packing.
                val placeableConstraints = measurables.map {
                    val colSpan = it.getColumnSpan().coerceAtMost(columns)
                    // Row span is not clamped, so a child can be taller than the grid's row count.
                    val rowSpan = it.getRowSpan()
                    Constraints.fixed(
                        cellConstraints.maxWidth * colSpan,
                        cellConstraints.maxHeight * rowSpan
                    )
                }

                val placeables = measurables.mapIndexed { index, measurable ->
                    measurable.measure(placeableConstraints[index])
                }

                // The grid always takes the full incoming max size.
                return layout(
                    constraints.maxWidth,
                    constraints.maxHeight
                ) {
                    var yOffset = 0
                    var placeableIndex = 0
                    gridInfo.forEach {
                        val rowChildren = it.numChildren
                        var xOffset = 0
                        // Children are placed in the same order they were packed, which keeps
                        // placeableIndex aligned with gridInfo.
                        repeat(rowChildren) {
                            val placeable = placeables[placeableIndex]
                            placeable.placeRelative(xOffset, yOffset)
                            xOffset += placeable.width
                            placeableIndex++
                        }
                        // Each row advances by its largest row span, so shorter children in that
                        // row leave a gap under them.
                        yOffset += it.rowSpan * cellConstraints.maxHeight
                    }
                }

            }
        }
    }
    Layout(
        content = { GridScope.content() },
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}


/**
 * For example, with 3 columns and column spans 2, 2, 1: the first child opens a row, the second
 * does not fit (2 + 2 > 3) so the row (1 child, span 2) is closed, and the third fits beside the
 * second, giving a final row of 2 children with span 3.
 */
private fun calculateGridInfo(spans: List<GridData>, columns: Int): List<GridInfo> {
    return buildList {
        var children = 0
        var currentSpan = 0
        var currentRowSpan = 0
        for (spanData in spans) {
            var columnSpan = spanData.columnSpan
            val rowSpan = spanData.rowSpan
            if (columnSpan > columns) {
                columnSpan = columns
            }
            // Because spans are clamped to columns, the first child always fits into the empty
            // row, so no empty row is emitted before it.
            if (currentSpan + columnSpan > columns) {
                // Closes the current row, and the overflowing child starts the next one.
                add(GridInfo(children, currentSpan, currentRowSpan))
                children = 1
                currentSpan = columnSpan
                currentRowSpan = rowSpan
            } else {
                children++
                currentSpan += columnSpan
                currentRowSpan = maxOf(currentRowSpan, rowSpan)
            }
        }
        // The last open row is always added, even when there are no children at all.
        add(GridInfo(children, currentSpan, currentRowSpan))
    }
}

/**
 * Reads the GridData a child carries as parent data, or null when it has none or has another
 * parent data type.
 */
private fun Measurable.getGridData(): GridData? = parentData as? GridData

private fun Measurable.getColumnSpan(): Int {

    return getGridData()?.columnSpan ?: 1
}

private fun Measurable.getRowSpan(): Int {
    return this.getGridData()?.rowSpan ?: 1
}
