/*
 * Reads the stream URL from the current args. For live-stream paths, it extracts the session id
 * and fetches the session detail from the web API, together with the configured shop id. setArgs
 * replaces args, so later calls use the new URL.
 */
package com.torlanix.streaming

import com.torlanix.base.api.WebApiClient
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.data.model.streaming.LiveSessionDetail
import com.torlanix.data.model.streaming.LiveSessionDetailResponse

class TorlaNixStreamingRepo(private var args: TorlaNixStreamingWebArgs?) {
    fun getStreamingUrl(): String {
        return args?.url ?: ""
    }

    suspend fun fetchLiveSessionDetail(): LiveSessionDetail? {
        // If the URL has no session id, the method returns null before any network call.
        val liveSessionId = extractLiveSessionId(args?.url) ?: return null
        val shopId = NyConfigV2.getShopId()
        val response: LiveSessionDetailResponse? = WebApiClient.getLiveSessionDetail(liveSessionId, shopId)
        return response?.data
    }

    fun extractLiveSessionId(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val match = liveStreamPathRegex.find(url)
        // "/V2/LiveStreaming/abc?x=1" yields "abc", because the group stops at the next '/' or
        // '?'.
        return match?.groupValues?.getOrNull(1)
    }

    fun setArgs(args: TorlaNixStreamingWebArgs?) {
        this.args = args
    }

    companion object {
        private val liveStreamPathRegex = Regex("""/V2/LiveStreaming/([^/?]+)""")
    }
}
