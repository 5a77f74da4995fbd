/*
 * Sends a playback position to the web page. The init block wraps the seconds in a request, turns
 * it into a JSON tree with Gson, and builds a no-return task that calls the page method
 * SyncVodPlaybackPosition. The script and result calls are forwarded to that task.
 */
package com.torlanix.streaming.jsi

import com.google.gson.Gson
import com.torlanix.core.web.core.executor.JsTask
import com.torlanix.core.web.core.executor.JsTaskNoReturn
import com.torlanix.core.web.core.executor.JsTaskPayload

/**
 * JsTask to trigger Sync VOD playback position to frontsite web
 */
class SyncVodPlaybackPositionTask(
  val positionSeconds: Float,
) : JsTask {

  private val task: JsTask

  init {
    val request = SyncVodPlaybackPositionRequest(
      positionSeconds = positionSeconds,
    )
    val jsonElement = Gson().toJsonTree(request)
    task = JsTaskNoReturn(
      triggerMethod = "triggerWeb",
      data = JsTaskPayload(
        method = "SyncVodPlaybackPosition",
        data = jsonElement,
      )
    )
  }

  override fun getScript(): String {
    return task.getScript()
  }

  override fun onResult(result: String?) {
    task.onResult(result)
  }
}
