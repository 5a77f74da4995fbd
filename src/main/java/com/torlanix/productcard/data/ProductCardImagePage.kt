package com.torlanix.productcard.data

/** One page of a product card's image pager: an image, a gallery video or a YouTube video. */
sealed interface ProductCardImagePage
