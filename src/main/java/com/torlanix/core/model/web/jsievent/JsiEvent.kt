package com.torlanix.core.model.web.jsievent

/** Names the web event that a class stands for and the bridge method that the page sends it by. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsiEvent(val eventName: String, val method: JsiMethod)
