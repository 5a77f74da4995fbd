/*
 * Shows promotion list wrappers in a RecyclerView, with every row inflated from one layout and
 * bound by a PromotionDiscountSalePageItemViewHolder. Click callbacks reach the screen through
 * OnItemClickListener, which is handed to each holder as it is created.
 */
package com.torlanix.module.promotion.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.module.promotion.R
import com.torlanix.module.promotion.ui.list.viewholder.PromotionDiscountSalePageItemViewHolder
import com.torlanix.module.promotion.ui.list.viewholder.PromotionDiscountViewHolder
import com.torlanix.module.promotion.ui.list.wrapper.PromotionListItemWrapper
import com.torlanix.module.promotion.ui.list.wrapper.PromotionPageType

class PromotionDiscountListAdapter : RecyclerView.Adapter<PromotionDiscountViewHolder>() {

    private val items: MutableList<PromotionListItemWrapper> = mutableListOf()
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(promotionId: Int, pageType: PromotionPageType)
        fun onPageClick(promotionId: Int, pageType: PromotionPageType)

        fun onPromotionClick(promotionId: Int)
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Replaces the backing list without any notify call, so the caller must trigger a refresh
     * before the view shows the new items.
     */
    fun setItems(list: List<PromotionListItemWrapper>) {
        this.items.clear()
        this.items.addAll(list)
    }

    fun clearItems() {
        items.clear()
        // Unlike setItems, clearing notifies at once, so the list empties on screen without
        // further calls.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PromotionDiscountViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * viewType is ignored: every row gets the same layout and holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionDiscountViewHolder {
        val layoutId = R.layout.promotion_discount_list_item
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        // The listener is captured when the holder is built, so setListener should come before
        // rows are created, or the earlier holders keep a null listener.
        return PromotionDiscountSalePageItemViewHolder(view, listener)
    }
}
