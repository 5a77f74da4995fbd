/*
 * Base RecyclerView holder for mixed item types: subclasses bind an element of type T, and a click
 * anywhere on the item reports its absolute adapter position.
 */
package com.torlanix.base.views.multiadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class MultiViewHolder<T>(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    var clickListener: OnViewHolderClickListener? = null

    abstract fun bind(element: T, position: Int)


    init {
        // The listener is read when the click happens, so it can be set or replaced after
        // construction.
        itemView.setOnClickListener {
            if (clickListener != null) {
                clickListener!!.onClick(absoluteAdapterPosition)
            }
        }
    }

    fun interface OnViewHolderClickListener {
        fun onClick(position: Int)
    }
}
