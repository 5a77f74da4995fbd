package com.torlanix.module.login.utils

import android.app.Activity
import android.content.DialogInterface
import com.torlanix.base.views.dialog.DialogUtils

object LoginDialogUtils {
    /** An alert that only its buttons close: OK, and Cancel when [negativeListener] is given. */
    fun showAlertDialog(
        activity: Activity,
        title: String,
        message: String,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener?,
    ) {
        DialogUtils.showAlert(activity, title, message, null, positiveListener, null, negativeListener, false, null)
    }
}
