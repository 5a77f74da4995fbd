/*
 * Holds the current stream URL and the resolved view info for the screen. loadStreamingVideoUrl
 * fetches session detail in viewModelScope. It maps Live, Created and Scheduled to a live URL with
 * a token, and Ended to a VOD URL. When the detail or its status is null, viewInfo is left
 * unchanged. updateArgs pushes new args into the shared repo and refreshes videoUrl.
 */
package com.torlanix.streaming

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlanix.data.model.streaming.LiveStatus
import kotlinx.coroutines.launch

class TorlaNixStreamingViewModel(
    private val repo: TorlaNixStreamingRepo
) : ViewModel() {

    private val videoUrl = mutableStateOf(repo.getStreamingUrl())
    private val viewInfo = mutableStateOf<StreamingViewInfo?>(null)
    fun getViewInfo(): State<StreamingViewInfo?> = viewInfo

    fun getVideoUrl(): State<String> = videoUrl

    fun loadStreamingVideoUrl() {
        viewModelScope.launch {
            val detail = repo.fetchLiveSessionDetail() ?: return@launch
            when (detail.status) {
                LiveStatus.Live, LiveStatus.Created,
                LiveStatus.Scheduled -> {
                    val playbackUrl = buildPlaybackUrl(detail.playbackUrl, detail.playbackToken)
                    // A missing URL is stored as an empty string, not null.
                    viewInfo.value = StreamingViewInfo(StreamingStatus.Live, playbackUrl ?: "")
                }

                LiveStatus.Ended -> {
                    // The byte-range VOD URL is used when present, otherwise the plain VOD URL.
                    val vodUrl = detail.byteRangeVodUrl ?: detail.vodUrl
                    viewInfo.value = StreamingViewInfo(StreamingStatus.VOD, vodUrl ?: "")
                }

                null -> Unit
            }
        }
    }

    private fun buildPlaybackUrl(playbackUrl: String?, playbackToken: String?): String? {
        if (playbackUrl == null) return null
        if (playbackToken == null) return playbackUrl
        // "a/b" with token "t" gives "a/b?token=t". The token is appended as-is.
        return "$playbackUrl?token=$playbackToken"
    }

    fun updateArgs(args: TorlaNixStreamingWebArgs?) {
        repo.setArgs(args)
        videoUrl.value = repo.getStreamingUrl()
    }
}
