/*
 * Holds the result of the position query as Gson fills it from the page's JSON: a shouldOverride
 * flag and optional position data. Neither field can be set from outside this class, and equality,
 * hash and text form all use both fields.
 */
package com.torlanix.streaming.jsi

import com.google.gson.annotations.SerializedName

class VodPlaybackPosition {

  @SerializedName("shouldOverride")
  private var shouldOverride: Boolean = false

  @SerializedName("data")
  var data: VodPlaybackPositionData? = null
    private set

  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is VodPlaybackPosition) return false

    if (this.shouldOverride != other.shouldOverride) return false
    if (this.data != other.data) return false

    return true
  }

  override fun hashCode(): Int {
    var result = shouldOverride.hashCode()
    // Uses a 31 multiplier, and a null data adds 0. For example, false with no data gives 31 *
    // 1237 + 0 = 38347.
    result = 31 * result + (data?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "VodPlaybackPosition(shouldOverride=$shouldOverride, data=$data)"
  }
}
