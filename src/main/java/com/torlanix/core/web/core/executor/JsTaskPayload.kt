package com.torlanix.core.web.core.executor

import com.google.gson.JsonElement

/** What a task hands to the page: the web method to run and its data. */
data class JsTaskPayload(val method: String, val data: JsonElement)
