/*
 * Holds UTM tracking values, each as a nullable list of strings.
 */
package com.torlanix.core.model.promopopup

data class UtmParams(
    val source: List<String>?,
    val medium: List<String>?,
    val campaign: List<String>?,
    val content: List<String>?,
    val term: List<String>?,
)
