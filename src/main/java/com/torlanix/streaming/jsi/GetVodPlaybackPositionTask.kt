/*
 * Asks the web page for its current VOD playback position through an inner task that calls the
 * page method GetVodPlaybackPosition with an empty JSON body. Both overrides just forward to that
 * task.
 */
package com.torlanix.streaming.jsi

import com.google.gson.JsonObject
import com.torlanix.core.web.core.executor.JsTask
import com.torlanix.core.web.core.executor.JsTaskPayload

/**
 * JsTask to trigger Get VOD Playback Position in frontsite web
 */
class GetVodPlaybackPositionTask(
  onResult: (VodPlaybackPosition?) -> Unit
) : JsTask {

  /**
   * The caller's callback goes to the inner task, which reports the result as a
   * VodPlaybackPosition or null.
   */
  private val task: JsTask = JsTask(
    triggerMethod = "triggerWeb",
    data = JsTaskPayload(
      method = "GetVodPlaybackPosition",
      data = JsonObject(),
    ),
    onResult = onResult
  )

  override fun getScript(): String {
    return task.getScript()
  }

  override fun onResult(result: String?) {
    task.onResult(result)
  }
}
