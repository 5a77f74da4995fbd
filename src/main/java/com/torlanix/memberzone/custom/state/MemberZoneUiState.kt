/*
 * Describes the member zone screen as one immutable value: member, layout blocks, barcode bitmap,
 * loading flag and carrier code presence, with defaults giving an empty, idle screen.
 */
package com.torlanix.memberzone.custom.state

import android.graphics.Bitmap
import com.torlanix.data.model.memberzone.custom.Block
import com.torlanix.data.model.memberzone.custom.BlockType
import com.torlanix.memberzone.custom.data.MemberWrapper

data class MemberZoneUiState(
    val member: MemberWrapper? = null,
    val blocks: List<Block> = emptyList(),
    val barcodeImage: Bitmap? = null,
    val isLoading: Boolean = false,
    val hasCarrierCode: Boolean = false,
) {
    /** The layout's member card block, if it has one. */
    val memberCardLayout: Block?
        get() = blocks.find { it.type == BlockType.VipMemberCardBlock }
}
