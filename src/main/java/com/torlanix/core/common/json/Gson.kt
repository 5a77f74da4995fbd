package com.torlanix.core.common.json

import com.google.gson.Gson

private val sharedGson = Gson()

/** The app's one Gson, used for API bodies and for JSON kept in preferences. */
fun gson(): Gson = sharedGson
