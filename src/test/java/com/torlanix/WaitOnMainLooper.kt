package com.torlanix

import java.util.concurrent.TimeUnit
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper

/**
 * Runs the main looper 50 ms at a time, with the stand-in's answers arriving on its own threads,
 * until [done] or [timeoutMillis]; [eachTurn] runs after each step. A time-out names [what] and
 * what [onScreen] gives.
 */
fun waitOnMainLooper(what: String, timeoutMillis: Long, onScreen: () -> Any = { "" }, eachTurn: () -> Unit = {}, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        eachTurn()
        if (done()) return
        Thread.sleep(20)
    }
    fail("Timed out waiting for $what; screen: ${onScreen()}")
}
