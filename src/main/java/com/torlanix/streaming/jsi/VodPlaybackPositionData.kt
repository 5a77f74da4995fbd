/*
 * Holds the position in seconds that Gson reads from the page's data object. It defaults to 0 and
 * compares by value.
 */
package com.torlanix.streaming.jsi

import com.google.gson.annotations.SerializedName

class VodPlaybackPositionData {

  @SerializedName("positionSeconds")
  var positionSeconds: Float = 0f
    private set

  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is VodPlaybackPositionData) return false

    // compareTo makes NaN equal to NaN and 0.0 differ from -0.0, which matches Float.hashCode.
    if (this.positionSeconds.compareTo(other.positionSeconds) != 0) return false

    return true
  }

  override fun hashCode(): Int {
    return positionSeconds.hashCode()
  }

  override fun toString(): String {
    return "VodPlaybackPositionData(positionSeconds=$positionSeconds)"
  }
}
