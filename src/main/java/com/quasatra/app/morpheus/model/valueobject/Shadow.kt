/*
 * Serializable shadow value in which every field may be null, with a zeroed preset for no shadow.
 */
package com.quasatra.app.morpheus.model.valueobject

import kotlinx.serialization.Serializable

@Serializable
data class Shadow(
    val offsetX: Double?,
    val offsetY: Double?,
    val blurRadius: Double?,
    val spreadRadius: Double? = null,
    val color: Color?
) {
    companion object {
        /**
         * Numeric fields are set to zero rather than null, including spreadRadius, whose default
         * would be null.
         */
        val emptyShadow = Shadow(0.0, 0.0, 0.0, 0.0, null)
    }
}
