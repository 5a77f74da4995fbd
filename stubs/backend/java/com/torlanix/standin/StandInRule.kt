package com.torlanix.standin

import org.junit.rules.ExternalResource

/**
 * Starts the backend stand-in (once per JVM), points the app at it and clears what it kept before
 * each test: `@get:Rule val standIn = StandInRule()`.
 */
class StandInRule : ExternalResource() {
    lateinit var url: String
        private set

    override fun before() {
        url = StandIn.start()
        StandIn.clearKept()
    }
}
