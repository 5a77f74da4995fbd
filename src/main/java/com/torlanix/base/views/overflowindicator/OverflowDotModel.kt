/*
 * Tracks a size for each dot and a horizontal scroll offset for a page indicator that shows a
 * sliding window of dots when there are more than five. moveToNext and moveToPrevious update
 * position and dotScales together: they grow dots that enter the window, shrink or hide dots that
 * leave it, and call onScroll when the pixel offset changes. With five or fewer dots only the
 * active dot changes, and no offset is computed.
 */
package com.torlanix.base.views.overflowindicator

import kotlin.math.abs

/**
 * 管理 Overflow 指示器點的狀態和載入更多的 offset
 *
 */
internal class OverflowDotModel(
    val count: Int,
    val stepPx: Float,
    val dotBoundPx: Float,
    val onScroll: (Float) -> Unit,
) {
    var position: Int = 0 // 記錄目前所在的的位置
    /**
     * Scale for each dot: 2.5 for the active dot, 2 for full size, 1.9 and 1 for shrinking edge
     * dots, and 0 for hidden ones. For count 7 the starting array is [2.5, 2, 2, 2, 1.9, 1, 0].
     * Index 0 is always written, so count must be at least 1.
     */
    val dotScales: FloatArray = FloatArray(count).apply {
        // [初始化狀態]
        // 初始化所有點大小為 0（不可見）
        if (count <= 5) {
            // 少於 5 個點的情況
            this[0] = 2.5f
            for (i in 1 until count) {
                this[i] = 2f
            }
        } else {
            // 五個點以上的情況
            this[0] = 2.5f
            this[1] = 2f
            this[2] = 2f
            this[3] = 2f
            this[4] = 1.9f
            this[5] = 1f
            for (i in 6 until count) {
                this[i] = 0f
            }
        }
    }
    /**
     * Last offset passed to onScroll; moveToPrevious compares against it before scrolling back.
     */
    var overflowOffset: Float = 0f


    /**
     * A jump of five or more dots in either direction, such as 2 to 7, rebuilds the window instead
     * of sliding it; a jump from 2 to 6 does not.
     */
    fun isFarJump(now: Int, last: Int): Boolean {
        // Utility: 拉出辨認「大距離跳躍」的判斷
        return abs(now - last) >= 5
    }

    /**
     * last is written before now, so when the two are equal the dot stays active at 2.5.
     */
    fun setActiveDot(now: Int, last: Int) {
        // [目前對齊點的大小]

        // --------[0] dot ---------
        // Utility:改變目前對齊點的樣式
        dotScales[last] = 2f
        dotScales[now] = 2.5f
    }

    fun moveToNext(position: Int) {
        // 防禦性判斷 Position 是否有效
        if (position < 0 || position >= dotScales.size) return

        // 如果點數小於等於 5，只需移動指示器點，不需要移動任何偏移
        if (count <= 5) {
            val prePosition = this.position
            this.position = position
            setActiveDot(this.position, prePosition)
            return
        }
        // [右移邏輯]
        // 1. 點大於 5，則有機會需要移動 offSet
        // 1. 假設 -> 小於等於第 4 個點，直接移動指示器，沒有移動 offset
        // 2. 假設 -> 第 5 個點(含)以後，
        //    - 有移動 offset，需將 position 之後的點改為 dotScale 2.0f(*3)
        var offsetAnimating = false

        // [記錄目前所在的位置]
        val prePosition = this.position
        this.position = position
        setActiveDot(this.position, prePosition)

        // 1.1 判斷目前位置與上一個位置是否有大的距離
        val isFarJump = isFarJump(this.position, prePosition)
        if (isFarJump) {
            offsetAnimating = true
        } else {
            // 1.2 大點開始 offset
            var startBigDotPosition = false
            // 判斷：
            // 1. 是否需要 offset
            // 2. 目前位置後是否硬異常（有無被點中）
            if (this.position > 3) {
                // Four full-size dots behind the new position mean the left side of the window is
                // full. For example, moving from 3 to 4 in the starting state finds indices 0 to 3
                // at 2, because setActiveDot has just reset index 3, so the window starts sliding.
                if (dotScales[this.position - 1] == 2f &&
                    dotScales[this.position - 2] == 2f &&
                    dotScales[this.position - 3] == 2f &&
                    dotScales[this.position - 4] == 2f
                ) {
                    // [需要移動 overflowOffSet]
                    offsetAnimating = true
                    startBigDotPosition = true
                }
            }
            if (!startBigDotPosition) {
                // 1.4 不需要移動偏移
                dotScales[prePosition] = 2f
            }
        }

        // [移動偏移量]
        if (offsetAnimating) {
            // 2.1 從目前位置開始，開始改變點之大小
            // 目前所在點
            dotScales[this.position - 1] = 2f
            dotScales[this.position - 2] = 2f
            dotScales[this.position - 3] = 2f
            dotScales[this.position - 4] = 1.9f

            // 距離更遠的點
            if (this.position - 5 >= 0) {
                dotScales[this.position - 5] = 1f
                // 距離更更遠的點
                for (i in this.position - 6 downTo 0) {
                    dotScales[i] = 0f
                }
            }
        }

        // ---------------[-1, 1] dot--------------
        // [大小改變]
        // 判斷需不需要往右方大小改變
        if (this.position + 1 >= 0 && this.position + 1 < dotScales.size && dotScales[this.position + 1] < 1f) {
            dotScales[this.position + 1] = 1f
            // 此時，需要更新偏移
            offsetAnimating = true
        }

        if (offsetAnimating) {
            // 2.2 「實際」移動的 Offset計算
            // 2.3 判斷 offset > 0 且 position 有正常被初始化
            if (this.position * stepPx > dotBoundPx) {
                val offset = this.position * stepPx - dotBoundPx
                overflowOffset = offset
                onScroll(offset)
            }
        }
    }

    /**
     * Works like moveToNext in the other direction, checking and rebuilding the dots after the new
     * position instead of the dots before it.
     */
    fun moveToPrevious(position: Int) {
        // 防禦性判斷 Position 是否有效
        if (position < 0 || position >= dotScales.size) return
        if (count <= 5) { // 點數小於 5 的情況
            val prevPosition = this.position
            this.position = position
            setActiveDot(this.position, prevPosition)
            return
        }
        // 1. 點大於 5，則有機會需要移動 offSet
        // 1. 假設 -> 大於 第 size 個點，直接移動指示器，沒有移動 offset
        // 2. 假設 -> 小於等於 第 size 個點
        //    - 有移動 offset，需將 position 之後的點改為 dotScale 2.0f(*3)
        var offsetAnimating = false

        // [記錄目前所在的位置]
        val prePosition = this.position
        this.position = position
        setActiveDot(this.position, prePosition)

        // 1.1 判斷目前位置與上一個位置是否有大的距離
        val isFarJump = isFarJump(this.position, prePosition)
        if (isFarJump) {
            offsetAnimating = true
        } else {
            // 1.2 大點開始 offset
            var startBigDotPosition = false
            // 判斷：
            // 1. 是否需要 offset
            // 2. 目前位置後是否硬異常（有無被點中）
            if (this.position < count - 4) {
                // Four full-size dots ahead of the new position, with room for them below count,
                // mean the right side of the window is full, so it slides left.
                if (dotScales[this.position + 1] == 2f &&
                    dotScales[this.position + 2] == 2f &&
                    dotScales[this.position + 3] == 2f &&
                    dotScales[this.position + 4] == 2f
                ) {
                    // [需要移動 overflowOffSet]
                    offsetAnimating = true
                    startBigDotPosition = true
                }
            }
            if (!startBigDotPosition) {
                // 1.4 不需要移動偏移
                dotScales[prePosition] = 2f
            }
        }

        // [移動偏移量]
        if (offsetAnimating) {
            // 2.1 從目前位置開始，開始改變點之大小
            // 目前所在點
            dotScales[this.position + 1] = 2f
            dotScales[this.position + 2] = 2f
            dotScales[this.position + 3] = 2f
            dotScales[this.position + 4] = 1.9f
            // 距離更遠的點
            if (this.position + 5 in dotScales.indices) {
                dotScales[this.position + 5] = 1f
                // 距離更遠的點
                for (i in this.position + 6 until count) {
                    dotScales[i] = 0f
                }
            }
        }

        // ---------------[-1, 1] dot--------------
        // 判斷需不需要往左方大小改變
        if (this.position - 1 in dotScales.indices && dotScales[this.position - 1] < 1f) {
            dotScales[this.position - 1] = 1f
            // 此時，需要更新偏移
            offsetAnimating = true
        }

        if (offsetAnimating) {
            // 2.2 offset筆直接大，則開始往回縮
            // ex: 目前所在的位置 x offset
            if (this.position * stepPx < overflowOffset) {
                val offset = this.position * stepPx
                overflowOffset = offset
                onScroll(offset)
            }
        }
    }
}
