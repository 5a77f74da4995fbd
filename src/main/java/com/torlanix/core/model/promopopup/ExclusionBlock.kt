/*
 * Holds a list of event descriptors, which may mix any of the four kinds.
 */
package com.torlanix.core.model.promopopup

data class ExclusionBlock(
    val items: List<EventDescriptor>
)
