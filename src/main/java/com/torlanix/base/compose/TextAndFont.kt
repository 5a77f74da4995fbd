package com.torlanix.base.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.torlanix.module.base.R

/** [dp] as a text size that the user's font scale does not change. */
@Composable
fun dpToSp(dp: Dp): TextUnit = (dp.value / LocalDensity.current.fontScale).sp

@Composable
fun Dp.toSp(): TextUnit = dpToSp(this)

@Composable
fun Dp.toTextUnit(): TextUnit = dpToSp(this)

@Composable
fun textSizeOf(dp: Dp): TextUnit = dpToSp(dp)

private val IconFontFamily = FontFamily(Font(R.font.icon_font))

/** The icon font, which draws the `ico_*` glyph strings. */
fun iconFontFamily(): FontFamily = IconFontFamily

fun fontFamily(): FontFamily = IconFontFamily
