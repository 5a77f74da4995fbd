/*
 * Builds and shows AppCompat alert dialogs that cannot be cancelled, then recolors their positive
 * and negative buttons with the color from the shared CmsColor instance. showDialog adds a title,
 * a message, buttons and a cancel listener only when they are supplied. showMessageDialog always
 * adds one acknowledge button. Both return the dialog after it is shown, so callers can dismiss it
 * later.
 */
package com.torlanix.base.views.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.module.base.R

@JvmOverloads
fun showDialog(
    context: Context,
    title: String? = null,
    msg: String? = null,
    posButtonClickListener: DialogInterface.OnClickListener? = null,
    posButtonWording: String = context.getString(R.string.ok),
    negButtonClickedListener: DialogInterface.OnClickListener? = null,
    negButtonWording: String = context.getString(R.string.cancel),
    cancelListener: DialogInterface.OnCancelListener? = null,
): AlertDialog {
    val alertDialog = AlertDialog.Builder(context).apply {
        if (!title.isNullOrEmpty()) {
            setTitle(title)
        }
        if (!msg.isNullOrEmpty()) {
            setMessage(msg)
        }
        // A button is added only when its listener is non-null, so wording passed without a
        // listener shows no button.
        if (posButtonClickListener != null) {
            setPositiveButton(posButtonWording, posButtonClickListener)
        }
        if (negButtonClickedListener != null) {
            setNegativeButton(negButtonWording, negButtonClickedListener)
        }
        if (cancelListener != null) {
            setOnCancelListener(cancelListener)
        }
    }.setCancelable(false).show()
    // Recoloring must come after show(), because the dialog's buttons are only reachable once it
    // is shown; the safe call skips a null result.
    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(CmsColor.getInstance().dialogButtonTextColor())
    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(CmsColor.getInstance().dialogButtonTextColor())
    return alertDialog
}

@JvmOverloads
fun showMessageDialog(
    context: Context,
    message: String,
    onClick: DialogInterface.OnClickListener? = null,
): AlertDialog {
    val alertDialog = AlertDialog.Builder(context).apply {
        setMessage(message)
        // A null onClick still adds the button, and clicking it just dismisses the dialog.
        setPositiveButton(context.getString(R.string.dialog_i_know), onClick)
    }.setCancelable(false).show()
    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(CmsColor.getInstance().dialogButtonTextColor())
    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(CmsColor.getInstance().dialogButtonTextColor())
    return alertDialog
}
