/*
 * Draws a box shadow behind a composable. The shape's outline is rebuilt at a size grown by the
 * spread on every side, moved by the offset, and blurred with a framework mask filter. It is
 * painted only outside the original shape. All geometry and the paint are built once per cache
 * pass in drawWithCache, and only the onDrawBehind callback runs on each draw.
 */
package com.quasatra.app.androiduicore.presentation.style

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.isUnspecified
import androidx.compose.ui.graphics.withSave
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import kotlin.ranges.coerceAtLeast

/**
 * Divisor in the blur-radius-to-sigma formula below.
 */
private const val SKIA_BLUR_SIGMA_SCALE = 0.57735f


/**
 * Returns the receiver unchanged when the color is unspecified or fully transparent, so no draw
 * modifier is added. Otherwise it draws the shadow behind the content.
 */
fun Modifier.boxShadow(
    radius: Dp = 0.dp,
    color: Color = Color.Unspecified,
    shape: Shape = RectangleShape,
    spread: Dp = 0.dp,
    offset: DpOffset = DpOffset.Zero,
) = if (color.isUnspecified) this else if (color.alpha == 0f) this
else drawWithCache {
        val offsetXPx = offset.x.toPx()
        val offsetYPx = offset.y.toPx()
        val spreadPx = spread.toPx()
        // A negative radius is treated as no blur, while a negative spread is allowed and shrinks
        // the shadow.
        val blurRadiusPx = radius.toPx().coerceAtLeast(0f)
        // Spread adds to both sides, so a 100px-wide box with 8px spread gives a 116px-wide
        // shadow. A spread of -60px coerces it to 0.
        val shadowWidth = (size.width + spreadPx * 2).coerceAtLeast(0f)
        val shadowHeight = (size.height + spreadPx * 2).coerceAtLeast(0f)
        // The outline at the composable's own size and origin is kept as the clip path, so the
        // clip ignores offset and spread.
        val sourceOutline = shape.createOutline(size, layoutDirection, this)
        val clipPath = Path().apply { addOutline(sourceOutline) }
        // Null when either shadow dimension collapses to 0, in which case nothing is drawn.
        val shadowOutline: Outline? =
            if (shadowWidth > 0f && shadowHeight > 0f) {
                // Rectangles and rounded rectangles are rebuilt directly at the larger size. A
                // generic outline asks the shape again for the enlarged size.
                when (sourceOutline) {
                    is Outline.Rounded -> {
                        val roundRect = sourceOutline.roundRect
                        // Each corner radius grows by the spread so the rounded edge stays
                        // parallel to the shape's edge.
                        Outline.Rounded(
                            RoundRect(
                                left = 0f,
                                top = 0f,
                                right = shadowWidth,
                                bottom = shadowHeight,
                                topLeftCornerRadius =
                                    roundRect.topLeftCornerRadius.expand(spreadPx),
                                topRightCornerRadius =
                                    roundRect.topRightCornerRadius.expand(spreadPx),
                                bottomRightCornerRadius =
                                    roundRect.bottomRightCornerRadius.expand(spreadPx),
                                bottomLeftCornerRadius =
                                    roundRect.bottomLeftCornerRadius.expand(spreadPx),
                            )
                        )
                    }

                    is Outline.Rectangle ->
                        Outline.Rectangle(Rect(0f, 0f, shadowWidth, shadowHeight))

                    is Outline.Generic ->
                        shape.createOutline(Size(shadowWidth, shadowHeight), layoutDirection, this)
                }
            } else {
                null
            }
        // Converts the blur radius into the sigma used by the framework blur mask filter
        val halfBlurRadiusPx = blurRadiusPx / 2f
        // For example, a 10px radius gives a half radius of 5 and a sigma of (5 - 0.5) / 0.57735 ≈
        // 7.79. A radius of 1px or less gives sigma 0 and a hard edge.
        val blurSigma = if (halfBlurRadiusPx > 0.5f) (halfBlurRadiusPx - 0.5f) / SKIA_BLUR_SIGMA_SCALE else 0f
        val shadowPaint =
            Paint().apply {
                this.color = color
                // The blur mask filter is set on the underlying android.graphics.Paint.
                asFrameworkPaint().apply {
                    isAntiAlias = true
                    isDither = true
                    if (blurSigma > 0f) {
                        maskFilter = BlurMaskFilter(blurSigma, BlurMaskFilter.Blur.NORMAL)
                    }
                }
            }
        // The shadow outline starts at (0, 0), so shifting it back by the spread centres it on the
        // shape before the offset is applied.
        val shadowLeft = offsetXPx - spreadPx
        val shadowTop = offsetYPx - spreadPx
        onDrawBehind {
            shadowOutline?.let { outline ->
                // The shadow is only drawn outside the shape itself
                withTransform({
                    // The difference clip removes the area inside the unshifted shape from the
                    // shadow.
                    clipPath(path = clipPath, clipOp = ClipOp.Difference)
                }) {
                    drawIntoCanvas { canvas ->
                        canvas.withSave {
                            canvas.translate(shadowLeft, shadowTop)
                            canvas.drawOutline(outline = outline, paint = shadowPaint)
                        }
                    }
                }
            }
        }
    }

/**
 * Square corners (0 radius) stay square. Rounded ones grow by the spread and never go below 0, so
 * radius 8 with spread 4 gives 12, and with spread -10 gives 0.
 */
private fun CornerRadius.expand(spreadPx: Float): CornerRadius =
    CornerRadius(
        x = if (x > 0f) (x + spreadPx).coerceAtLeast(0f) else 0f,
        y = if (y > 0f) (y + spreadPx).coerceAtLeast(0f) else 0f,
    )
