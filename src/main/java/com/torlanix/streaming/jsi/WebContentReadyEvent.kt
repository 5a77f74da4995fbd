/*
 * Marker event named WebContentReady, declared by its annotation for the TriggerApp method.
 */
package com.torlanix.streaming.jsi

import com.torlanix.core.model.web.jsievent.JsiEvent
import com.torlanix.core.model.web.jsievent.JsiMethod

@JsiEvent(eventName = "WebContentReady", method = JsiMethod.TriggerApp)
object WebContentReadyEvent
