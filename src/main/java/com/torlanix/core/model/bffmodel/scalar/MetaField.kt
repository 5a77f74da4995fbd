package com.torlanix.core.model.bffmodel.scalar

/** Part of a sale page from the shop's APIs; no code reads its fields yet, so none are declared. */
class MetaField
