/*
 * Drives a product reels feed: it loads one starting product, then pages in more products by id in
 * batches, and exposes them as a growing list in a StateFlow plus Compose flags for the empty and
 * reservation states. setup must run first. It puts the first reel in the list, reads the reels
 * config, then calls fetchNext. fetchNext uses the last queued or shown id as the cursor for the
 * next id request. The report methods look up a reel and one of its media by index and send video
 * analytics through the repo.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.core.model.salepagev2info.SalePageKindDef
import com.torlanix.product.RestrictedProduct
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerPictureContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerVideoContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerYoutubeContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductReelsArgs
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductVideoSyncState
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductViewerPagerState
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ReelsProductInfo
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ReelsViewInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ProductReelsViewModel(
    private val repo: ProductReelsRepo,
) : ViewModel() {

    val autoPlay = repo.initialState?.isFromShoppingCart == true
    /**
     * With no initial state from the repo, the pager starts on page 0 with a default sync state.
     */
    val pagerState = repo.initialState?.state?.pagerState ?: ProductViewerPagerState(0, ProductVideoSyncState(0L, false, true))

    private val reelsMutableFlow = MutableStateFlow<List<ReelsViewInfo>>(emptyList())
    val reels = reelsMutableFlow.asStateFlow()

    private var fetchJob: Job? = null
    /**
     * Ids returned by fetchReelsIdList but not loaded yet. fetchNext takes them from the front,
     * and the last one is the cursor for the next id request.
     */
    private val pendingSalePageIds = ArrayDeque<Long>()

    private val emptyStateMutable = mutableStateOf(false)
    val emptyState: State<Boolean> = emptyStateMutable

    private val reservationStateMutable = mutableStateOf(false)
    val reservationState: State<Boolean> = reservationStateMutable

    val restrictedLiveData: LiveData<Boolean> = RestrictedProduct.getRestrictionLiveData()

    /**
     * Loads the first reel and then starts paging. On a null first product or any exception, the
     * empty state is shown and no paging starts.
     */
    fun setup() {
        viewModelScope.launch {
            try {
                repo.updateMemberCollectionIds()
                val reelsProductInfo = repo.fetchInitialReelsProductInfo()

                if (reelsProductInfo != null) {
                    repo.putProductCardEntity(reelsProductInfo.entity)
                    // The reservation flag changes only when a setting with a non-null value comes
                    // back, so otherwise it keeps its default of false.
                    val productPageSetting = repo.fetchProductPageSetting(reelsProductInfo.entity.salePageId.toLong())
                    productPageSetting?.isEnableInStoreReservationCart?.let {
                        reservationStateMutable.value = it
                    }
                }
                val initialReels = reelsProductInfo?.let { convertToViewInfo(it) }
                // A null first product means nothing can be shown, so the empty state is set and
                // fetchNext is never reached.
                if (initialReels == null) {
                    emptyStateMutable.value = true
                    return@launch
                }
                emptyStateMutable.value = false
                reelsMutableFlow.value = listOf(initialReels)

                // fetchNext reads the last reel's id, so the initial reel must already be in the
                // flow here, and the shop's reels setting must be read.
                repo.updateReelsConfig()
                fetchNext()
                repo.trackReelsViewType()
            } catch (ex: Throwable) {
                // Errors from any step, including the reels config and the first fetchNext launch,
                // end up here and force the empty state even if a reel was already added.
                ApiErrorHandler.handleError(ex)
                emptyStateMutable.value = true
            }
        }
    }

    fun enableRestrictedMode() {
        RestrictedProduct.setRestrictionEnabled(true)
    }

    fun fetchNext() {
        // Only one fetch runs at a time. A call made while a fetch is running is dropped, not
        // queued.
        if (fetchJob?.isActive == true) return

        // Cursor order: the newest pending id, else the last shown reel's id. With neither, there
        // is nothing to continue from.
        val lastSalePageId = pendingSalePageIds.lastOrNull()
            ?: reelsMutableFlow.value.lastOrNull()?.salePageId?.toLong()
            ?: return

        // This flag is read after setup has called updateReelsConfig. If it is false, paging never
        // starts.
        if (!repo.isReelsEnabled) return

        fetchJob = viewModelScope.launch {
            try {
                // Refill the queue of pending ids only when it runs low
                if (pendingSalePageIds.size < FETCH_NUM) {
                    pendingSalePageIds.addAll(repo.fetchReelsIdList(lastSalePageId))
                }
                // Takes at most FETCH_NUM ids off the front. If the queue is still empty, this
                // yields nothing.
                val fetchIds = (0 until minOf(FETCH_NUM, pendingSalePageIds.size)).map {
                    pendingSalePageIds.removeFirst()
                }

                if (fetchIds.isEmpty()) return@launch

                // Ids are loaded one at a time in queue order. Each accepted reel is appended at
                // once, so the UI sees reels as they arrive. An id whose info is null or hidden is
                // dropped for good, since it has already left the queue.
                fetchIds.forEach { salePageId ->
                    val info = repo.fetchReelsProductInfo(salePageId.toString())
                    if (info != null) {
                        // Because hidden items are filtered here, isHiddenProduct can only be true
                        // for the first reel added in setup.
                        if (info.entity.statusDef != SalePageKindDef.Hidden) {
                            repo.putProductCardEntity(info.entity)
                            reelsMutableFlow.value = reelsMutableFlow.value + convertToViewInfo(info)
                        }
                    }
                }
            } catch (ex: Throwable) {
                ApiErrorHandler.handleError(ex)
            }
        }
    }

    /**
     * reelIndex must be a valid index into the current list, or the lookup throws. A missing
     * mediaIndex or picture content sends no event. Duration is truncated to whole seconds, so
     * 2999 ms becomes 2.
     */
    fun reportWatchDuration(reelIndex: Int, mediaIndex: Int, durationMs: Long) {
        val reels = reelsMutableFlow.value[reelIndex]
        val content = reels.pagerContents.getOrNull(mediaIndex) ?: return
        val contentId = content.getContentId() ?: return
        repo.trackVideoPlay(
            duration = (durationMs / 1000L).toInt(),
            videoUrl = contentId,
            contentSource = content.getContentSourceLabel().orEmpty(),
            itemId = reels.salePageId.toString(),
            itemListId = repo.sessionId,
        )
    }

    /**
     * Same lookup and conversion as reportWatchDuration, but it reports a view event through
     * trackView.
     */
    fun reportPlayProgress(reelIndex: Int, mediaIndex: Int, durationMs: Long) {
        val reels = reelsMutableFlow.value[reelIndex]
        val content = reels.pagerContents.getOrNull(mediaIndex) ?: return
        val contentId = content.getContentId() ?: return
        repo.trackView(
            duration = (durationMs / 1000L).toInt(),
            videoUrl = contentId,
            contentSource = content.getContentSourceLabel().orEmpty(),
            itemId = reels.salePageId.toString(),
            itemListId = repo.sessionId,
        )
    }

    /**
     * Same lookup and conversion, and passes the caller's leaveSeconds text through unchanged.
     */
    fun reportLeave(reelIndex: Int, mediaIndex: Int, durationMs: Long, leaveSeconds: String) {
        val reels = reelsMutableFlow.value[reelIndex]
        val content = reels.pagerContents.getOrNull(mediaIndex) ?: return
        val contentId = content.getContentId() ?: return
        repo.trackLeave(
            duration = (durationMs / 1000L).toInt(),
            videoUrl = contentId,
            leaveSeconds = leaveSeconds,
            contentSource = content.getContentSourceLabel().orEmpty(),
            itemId = reels.salePageId.toString(),
            itemListId = repo.sessionId,
        )
    }

    /**
     * Same lookup and conversion, and passes the caller's videoPercent text through unchanged.
     */
    fun reportVideoPercent(reelIndex: Int, mediaIndex: Int, durationMs: Long, videoPercent: String) {
        val reels = reelsMutableFlow.value[reelIndex]
        val content = reels.pagerContents.getOrNull(mediaIndex) ?: return
        val contentId = content.getContentId() ?: return
        repo.trackVideoProgress(
            duration = (durationMs / 1000L).toInt(),
            videoUrl = contentId,
            videoPercent = videoPercent,
            contentSource = content.getContentSourceLabel().orEmpty(),
            itemId = reels.salePageId.toString(),
            itemListId = repo.sessionId,
        )
    }

    /**
     * Uses the reel's first media and sends no duration. If that first item is a picture, nothing
     * is reported.
     */
    fun reportFirstView(index: Int) {
        val reels = reelsMutableFlow.value[index]
        val content = reels.pagerContents.firstOrNull() ?: return
        val contentId = content.getContentId() ?: return
        repo.trackItemClick(
            videoUrl = contentId,
            contentSource = content.getContentSourceLabel().orEmpty(),
            itemId = reels.salePageId.toString(),
            itemListId = repo.sessionId,
        )
    }

    /**
     * Maps each content type to the repo's label. Picture content gets null, which the report
     * methods turn into an empty string.
     */
    fun MainProductViewerContent.getContentSourceLabel(): String? {
        return when (this) {
            is MainProductViewerPictureContent -> null
            is MainProductViewerVideoContent -> repo.contentSource91Label
            is MainProductViewerYoutubeContent -> repo.contentSourceYouTubeLabel
        }
    }

    /**
     * Only video and YouTube content have an id, which is their url. Picture content returns null,
     * so the report methods skip it.
     */
    private fun MainProductViewerContent.getContentId(): String? {
        return when (this) {
            is MainProductViewerPictureContent -> null
            is MainProductViewerVideoContent -> url
            is MainProductViewerYoutubeContent -> url
        }
    }

    /**
     * Builds the UI model from the fetched entity and its media. The hidden flag comes from
     * statusDef.
     */
    private fun convertToViewInfo(info: ReelsProductInfo): ReelsViewInfo {
        return ReelsViewInfo(
            salePageId = info.entity.salePageId,
            salePageTitle = info.entity.title,
            pagerContents = info.contents,
            isRestricted = info.entity.isRestricted,
            isHiddenProduct = info.entity.statusDef == SalePageKindDef.Hidden,
        )
    }

    class Factory(
        private val args: ProductReelsArgs?,
        private val dataSource: ReelsProductCardDataSource,
        private val context: Context,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds the repo from the args, the data source and the application context. Any
            // other ViewModel class is rejected.
            return if (modelClass.isAssignableFrom(ProductReelsViewModel::class.java)) {
                val repo = ProductReelsRepo(args, dataSource, context.applicationContext)
                ProductReelsViewModel(repo) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
        }
    }

    companion object {
        /**
         * Sets both the batch size and the queue level below which more ids are requested.
         */
        private const val FETCH_NUM = 5
    }
}
