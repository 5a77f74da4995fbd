package com.torlanix.core.model.web.jsievent

/** The bridge methods that a page calls on the app: TriggerApp is `triggerApp(message)`. */
enum class JsiMethod {
    TriggerApp,
}
