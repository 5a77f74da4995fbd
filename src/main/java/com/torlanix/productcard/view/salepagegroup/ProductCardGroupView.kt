package com.torlanix.productcard.view.salepagegroup

/** A card that shows its sale page's group, whose items the user can switch between. */
interface ProductCardGroupView {
    val salePageGroupView: SalePageGroupView
    var shouldShowSalePageGroup: Boolean
}
