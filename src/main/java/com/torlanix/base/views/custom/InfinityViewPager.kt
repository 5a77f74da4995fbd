package com.torlanix.base.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/** An adapter that reports more pages than it has, [getItemCount], so that its pager wraps around. */
interface InfinityViewPagerAdapterInterface {
    fun getItemCount(): Int
}

/**
 * A ViewPager over an [InfinityViewPagerAdapterInterface]: it starts on the first real page in the
 * middle of the adapter's range, so it can be swiped either way.
 */
class InfinityViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewPager(context, attrs) {
    /** When set, a horizontal swipe that starts here is kept from the scrolling parents. */
    var isStealHorizontalTouchEnabled = false

    /** The current page's position in the adapter's range (the pages' tags hold it). */
    val currentItemPagePosition: Int
        get() = currentItem

    private var downX = 0f
    private var downY = 0f

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        val itemCount = (adapter as? InfinityViewPagerAdapterInterface)?.getItemCount() ?: 0
        if (adapter != null && itemCount > 1) setCurrentItem(adapter.count / 2 / itemCount * itemCount, false)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isStealHorizontalTouchEnabled) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> { downX = ev.x; downY = ev.y }
                MotionEvent.ACTION_MOVE ->
                    if (abs(ev.x - downX) > abs(ev.y - downY)) parent?.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
