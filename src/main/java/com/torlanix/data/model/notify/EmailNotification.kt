package com.torlanix.data.model.notify

/** The member's e-mail notification settings: a switch per kind of mail (SMS and WhatsApp too), the language and the address. */
class EmailNotificationData(
    val notificationSwitches: MutableList<EmailNotificationSwitch> = mutableListOf(),
    val languageType: String? = null,
    val email: String? = null,
)

class EmailNotificationSwitch(val type: String, var isEnable: Boolean)

/** The answer to reading (with data) or updating (without) the e-mail notification settings. */
class EmailNotificationResponse(val returnCode: String?, val message: String?, val data: EmailNotificationData?)
