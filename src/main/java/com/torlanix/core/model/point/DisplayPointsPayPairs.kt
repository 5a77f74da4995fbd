package com.torlanix.core.model.point

/** Part of a sale page from the shop's APIs; no code reads its fields yet, so none are declared. */
class DisplayPointsPayPairs
