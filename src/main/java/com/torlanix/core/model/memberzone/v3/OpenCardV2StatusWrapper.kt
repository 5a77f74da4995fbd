package com.torlanix.core.model.memberzone.v3

/** Whether opening the member card brings a present, and the present's name. */
data class OpenCardV2StatusWrapper(val isOpenCardPresent: Boolean, val openCardPresentName: String) {
    companion object {
        val emptyWrapper = OpenCardV2StatusWrapper(false, "")
    }
}
