package com.torlanix.core.web.core.executor

import com.torlanix.core.common.json.gson

/** A script run in the page; [onResult] gets the script's value as JSON ("null" when it has none). */
interface JsTask {
    fun getScript(): String

    fun onResult(result: String?)
}

/** Calls `window.<triggerMethod>(payload)` in the page and ignores what it returns. */
open class JsTaskNoReturn(private val triggerMethod: String, private val data: JsTaskPayload) : JsTask {
    override fun getScript(): String = "window.$triggerMethod(${gson().toJson(data)})"

    override fun onResult(result: String?) = Unit
}

/** Calls `window.<triggerMethod>(payload)` in the page; [onResult] gets its value as a T, or null when it is none or no T. */
inline fun <reified T> JsTask(triggerMethod: String, data: JsTaskPayload, noinline onResult: (T?) -> Unit): JsTask =
    object : JsTaskNoReturn(triggerMethod, data) {
        override fun onResult(result: String?) =
            onResult.invoke(runCatching { gson().fromJson(result, T::class.java) }.getOrNull())
    }
