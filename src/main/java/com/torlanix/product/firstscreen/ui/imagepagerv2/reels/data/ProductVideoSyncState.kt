/*
 * Parcelable playback snapshot of one video: its position, whether it ended, and whether it is
 * playing.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductVideoSyncState(
    val position: Long,
    val isEnded: Boolean,
    val isPlaying: Boolean,
) : Parcelable
