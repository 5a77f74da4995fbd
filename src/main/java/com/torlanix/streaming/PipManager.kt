/*
 * Holds one shared SingleLiveEvent with no payload, reachable from anywhere in the process.
 */
package com.torlanix.streaming

import com.torlanix.base.mvvm.SingleLiveEvent

object PipManager {
    val pipEvent = SingleLiveEvent<Unit>()
}
