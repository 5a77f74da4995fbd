package com.torlanix.views

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import com.torlanix.R
import com.torlanix.core.global.config.NyConfigV2

/**
 * The opt-in check boxes of a registration: one box for all the notices, or one per notice when
 * the shop splits them, and a box for data analysis when the shop asks for it.
 */
class OptionsCheckGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    enum class Mode { Notify }

    private var noticeBoxes = emptyList<CheckBox>()
    private var dataAnalysisBox: CheckBox? = null

    /** What the boxes say; one box for all notices answers for each of them. */
    val optionsStatus = OptionsStatus()

    init {
        orientation = VERTICAL
    }

    fun setupOptions(mode: Mode, isSplit: Boolean) {
        removeAllViews()
        val notices = when (mode) {
            Mode.Notify -> if (isSplit) {
                listOf(R.string.opt_in_sale_notify, R.string.opt_in_subscription, R.string.opt_in_edm, R.string.opt_in_global)
            } else {
                listOf(R.string.opt_in_all_notices)
            }
        }
        noticeBoxes = notices.map(::addBox)
        dataAnalysisBox = if (NyConfigV2.isDataAnalysisOptInEnabled()) addBox(R.string.opt_in_data_analysis) else null
    }

    fun setAllChecked(checked: Boolean) {
        (noticeBoxes + listOfNotNull(dataAnalysisBox)).forEach { it.isChecked = checked }
    }

    private fun addBox(text: Int) = CheckBox(context).also {
        it.setText(text)
        addView(it)
    }

    inner class OptionsStatus {
        fun isSaleNotifyChecked() = isNoticeChecked(0)

        fun isSubscriptionChecked() = isNoticeChecked(1)

        fun isEdmChecked() = isNoticeChecked(2)

        fun isGlobalChecked() = isNoticeChecked(3)

        fun isDataAnalysisChecked() = dataAnalysisBox?.isChecked == true

        private fun isNoticeChecked(index: Int) = noticeBoxes.getOrElse(index) { noticeBoxes.first() }.isChecked
    }
}
