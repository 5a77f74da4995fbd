package com.torlanix.data.model.salepage

/** One image of a sale page. */
data class SalePageImage(val PicUrl: String)
