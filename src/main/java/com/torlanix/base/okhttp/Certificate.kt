package com.torlanix.base.okhttp

import com.torlanix.core.global.config.NyConfigV2
import okhttp3.HttpUrl.Companion.toHttpUrl

/** The hosts that certificate pinning covers and their pins ("sha256/..."); this build has no pins. */
object Certificate {
    fun getHostnames(): Iterable<String> = listOf(NyConfigV2.getApiHost().toHttpUrl().host)

    fun getSslPins(): Iterable<String> = emptyList()
}
