package com.torlanix.data.model.notify

/** An install's push profile: one switch per topic (type is a NotifyProfileType name). */
class NotifyProfileReturnCode(val ReturnCode: String?, val Data: NotifyProfileData)

class NotifyProfileData(val APPPushProfileList: List<NotifyProfile>)

class NotifyProfile(val type: String, var switchValue: Boolean)

/** The push profile sent back after a switch changes. */
class NotifyProfileInputData {
    var appPushProfileDataEntites: List<NotifyProfile>? = null
}
