package com.torlanix.memberzone.custom.compose

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torlanix.R
import com.torlanix.base.compose.PrimaryBtn
import com.torlanix.base.compose.clickableItem
import com.torlanix.base.compose.dpToSp
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.data.model.memberzone.custom.Block
import com.torlanix.data.model.memberzone.custom.BlockType
import com.torlanix.memberzone.custom.compose.blocks.FooterButtonsBlockView
import com.torlanix.memberzone.custom.compose.blocks.ItemGridBlockView
import com.torlanix.memberzone.custom.compose.blocks.ItemListBlockView
import com.torlanix.memberzone.custom.compose.blocks.LinksWithExtraInfoBlockView
import com.torlanix.memberzone.custom.compose.blocks.TradesOrderBlockView
import com.torlanix.memberzone.custom.compose.blocks.VipMemberCardBlockView
import com.torlanix.memberzone.custom.compose.blocks.VipMemberPromotionBlockView
import com.torlanix.memberzone.custom.data.MemberWrapper
import com.torlanix.memberzone.v3.PhotoEditType
import com.torlanix.module.base.R as BaseR
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The member zone's blocks in the layout's order, each with its data; the LINE binding hint and
 * card when the post-load flow shows them. Tells [onScrolledToBottomButton] whether the footer
 * buttons block is in view.
 */
@Composable
fun CustomMemberZoneContent(
    modifier: Modifier,
    wrapper: MemberWrapper,
    blocks: List<Block>,
    hasCarrierCode: Boolean,
    barcodeImage: Bitmap?,
    onScrolledToBottomButton: (Boolean) -> Unit,
    showLineBindingPrivacyDialog: () -> Unit,
    onPhotoControl: (PhotoEditType) -> Unit,
    onAction: (MemberZoneAction) -> Unit,
) {
    val languageMap = remember(blocks) { NyConfigV2.getVipMemberDisplayLanguageMap() }
    val listState = rememberLazyListState()
    val footerIndex = blocks.indexOfFirst { it.type == BlockType.FooterButtons }
    LaunchedEffect(listState, footerIndex) {
        snapshotFlow { footerIndex >= 0 && listState.layoutInfo.visibleItemsInfo.any { it.key == footerIndex } }
            .distinctUntilChanged()
            .collect(onScrolledToBottomButton)
    }
    LazyColumn(
        modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(bottom = 80.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (wrapper.isShowLineBindingHint) {
            item(key = "lineBindingHint") {
                Text(
                    stringResource(R.string.memberzone_line_binding_hint),
                    Modifier.fillMaxWidth().background(colorResource(BaseR.color.cms_color_white)).clickableItem(onClick = showLineBindingPrivacyDialog).padding(12.dp),
                    fontSize = dpToSp(13.dp),
                )
            }
        }
        itemsIndexed(blocks, key = { index, _ -> index }) { _, block ->
            when (block.type) {
                BlockType.VipMemberCardBlock -> {
                    VipMemberCardBlockView(block, wrapper, hasCarrierCode, barcodeImage, onPhotoControl, onAction)
                    if (wrapper.isShowLineBindSection) {
                        PrimaryBtn(
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            text = stringResource(R.string.memberzone_line_binding_card),
                            onClick = showLineBindingPrivacyDialog,
                        )
                    }
                }
                BlockType.LinksWithExtraInfo -> LinksWithExtraInfoBlockView(block, wrapper, languageMap)
                BlockType.VipMemberPromotion -> VipMemberPromotionBlockView(block, wrapper, languageMap)
                BlockType.ItemGridBlock -> ItemGridBlockView(block, languageMap, onAction)
                BlockType.ItemListBlock -> ItemListBlockView(block, wrapper, languageMap, onAction)
                BlockType.TradesOrderBlock -> TradesOrderBlockView(block, wrapper, languageMap, onAction)
                BlockType.FooterButtons -> FooterButtonsBlockView(block, onAction)
                null -> Unit
            }
        }
    }
}
