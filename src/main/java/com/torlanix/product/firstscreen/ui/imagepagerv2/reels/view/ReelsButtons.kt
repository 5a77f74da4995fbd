package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torlanix.base.compose.ComposeCmsColor
import com.torlanix.base.compose.iconFontFamily
import com.torlanix.base.compose.toTextUnit
import com.torlanix.module.base.R
import kotlinx.coroutines.launch

/** [content] with the [count] in a small badge at its top end; no badge while the count is 0. */
@Composable
internal fun NumberBadge(count: Int, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(modifier) {
        content()
        if (count > 0) {
            Text(
                text = if (count > 99) "99+" else count.toString(),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(ComposeCmsColor.current.themeColor(), CircleShape)
                    .padding(horizontal = 5.dp),
                color = colorResource(R.color.cms_color_white),
                fontSize = 10.dp.toTextUnit(),
            )
        }
    }
}

/** A favourite heart: [onClick] gets the new state, then the heart fills or empties with its animation. */
@Composable
internal fun ProductCardFavButton(
    state: ProductCardFavButtonState,
    modifier: Modifier = Modifier,
    onClick: (Boolean) -> Unit,
) {
    val scope = rememberCoroutineScope()
    Box(
        modifier.clickable {
            // A tap while the heart animates is dropped, as ProductCardFavButtonState drops it.
            if (!state.isAnimating) {
                onClick(!state.isChecked)
                scope.launch { state.toggle() }
            }
        },
        contentAlignment = Alignment.Center,
    ) {
        // The empty heart always shows; the filled one fades and bounces in over it when checked.
        Text(
            text = stringResource(com.torlanix.R.string.ico_heart),
            color = colorResource(R.color.cms_color_black),
            fontSize = 24.dp.toTextUnit(),
            fontFamily = iconFontFamily(),
        )
        Text(
            text = stringResource(com.torlanix.R.string.ico_heart_fill),
            modifier = Modifier.scale(state.bounceScale.value).alpha(state.fillAlpha.value * state.iconAlpha.value),
            color = ComposeCmsColor.current.themeColor(),
            fontSize = 24.dp.toTextUnit(),
            fontFamily = iconFontFamily(),
        )
    }
}

@Composable
internal fun rememberProductCardFavButtonState(): ProductCardFavButtonState =
    rememberSaveable(saver = ProductCardFavButtonState.Saver) { ProductCardFavButtonState() }
