/*
 * Draws an outlined text button in the same way as PrimaryBtn, adding a 1.dp border. Text, border
 * and background colors each come from ComposeCmsColor.Local when their argument is null. There is
 * no enabled argument, so the button always uses TextButton's own default.
 */
package com.torlanix.base.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

@Composable
fun SecondBtn(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = dpToSp(16.dp),
    textColor: Color? = null,
    borderColor: Color? = null,
    containerColor: Color? = null,
    contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding,
    cornerRadius: Dp = 5.dp,
    height: Dp? = null,
    onClick: () -> Unit = {},
) {
    val colors = ComposeCmsColor.Local.current
    val shape = RoundedCornerShape(cornerRadius)
    // The border width is always 1.dp; only its color can be overridden.
    val border = BorderStroke(1.dp, borderColor ?: colors.secondBtnBorder())
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = containerColor ?: colors.secondBtnBackground()
    )

    // As in PrimaryBtn, a non-null height discards contentPadding and forces 8.dp horizontal
    // padding.
    TextButton(onClick = onClick,
        modifier = modifier,
        shape = shape,
        border = border,
        colors = buttonColors,
        // height, when given, is the padding above and below the text.
        contentPadding = if (height == null) contentPadding else PaddingValues(horizontal = 8.dp, vertical = height)
    ) {
        Text(
            text = text,
            modifier = textModifier,
            color = textColor ?: colors.secondBtnText(),
            fontSize = fontSize
        )
    }
}
