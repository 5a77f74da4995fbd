package com.torlanix.core.thirdparty

import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.model.sdkinfo.TrackingTemplate

/** Whether the shop uses the adobe SDK. */
object AdobeService {
    fun isEnabled(): Boolean = NyConfigV2.isThirdPartySdkEnabled("adobe")

    /** The shop's Adobe tracking template. */
    fun getTrackingTemplate(): TrackingTemplate = TrackingTemplate.MUJI
}
