/*
 * Gson maps the JSON strings Last and Front to these constants.
 */
package com.torlanix.core.model.salepagev2info

import com.google.gson.annotations.SerializedName

enum class VideoPositionType {
    @SerializedName("Last")
    Last,
    @SerializedName("Front")
    Front,
}
