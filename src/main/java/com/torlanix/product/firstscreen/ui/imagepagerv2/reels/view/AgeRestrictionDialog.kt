/*
 * Builds a Compose age-restriction prompt and a container that blurs its content behind an
 * overlaid dialog. AgeRestrictionDialog picks its title, body and button labels from string
 * resources, with a country-code check for Hong Kong wording, and reports taps only through its
 * two callbacks. BlurDialogBox stacks the caller's content and dialogContent in one Box, with
 * showBlur switching the blur and the dialog on together. The two composables share no state, and
 * the caller drives each through its Boolean parameter.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.torlanix.base.compose.ComposeCmsColor
import com.torlanix.base.compose.PrimaryBtn
import com.torlanix.base.compose.SecondBtn
import com.torlanix.base.compose.toSp
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.module.base.R

@Composable
fun AgeRestrictionDialog(
    modifier: Modifier = Modifier,
    showNextButton: Boolean, // 顯示下一部影片或是返回商品資訊
    onClickSecondary: () -> Unit,
    onClickPrimary: () -> Unit,
) {
    val dialogTitle = stringResource(R.string.restricted_product)
    // The country code is compared case-insensitively, so "HK" and "hk" both pick the Hong Kong
    // wording, and every other code gets the general wording.
    val dialogContent: String = if (NyConfigV2.countryCode().equals("hk",ignoreCase = true)) {
        stringResource(R.string.restricted_product_wording_hk)
    } else {
        stringResource(R.string.restricted_product_wording)
    }.let {
        it + "\n" + stringResource(R.string.restricted_product_reels_next_wording)
    }
    val primaryButtonText = stringResource(R.string.restricted_product_btn_adult_enter)
    // showNextButton changes only the secondary label, and a tap still goes to onClickSecondary
    // either way.
    val secondaryButtonText = if (showNextButton) {
        stringResource(R.string.restricted_product_reels_next_button)
    } else {
        stringResource(R.string.restricted_product_reels_back)
    }
    // Text colors come from the CMS color set provided through the composition local at this point
    // in the tree.
    val cmsColor = ComposeCmsColor.localCmsColor.current
    Column(
        modifier = modifier
            .background(
                Color.White,
                shape = RoundedCornerShape(5.dp)
            )
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The Column aligns children to Start, so the title and body each override this with
        // CenterHorizontally.
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = dialogTitle,
            color = cmsColor.textColor(),
            fontSize = 16.dp.toSp(),
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Center,
        )
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 15.dp),
            text = dialogContent,
            color = cmsColor.textColor(),
            fontSize = 14.dp.toSp(),
            textAlign = TextAlign.Center,
        )
        Row(
            modifier = Modifier.padding(top = 30.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons take weight(1f), so they split the row width evenly after the 10dp gap,
            // with the secondary button placed first.
            SecondBtn(
                modifier = Modifier.weight(1f),
                text = secondaryButtonText,
                fontSize = 14.dp.toSp(),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 13.dp)
            ) {
                onClickSecondary.invoke()
            }
            PrimaryBtn(
                modifier = Modifier.weight(1f),
                text = primaryButtonText,
                fontSize = 14.dp.toSp(),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 13.dp)
            ) {
                onClickPrimary.invoke()
            }
        }
    }
}

@Composable
fun BlurDialogBox(
    modifier: Modifier = Modifier,
    showBlur: Boolean,
    dialogContent: @Composable BoxScope.() -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The blur applies only to this inner Box holding content, so the dialog drawn later in
        // the outer Box stays sharp.
        Box(
            modifier = Modifier.fillMaxSize()
                .then(
                    if (showBlur) {
                        Modifier.blur(30.dp)
                    } else {
                        Modifier
                    }
                )
        ) {
            content.invoke(this)
        }
        // dialogContent is drawn after content, so it sits on top. When showBlur is false it is
        // not composed at all, and content is shown unblurred.
        if (showBlur) {
            dialogContent.invoke(this)
        }
    }
}
