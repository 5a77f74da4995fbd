/*
 * Carries the live-stream URL between screens as one bundle entry. toBundle writes it and
 * fromBundle reads it back, so both must use KEY_URL and the String type.
 */
package com.torlanix.streaming

import android.os.Bundle
import com.torlanix.nineyirouter.routeargs.RouteDeclareArgs
import com.torlanix.nineyirouter.routeargs.getRouteArg
import com.torlanix.nineyirouter.routeargs.putRouteArg

/** Route arguments of the live-stream web screen: the URL of the shop's live-stream page. */
data class TorlaNixStreamingWebArgs(val url: String?) : RouteDeclareArgs {

    override fun toBundle(): Bundle = Bundle().apply {
        // url is handed to putRouteArg as it is, null included.
        String::class.java.putRouteArg(this, url, KEY_URL)
    }

    companion object {
        private const val KEY_URL = "TorlaNixStreamingWebArgs.extra_url"

        @JvmStatic
        fun fromBundle(bundle: Bundle): TorlaNixStreamingWebArgs =
            TorlaNixStreamingWebArgs(url = bundle.getRouteArg(String::class.java, KEY_URL))
    }
}
