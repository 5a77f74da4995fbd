package com.torlanix.core.thirdparty.emarsys

import com.torlanix.core.global.config.NyConfigV2

/** Whether the shop uses the emarsys SDK. */
object EmarsysService {
    fun isEnabled(): Boolean = NyConfigV2.isThirdPartySdkEnabled("emarsys")
}
