package com.torlanix.core.web

import com.torlanix.core.web.core.executor.JsTask

/** What a JSI receiver can act on while it handles a message: the page that sent it. */
interface NyWebControllerScope {
    fun executeJsExecutor(task: JsTask)
}
