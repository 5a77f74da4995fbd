/*
 * Identifies which link row was tapped; Link rows and LinkClicked intents carry it.
 */
package com.torlanix.settings.mvi

enum class LinkType {
    UPDATE_CHECK,
    RATE_APP,
    REFEREE,
    PRIVACY,
    SERVICE_ANNOUNCEMENT,
    CLEAN_CACHE,
    LICENSES,
}
