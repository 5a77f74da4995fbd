package com.torlanix.base.views.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.torlanix.module.base.R

object DialogUtils {
    /**
     * [showDialog] with the button texts before their listeners, null texts meaning OK and Cancel,
     * and [cancelable] deciding whether back and outside taps cancel it.
     */
    @JvmStatic
    fun showAlert(
        context: Context,
        title: String?,
        msg: String?,
        posButtonWording: String?,
        posButtonClickListener: DialogInterface.OnClickListener?,
        negButtonWording: String?,
        negButtonClickedListener: DialogInterface.OnClickListener?,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?,
    ): AlertDialog = showDialog(
        context, title, msg,
        posButtonClickListener, posButtonWording ?: context.getString(R.string.ok),
        negButtonClickedListener, negButtonWording ?: context.getString(R.string.cancel),
        cancelListener,
    ).apply { setCancelable(cancelable) }

    /** A message dialog with an OK button, not shown yet. */
    @JvmStatic
    fun createMessageDialog(
        context: Context,
        title: String?,
        msg: String?,
        listener: DialogInterface.OnClickListener?,
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton(R.string.ok, listener)
        .create()
}
