package com.torlanix.base.views.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * An AlertDialog kept by the activity's fragment manager, set up and shown by
 * [AlertDialogFragmentBuilder]. Its texts live in the arguments; its listeners do not, so after the
 * system recreates it its buttons only close it.
 */
class AlertDialogFragment : AppCompatDialogFragment() {
    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext()).apply {
            if (args.containsKey(MESSAGE)) setMessage(args.getInt(MESSAGE))
            if (args.containsKey(POSITIVE)) setPositiveButton(args.getInt(POSITIVE), positiveListener)
            if (args.containsKey(NEGATIVE)) setNegativeButton(args.getInt(NEGATIVE), negativeListener)
        }.create()
    }

    class AlertDialogFragmentBuilder(private val activity: FragmentActivity?) {
        private val fragment = AlertDialogFragment().apply { arguments = Bundle() }
        private val args = fragment.requireArguments()

        fun setMessage(@StringRes message: Int) = args.putInt(MESSAGE, message)

        fun setPositiveButton(@StringRes text: Int, listener: DialogInterface.OnClickListener?) {
            args.putInt(POSITIVE, text)
            fragment.positiveListener = listener
        }

        fun setNegativeButton(@StringRes text: Int, listener: DialogInterface.OnClickListener?) {
            args.putInt(NEGATIVE, text)
            fragment.negativeListener = listener
        }

        fun setCancelable(cancelable: Boolean) {
            fragment.isCancelable = cancelable
        }

        /** Shows the dialog over [activity]; without an activity nothing is shown. */
        fun show() {
            activity?.let { fragment.show(it.supportFragmentManager, AlertDialogFragment::class.java.name) }
        }
    }

    private companion object {
        const val MESSAGE = "message"
        const val POSITIVE = "positive"
        const val NEGATIVE = "negative"
    }
}
