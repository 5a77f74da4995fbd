package com.torlanix.routeargs.argsgen

import com.torlanix.nineyirouter.RouteEntry
import com.torlanix.streaming.TorlaNixStreamingWebArgs

import kotlin.reflect.KClass

/**
 * This key string is the same as the one streamingWebRoute builds; keep both identical when renaming.
 */
object TorlaNixStreamingWebEntryObj : RouteEntry {
    override val argsClass: KClass<*>
        get() = TorlaNixStreamingWebArgs::class
    override val key: String
        get() = "com.torlanix.streaming.TorlaNixStreamingWeb"
}
