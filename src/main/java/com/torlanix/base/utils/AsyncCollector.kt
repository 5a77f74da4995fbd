package com.torlanix.base.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/** Starts the tasks that a block adds, each in its own async, and hands back their Deferreds. */
object AsyncCollector {
    class Collector(private val scope: CoroutineScope) {
        val deferreds = mutableListOf<Deferred<Unit>>()
        fun add(task: suspend () -> Unit) {
            deferreds += scope.async { task() }
        }
    }

    fun CoroutineScope.collectedAsync(block: Collector.() -> Unit): List<Deferred<Unit>> =
        Collector(this).apply(block).deferreds
}
