/*
 * Picks at most one video product card among the tracked views and gives it a single shared,
 * muted, looping player, releasing the player from every other card. Views are held weakly and
 * registered through trackView and untrackViews. Each call to evaluateVideoActivation restarts a
 * 500 ms wait on the main thread. After the wait it reads the live views, chooses a card by its
 * visible area and its position in the window, and then attaches the player to it.
 */
package com.torlanix.productcard.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import java.lang.ref.WeakReference
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductCardVideoActivationManagerImpl(context: Context) :
    ProductCardVideoActivationManager {
    @SuppressLint("UnsafeOptInUsageError")
    private val player: ExoPlayer = ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            setPauseAtEndOfMediaItems(false)
            playWhenReady = true
            volume = 0f
            prepare()
    }
    /**
     * Runs on the main dispatcher, so the view geometry reads in pickActiveCard happen on the UI
     * thread.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var evaluationJob: Job? = null
    /**
     * Last non-null topOffset passed in; a null argument reuses it, and it starts at 0.
     */
    private var preferredOffset = 0

    /**
     * Weak references let views be collected without untracking; cleared entries are pruned by
     * collectLiveViews and untrackViews.
     */
    private val viewRefs = mutableListOf<WeakReference<View>>()

    override fun release() {
        collectLiveViews().forEach {
            if (it is VideoProductCard) {
                it.releasePlayer()
            }
        }
    }

    override fun evaluateVideoActivation(topOffset: Int?) {
        // Cancelling the pending job debounces calls: of several calls within 500 ms, only the
        // last one runs.
        evaluationJob?.cancel()
        evaluationJob = scope.launch {
            try {
                delay(500.milliseconds)
                val allViews = collectLiveViews()
                val realTopOffset = topOffset?.also {
                    preferredOffset = it
                } ?: preferredOffset
                // If no card shows any video area, nothing is released and the current attachment
                // stays.
                val activeCard = pickActiveCard(allViews, realTopOffset) ?: return@launch
                // Release all but active one
                allViews.forEach {
                    // Identity comparison, so only the chosen instance keeps its player.
                    if (it is VideoProductCard && it !== activeCard) {
                        withContext(Dispatchers.Main) {
                            it.releasePlayer()
                        }
                    }
                }
                // Then attach active one
                withContext(Dispatchers.Main) {
                    // Runs after the loop above, so the other cards have let go before the shared
                    // player is attached here.
                    activeCard.attachPlayer(player)
                }
            } catch (e: Throwable) {
                // Any failure, cancellation included, just ends this evaluation
            }
        }
    }

    override fun trackView(view: View) {
        // Duplicates are detected by identity, so the same view is stored only once.
        if (!viewRefs.none { it.get() === view }) return
        viewRefs += WeakReference(view)
    }

    override fun untrackViews(viewList: List<View>) {
        viewList.forEach {
            if (it is VideoProductCard) {
                it.releasePlayer()
            }
        }
        // Also drops cleared references, because isViewInList counts them as matches.
        viewRefs.removeAll { ref ->
            isViewInList(viewList, ref)
        }
    }

    private fun isRefCleared(ref: WeakReference<View>) = ref.get() == null

    // Cleared references also count as matches so they get dropped too
    private fun isViewInList(list: List<View>, ref: WeakReference<View>) =
        ref.get() == null || list.any { it === ref.get() }

    private fun collectLiveViews(): List<View> {
        viewRefs.removeAll(this::isRefCleared)
        return viewRefs.mapNotNull { it.get() }
    }

    private fun View.getXInWindow(): Int {
        val loc = IntArray(2)
        getLocationInWindow(loc)
        return loc[0]
    }

    private fun View.getCenterYInWindow(): Int {
        val loc = IntArray(2)
        getLocationInWindow(loc)
        val centerY = loc[1] + height / 2
        return centerY
    }

    private fun View.getYInWindow(): Int {
        val loc = IntArray(2)
        getLocationInWindow(loc)
        return loc[1]
    }

    private fun View.getVisibleRatio(): Float {
        // Returns 0 when the view is hidden, has zero size, has no visible rect, or the rect
        // starts at window origin 0,0; for example, a 400x300 view with 400x150 visible gives 0.5.
        if (!isShown || height == 0 || width == 0) return 0f

        val rect = Rect()
        val globalVisibleRect = getGlobalVisibleRect(rect)

        if (!globalVisibleRect || (rect.top == 0 && rect.left == 0)) {
            return 0f
        }

        val visibleArea = rect.width().toFloat() * rect.height()
        val totalArea = this.width.toFloat() * this.height

        return (visibleArea / totalArea).coerceIn(0f, 1f)
    }

    private fun pickActiveCard(viewList: List<View>, topOffset: Int): VideoProductCard? {
        val viewCardList = viewList.filterIsInstance<VideoProductCard>().filter { it.hasVideo }
        val viewCardMap = viewCardList.associateWith { it.getVideoView().getVisibleRatio() }
        // Null when no card has any visible area.
        val topList = viewCardMap.filter { it.value > 0f }.takeIf { it.isNotEmpty() } ?: return null
        val maxRatio = topList.values.max()
        // A 0.01 tolerance: with a max of 0.995, a card at 0.986 is kept too.
        val maxRatioTopList = topList.filterValues { it >= maxRatio - 0.01f }
        val topCardList = maxRatioTopList.keys.toList()
        val minY = topCardList.drop(1).fold(topCardList.first().getVideoView().getYInWindow()) { min, card ->
            minOf(min, card.getVideoView().getYInWindow())
        }
        // Keep the cards lying in about the same row as the topmost one, ordered left to right
        val secondMostTop = topCardList.filter {
            val yDiff = it.getVideoView().getYInWindow() - minY
            // A card is kept when its top lies no more than half its own height below the topmost
            // card.
            yDiff <= it.getVideoView().height / 2
        }.sortedBy {
            it.getVideoView().getXInWindow()
        }
        if (secondMostTop.isEmpty()) return null
        if (secondMostTop.size == 1) return secondMostTop.first()
        val secondMostTopY = secondMostTop[0].getVideoView().getCenterYInWindow()
        val rootView = secondMostTop.first().getVideoView().rootView
        val rootMidY = rootView.height / 2f
        val cardHeight = rootMidY / secondMostTop.size
        // With a root height of 2000, two cards, a centre Y of 700 and an offset of 100, this
        // gives 1000 - 600 = 400; 400 / 500 is index 0, the leftmost card.
        val adjustedMidY = rootMidY - (secondMostTopY - topOffset)
        val index = (adjustedMidY / cardHeight).toInt().coerceIn(0, secondMostTop.size - 1)
        return secondMostTop[index]
    }
}
