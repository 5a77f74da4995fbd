package com.torlanix.base.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/** A spinner in the shop's main colour, centred in the space it is given. */
@Composable
fun ProgressBarContent() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = ComposeCmsColor.current.themeColor())
    }
}

/** An `ico_*` glyph string drawn in the icon font. */
@Composable
fun IconTextComposable(iconText: String, color: Color, fontSize: TextUnit) {
    Text(text = iconText, color = color, fontSize = fontSize, fontFamily = iconFontFamily())
}

/** A label outlined in the shop's main colour. */
@Composable
fun CmsTag(text: String, fontSize: TextUnit, horizontalPadding: Dp, verticalPadding: Dp) {
    val color = ComposeCmsColor.current.themeColor()
    Text(
        text = text,
        modifier = Modifier
            .border(1.dp, color, RoundedCornerShape(4.dp))
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        color = color,
        fontSize = fontSize,
    )
}

/** A line of secondary text after a bullet. */
@Composable
fun BulletText(text: String, iconColor: Color) {
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = "\u2022", color = iconColor, fontSize = dpToSp(14.dp))
        Text(text = text, color = ComposeCmsColor.current.secondaryTextColor(), fontSize = dpToSp(14.dp))
    }
}

/** Chips in rows that wrap, [gap] apart both ways. */
@Composable
fun ChipVerticalGrid(gap: Dp, content: @Composable () -> Unit) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(gap),
        verticalArrangement = Arrangement.spacedBy(gap),
    ) { content() }
}
