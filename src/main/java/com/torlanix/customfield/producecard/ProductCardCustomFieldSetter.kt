package com.torlanix.customfield.producecard

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Puts a card's custom fields in [area], one line each in order, in the title's colour; with none the area is hidden. */
class ProductCardCustomFieldSetter(
    private val nameText: TextView,
    private val area: ConstraintLayout,
) {
    fun setup(name: String, fields: List<String>?) {
        area.removeAllViews()
        area.visibility = if (fields.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (fields.isNullOrEmpty()) return
        area.addView(TextView(area.context).apply {
            text = fields.joinToString("\n")
            setTextColor(nameText.currentTextColor)
            textSize = 11f
        })
    }
}
