/*
 * Card contract: attach or release an ExoPlayer, expose the video View, report hasVideo.
 */
package com.torlanix.productcard.video

import android.view.View
import androidx.media3.exoplayer.ExoPlayer

interface VideoProductCard {
    fun attachPlayer(player: ExoPlayer)
    fun releasePlayer()
    fun getVideoView(): View
    val hasVideo: Boolean
}
