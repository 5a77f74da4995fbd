package com.torlanix.base.cpdl

/** The links that the app shares. This shop shares its own links as they are, with no link service in between. */
object DynamicLinkUtils {
    fun createDynamicLink(parameters: DynamicLinkParameters): String = parameters.link
}
