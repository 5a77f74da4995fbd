package com.torlanix.core.model.salepagev2info

/** What a sold-out sale page offers instead of buying. */
enum class SoldOutActionType {
    OUT_OF_STOCK,
}
