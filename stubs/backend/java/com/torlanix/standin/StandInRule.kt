package com.torlanix.standin

import android.provider.Settings
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * Starts the backend stand-in (once per JVM), points the app at it and clears what it kept before
 * each test: `@get:Rule val standIn = StandInRule()`. It also turns animations off, as UI tests do:
 * an endless progress animation would keep the main looper busy for ever.
 */
class StandInRule : ExternalResource() {
    lateinit var url: String
        private set

    override fun before() {
        url = StandIn.start()
        StandIn.clearKept()
        animationsOff()
    }

    companion object {
        fun animationsOff() {
            Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        }
    }
}
