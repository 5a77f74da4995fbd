package com.torlanix.memberzone.custom.api

import com.torlanix.data.model.memberzone.custom.BlockType

/**
 * Represents a step in the data loading sequence of the CustomMemberZone API.
 *
 * @param triggeringBlocks  The blocks that trigger this step.
 * @param execute           The suspend function to execute for this step.
 */
data class LoadStep(
    val triggeringBlocks: Set<BlockType>,
    val execute: suspend () -> Unit,
)
