/*
 * Draws a filled text button. Each null color argument falls back to a value from
 * ComposeCmsColor.Local. The arguments are turned into a shape, a ButtonDefaults color set and a
 * padding, which are passed to a material TextButton that wraps one material3 Text.
 */
package com.torlanix.base.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

@Composable
fun PrimaryBtn(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = dpToSp(16.dp),
    textColor: Color? = null,
    containerColor: Color? = null,
    disabledContainerColor: Color? = null,
    contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding,
    enabled: Boolean = true,
    cornerRadius: Dp = 5.dp,
    height: Dp? = null,
    onClick: () -> Unit = {},
) {
    // This is read during composition, and every null color argument below is replaced with a
    // value from it.
    val colors = ComposeCmsColor.Local.current
    val shape = RoundedCornerShape(cornerRadius)
    // With no disabled color given, onSurface at 12% alpha is composited over surface, so the
    // disabled background is opaque rather than translucent.
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = containerColor ?: colors.primaryBtnBackground(),
        disabledBackgroundColor = disabledContainerColor
            ?: MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
                .compositeOver(MaterialTheme.colors.surface)
    )

    // A non-null height replaces contentPadding entirely and fixes horizontal padding at 8.dp; for
    // example, height = 10.dp gives 10.dp above and below, 20.dp of vertical padding in total.
    TextButton(onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = buttonColors,
        // height, when given, is the padding above and below the text.
        contentPadding = if (height == null) contentPadding else PaddingValues(horizontal = 8.dp, vertical = height)
    ) {
        Text(
            text = text,
            modifier = textModifier,
            color = textColor ?: colors.primaryBtnText(),
            fontSize = fontSize
        )
    }
}
