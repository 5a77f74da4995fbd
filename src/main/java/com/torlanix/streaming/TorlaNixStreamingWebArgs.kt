package com.torlanix.streaming

import android.os.Bundle
import androidx.core.os.bundleOf
import com.torlanix.nineyirouter.routeargs.RouteDeclareArgs

/** Route args of the live-stream web screen: the page's url. */
data class TorlaNixStreamingWebArgs(val url: String) : RouteDeclareArgs {
    override fun toBundle(): Bundle = bundleOf(KEY_URL to url)

    companion object {
        private const val KEY_URL = "TorlaNixStreamingWebArgs.url"

        @JvmStatic
        fun fromBundle(bundle: Bundle): TorlaNixStreamingWebArgs = TorlaNixStreamingWebArgs(bundle.getString(KEY_URL).orEmpty())
    }
}
