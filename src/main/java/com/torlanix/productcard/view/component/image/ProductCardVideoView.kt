/*
 * Plays one video page by stacking a player view, a poster, a play icon and a loading spinner, and
 * fading between three states: poster with play icon, poster with spinner, and player. bind stores
 * the URL and poster and shows the play icon. attachPlayer does nothing until bind has run; it
 * loads that URL into a given ExoPlayer, prepares it and shows the spinner. The player view
 * appears only when the listener reports that playback has started; nothing here starts playback
 * itself. releasePlayer detaches the player and returns to the play icon state.
 */
package com.torlanix.productcard.view.component.image

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.graphics.ColorUtils
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.torlanix.base.views.custom.IconTextView
import com.torlanix.base.views.overlapimage.OverlapImage
import com.torlanix.base.views.overlapimage.OverlapImageView
import com.torlanix.core.ui.UnitConverter
import com.torlanix.module.base.R
import kotlin.jvm.JvmOverloads

@SuppressLint("UnsafeOptInUsageError")
class ProductCardVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Null until bind runs; attachPlayer returns early while it is null.
     */
    private var videoUrl: String? = null
    private val posterView = OverlapImageView(context)
    /**
     * No playback controls are shown, and the last frame is kept if the player is reset; the view
     * stays hidden until playback starts.
     */
    private val playerView = PlayerView(context).apply {
        useController = false
        setKeepContentOnPlayerReset(true)
        visibility = GONE
    }
    private val playIcon = IconTextView(context).apply {
        text = context.getString(R.string.ico_play_circle)
        // An alpha of 204 out of 255 makes the white icon about 80% opaque.
        setTextColor(ColorUtils.setAlphaComponent(context.getColor(R.color.cms_color_white), 204))
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48f)
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
    }
    private val loadingIndicator = ProgressBar(context).apply {
        isIndeterminate = true
        indeterminateTintList = ColorStateList.valueOf(
            ColorUtils.setAlphaComponent(
                context.getColor(R.color.cms_color_white),
                204
            )
        )
        visibility = GONE
        // 48dp is converted to pixels for both sides of the spinner.
        val size = UnitConverter.dpToPx(48f, resources.displayMetrics)
        layoutParams = LayoutParams(size, size, Gravity.CENTER)
    }
    /**
     * The player currently attached to this view, or null when none is attached.
     */
    private var player: ExoPlayer? = null

    /**
     * Order of addition sets the drawing order, so the poster covers the player and the icon and
     * spinner sit above the poster.
     */
    init {
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(posterView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(playIcon)
        addView(loadingIndicator)
    }

    fun attachPlayer(player: ExoPlayer) {
        val videoUrl = videoUrl ?: return

        // Attaching the same instance again is skipped, so the listener is not added twice and the
        // media is not reloaded.
        if (this.player == player) {
            return
        }

        this.player = player
        playerView.player = player

        player.addListener(playerListener)

        // Existing items are cleared first, so the player holds only this page's URL.
        player.clearMediaItems()
        player.setMediaItem(MediaItem.fromUri(videoUrl))
        player.prepare()
        showPosterAndLoading()
    }

    /**
     * The ExoPlayer is detached and emptied but is not released here.
     */
    fun releasePlayer() {
        this.player?.removeListener(playerListener)
        this.player?.clearMediaItems()

        playerView.player = null

        this.player = null
        showPosterWithPlayIcon()
    }

    /**
     * Only the change to playing is handled; a pause or stop does not bring the poster back.
     */
    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                handlePlaying()
            }
        }
    }

    /**
     * The poster is set up only when one is present; the view always ends in the
     * poster-with-play-icon state.
     */
    fun bind(data: PagerAdapterVideo, scaleType: ImageView.ScaleType) {
        videoUrl = data.url

        playerView.resizeMode = scaleType.toResizeMode()

        data.poster?.let { poster ->
            posterView.setup(
                OverlapImage(
                    mainImageUrl = poster.mainImageUrl,
                    overlapImageUrls = poster.overlapImages,
                    useBlurNoviewEffect = poster.needBlur,
                    scaleType = scaleType
                )
            )
        }

        showPosterWithPlayIcon()
    }

    private fun showPlayer() {
        animateVisibility(
            listOf(playerView),
            listOf(posterView, playIcon, loadingIndicator)
        )
    }

    private fun showPosterAndLoading() {
        animateVisibility(
            listOf(posterView, loadingIndicator),
            listOf(playIcon, playerView)
        )
    }

    fun showPosterWithPlayIcon() {
        animateVisibility(
            listOf(posterView, playIcon),
            listOf(playerView, loadingIndicator)
        )
    }

    /**
     * Only views whose visibility actually changes are animated. Shown views fade from 0 to 1
     * alpha over 200 ms, and views being hidden fade to 0. A hidden view that is fading in is
     * cancelled first.
     */
    private fun animateVisibility(show: List<View>, hide: List<View>) {
        show.filter { it.visibility != VISIBLE }.forEach { view ->
            view.animate().cancel()
            view.alpha = 0f
            view.visibility = VISIBLE
            view.animate()
                .alpha(1f)
                .setDuration(200)
                .start()
        }

        hide.filter { it.visibility == VISIBLE }.forEach { view ->
            view.animate().cancel()
            view.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction {
                    view.visibility = GONE
                    view.alpha = 1f
                }.start()
        }
    }

    /**
     * Maps the pager's scale types to player resize modes: CENTER_CROP zooms the video to fill,
     * cropping the edges, and any other type fits the whole frame.
     */
    private fun ImageView.ScaleType.toResizeMode(): Int = when (this) {
        ImageView.ScaleType.CENTER_CROP -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
    }

    private fun handlePlaying() {
        showPlayer()
    }
}
