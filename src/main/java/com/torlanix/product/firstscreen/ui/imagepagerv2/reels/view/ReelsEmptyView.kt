/*
 * Shows a centered placeholder for an empty reels list: an illustration, a title, a message and a
 * back button, stacked in one column. The only behavior is the back button, which calls the
 * supplied callback.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torlanix.R
import com.torlanix.base.compose.PrimaryBtn
import com.torlanix.base.compose.toTextUnit

/**
 * onBackClick defaults to a no-op, so the button does nothing unless the caller passes a handler;
 * the caller's modifier is applied only to the outer Column.
 */
@Composable
fun ReelsEmptyView(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
) {

    // Center arrangement together with CenterHorizontally puts the whole stack in the middle of
    // whatever space the caller's modifier gives the column.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.no_item),
            contentDescription = "ReelsEmptyView",
            modifier = Modifier.width(160.dp),
            contentScale = ContentScale.Fit,
        )

        // Title and message share the 8 dp top gap and 15 dp-derived size and differ only in text
        // and color resource.
        Text(
            text = stringResource(id = R.string.reels_empty_view_title),
            modifier = Modifier.padding(top = 8.dp),
            color = colorResource(com.torlanix.module.base.R.color.cms_color_black_350),
            fontSize = 15.dp.toTextUnit(),
        )

        Text(
            text = stringResource(id = R.string.reels_empty_view_message),
            modifier = Modifier.padding(top = 8.dp),
            color = colorResource(com.torlanix.module.base.R.color.cms_color_black_40),
            fontSize = 15.dp.toTextUnit(),
        )

        // PrimaryBtn gets two separate Modifiers by position, first one with 24 dp top padding and
        // then one with 8 dp horizontal padding, then the label and text size in that order.
        PrimaryBtn(
            Modifier.padding(top = 24.dp),
            Modifier.padding(horizontal = 8.dp),
            stringResource(id = R.string.reels_empty_view_back_button),
            15.dp.toTextUnit(),
            onClick = onBackClick
        )
    }
}
