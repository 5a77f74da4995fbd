package com.torlanix.core.thirdparty.smartlook

import com.torlanix.core.global.config.NyConfigV2

/** Whether the shop uses the smartlook SDK. */
object SmartlookService {
    fun isEnabled(): Boolean = NyConfigV2.isThirdPartySdkEnabled("smartlook")
}
