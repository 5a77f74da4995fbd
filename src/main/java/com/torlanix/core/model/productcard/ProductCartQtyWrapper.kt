package com.torlanix.core.model.productcard

/** The quantity of a product card's sale page in the cart; no code reads it yet. */
class ProductCartQtyWrapper
