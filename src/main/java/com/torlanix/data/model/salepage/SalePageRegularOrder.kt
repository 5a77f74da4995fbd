package com.torlanix.data.model.salepage

/** A sale page's regular-order (subscription) info; no code reads its fields yet. */
class SalePageRegularOrder
