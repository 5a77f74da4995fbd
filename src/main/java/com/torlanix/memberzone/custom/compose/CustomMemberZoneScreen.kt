/*
 * Draws the member zone screen from a MemberZoneUiState. When a member is present, it fills the
 * screen with a dark surface that holds the scrollable content and, if a FooterButtons block
 * exists, a floating footer pinned to the bottom. The content reports whether its bottom button
 * has been scrolled into view, and the footer fades out while it has. User actions from both the
 * content and the footer go to the same onAction callback. A progress indicator is added whenever
 * isLoading is true.
 */
package com.torlanix.memberzone.custom.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.torlanix.base.compose.ProgressBarContent
import com.torlanix.data.model.memberzone.custom.BlockType
import com.torlanix.memberzone.custom.compose.blocks.FloatingCustomLinkBlockView
import com.torlanix.memberzone.custom.state.MemberZoneUiState
import com.torlanix.memberzone.v3.PhotoEditType
import com.torlanix.module.base.R

@Composable
fun CustomMemberZoneScreen(
    uiState: MemberZoneUiState,
    isLoading: Boolean,
    onAction: (MemberZoneAction) -> Unit,
    onPhotoControl: (PhotoEditType) -> Unit,
    onShowLineBindingPrivacyDialog: () -> Unit
) {
    // With a null member, nothing is drawn except the optional loading indicator.
    uiState.member?.let { wrapper ->
        Surface(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            color = colorResource(id = R.color.cms_color_black_94)
        ) {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // This visibility flag is written by the content's scroll callback and read by the
                // footer fade. It starts visible and survives recomposition through remember.
                val floatingBtnVisible = remember { mutableStateOf(true) }

                CustomMemberZoneContent(
                    Modifier.align(Alignment.TopCenter),
                    wrapper = wrapper,
                    blocks = uiState.blocks,
                    hasCarrierCode = uiState.hasCarrierCode,
                    barcodeImage = uiState.barcodeImage,
                    onScrolledToBottomButton = { hideBtn -> floatingBtnVisible.value = !hideBtn },
                    showLineBindingPrivacyDialog = onShowLineBindingPrivacyDialog,
                    onPhotoControl = onPhotoControl,
                    onAction = onAction
                )
                // find returns the first FooterButtons block, or null if there is none, which
                // skips the floating footer entirely.
                val footerBtnBlock = uiState.blocks.find { it.type == BlockType.FooterButtons }
                if (footerBtnBlock != null) {
                    // Each flip of the flag animates alpha between 1 and 0 over 300 ms. A flip
                    // mid-animation retargets from the current value.
                    val alpha by animateFloatAsState(
                        targetValue = if (floatingBtnVisible.value) 1f else 0f,
                        animationSpec = tween(durationMillis = 300),
                        label = "FloatingCustomLinkBlockView Animation"
                    )
                    // The alpha modifier only changes how the column is drawn, so the footer keeps
                    // its place in the layout even when fully transparent.
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .alpha(alpha = alpha)
                    ) {
                        FloatingCustomLinkBlockView(block = footerBtnBlock, onAction = onAction)
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
            }
        }
    }
    // This sits outside the member check, so it is emitted after the surface, or on its own when
    // member is null.
    if (isLoading) {
        ProgressBarContent()
    }
}
