/*
 * Builds a horizontal row of a single-line EditText that takes the remaining width, followed by an
 * eye toggle that starts hidden. Password behaviour applies only after setPasswordMode, because
 * showPassword returns early otherwise; for a plain field the toggle and the pause and resume
 * calls leave the text as it is. passwordShown holds the current state, and shownBeforePause
 * carries it from onHostPause to onHostResume, so the two must be called in that order.
 */
package com.torlanix.base.views.custom

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

/** A one-line text field, with a toggle that shows or hides a password. */
class CustomInputTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val editText = EditText(context).apply { isSingleLine = true }
    private val toggle = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_view)
        // Hidden until showPasswordToggle is called.
        visibility = GONE
    }
    private var passwordMode = false
    private var passwordShown = false
    private var shownBeforePause = false

    val text: String?
        get() = editText.text?.toString()

    init {
        gravity = Gravity.CENTER_VERTICAL
        // A width of 0 with weight 1 lets the field fill whatever space the toggle leaves.
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(toggle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setPasswordMode() {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        passwordMode = true
        // The field starts with its text masked.
        showPassword(false)
    }

    fun showPasswordToggle() {
        toggle.visibility = VISIBLE
    }

    /** A tap on the toggle flips the password's visibility, then runs [onClick]. */
    fun setOnPasswordToggleClick(onClick: () -> Unit) {
        toggle.setOnClickListener {
            // Flips from the tracked state; in plain mode showPassword ignores the flip, but
            // onClick still runs.
            showPassword(!passwordShown)
            onClick()
        }
    }

    fun setTextChangedListener(watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
    }

    /** Shakes the field sideways, then calls [listener]. */
    fun shake(listener: Animator.AnimatorListener) {
        // Converts 8dp to pixels; for example, density 2 gives a 16px swing each way over the 400
        // ms animation.
        val dx = 8 * resources.displayMetrics.density
        ObjectAnimator.ofFloat(this, TRANSLATION_X, 0f, dx, -dx, dx, -dx, 0f).apply {
            duration = 400
            addListener(listener)
        }.start()
    }

    /** While the host is paused a shown password is hidden; [onHostResume] shows it again. */
    fun onHostPause() {
        shownBeforePause = passwordShown
        showPassword(false)
    }

    fun onHostResume() {
        showPassword(shownBeforePause)
    }

    private fun showPassword(shown: Boolean) {
        if (!passwordMode) return
        passwordShown = shown
        editText.transformationMethod =
            if (shown) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        // Puts the cursor back at the end of the text after the transformation changes.
        editText.setSelection(editText.length())
    }
}
