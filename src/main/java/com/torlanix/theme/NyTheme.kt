package com.torlanix.theme

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.torlanix.base.compose.ComposeCmsColor

/** The app's Compose theme: Material 3 with the shop's main colour as its primary colour. */
@Composable
private fun NyTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = lightColorScheme(primary = ComposeCmsColor.current.themeColor()), content = content)
}

/** Sets this activity's Compose content under the app's theme. */
fun ComponentActivity.setNyThemeContent(content: @Composable () -> Unit) = setContent { NyTheme(content) }

/** Sets this view's Compose content under the app's theme. */
fun ComposeView.setNyThemeContent(content: @Composable () -> Unit) = setContent { NyTheme(content) }
