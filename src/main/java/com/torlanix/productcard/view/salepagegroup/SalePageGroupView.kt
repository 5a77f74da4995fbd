package com.torlanix.productcard.view.salepagegroup

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The items of a sale page group on a card; a tap on one reports its index. */
class SalePageGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private var onGroupItemClick: ((Int) -> Unit)? = null

    fun setOnGroupItemClickListener(listener: (Int) -> Unit) {
        onGroupItemClick = listener
    }
}
