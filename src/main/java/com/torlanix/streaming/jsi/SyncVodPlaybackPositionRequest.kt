/*
 * Request body for a position sync; Gson writes the value under the key positionSeconds.
 */
package com.torlanix.streaming.jsi

import com.google.gson.annotations.SerializedName

data class SyncVodPlaybackPositionRequest(
  @SerializedName("positionSeconds")
  val positionSeconds: Float
)
