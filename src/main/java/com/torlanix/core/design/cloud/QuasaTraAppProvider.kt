package com.torlanix.core.design.cloud

import android.app.Application
import com.torlanix.core.global.config.NyConfigV2
import java.util.UUID

/** Where the design cloud (DC) runs from: its host and how its pages open (DEFAULT, NATIVE or WEBVIEW). */
data class QuasaTraConfig(val host: String, val openMode: String)

/** The design cloud app of this process, made on first use (or by QuasaTraInitializer) and dropped by [release]. */
class QuasaTraAppProvider private constructor() {
    private var cloudApp: CloudApp? = null

    fun getApplication(): Application = NyConfigV2.appContext as Application

    fun getCloudApp(): CloudApp = cloudApp ?: start(NyConfigV2.getQuasaTraConfig())

    internal fun start(config: QuasaTraConfig): CloudApp = CloudApp(config).also { cloudApp = it }

    fun release() {
        cloudApp = null
    }

    /** A running design cloud app: its global state (the language of its pages) and its session. */
    class CloudApp(val config: QuasaTraConfig) {
        val appGlobal = AppGlobal()
        var sessionId: String = UUID.randomUUID().toString()
            private set

        fun resetSession() {
            sessionId = UUID.randomUUID().toString()
        }
    }

    class AppGlobal {
        var lang: String = NyConfigV2.getLanguage()
            private set

        fun updateLang(lang: String) {
            this.lang = lang
        }
    }

    companion object {
        private val provider = QuasaTraAppProvider()

        @JvmStatic
        fun getInstance(): QuasaTraAppProvider = provider
    }
}

object QuasaTraInitializer {
    /** Starts the design cloud app of app with config. */
    fun initialize(app: Application, config: QuasaTraConfig) {
        QuasaTraAppProvider.getInstance().start(config)
    }
}
