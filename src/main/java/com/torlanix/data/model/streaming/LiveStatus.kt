/*
 * Session states; Gson matches each JSON string to a constant by its SerializedName value.
 */
package com.torlanix.data.model.streaming

import com.google.gson.annotations.SerializedName

enum class LiveStatus {
    @SerializedName("Created") Created,
    @SerializedName("Scheduled") Scheduled,
    @SerializedName("Live") Live,
    @SerializedName("Ended") Ended,
}
