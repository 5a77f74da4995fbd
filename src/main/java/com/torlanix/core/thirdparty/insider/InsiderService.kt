package com.torlanix.core.thirdparty.insider

import com.torlanix.core.global.config.NyConfigV2

/** Whether the shop uses the insider SDK. */
object InsiderService {
    fun isEnabled(): Boolean = NyConfigV2.isThirdPartySdkEnabled("insider")
}
