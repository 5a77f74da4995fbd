package com.torlanix.core.model.salepagev2info

/** The kind of a sale page as the shop's APIs name it (StatusDef); a Hidden page is sold but not listed. */
enum class SalePageKindDef {
    Normal,
    Hidden,
}
