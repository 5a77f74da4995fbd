package com.torlanix.core.model.promopopup

/**
 * The kind of session origin, optionally carrying UTM parameters.
 *
 * @property type Wire token of the origin kind; see [SessionSourceType].
 * @property utm UTM parameters, or `null`.
 */
data class SessionSource(
    val type: String,
    val utm: UtmParams?,
)
