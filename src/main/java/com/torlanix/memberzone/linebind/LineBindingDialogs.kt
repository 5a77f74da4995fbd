package com.torlanix.memberzone.linebind

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import com.torlanix.R
import com.torlanix.data.model.memberzone.LineJoiningRewardInfoData

/**
 * A LINE binding dialog: a title, a message and up to two buttons, with the listeners that the
 * screen sets. Its texts live in the arguments.
 */
abstract class LineBindingDialog : AppCompatDialogFragment() {
    private var onPositive: () -> Unit = { dismiss() }
    private var onNegative: () -> Unit = { dismiss() }
    private var onClose: () -> Unit = {}

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    fun setButtonListeners(positive: () -> Unit, negative: () -> Unit) {
        onPositive = positive
        onNegative = negative
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        return AlertDialog.Builder(requireContext()).apply {
            args.getString(TITLE)?.takeIf { it.isNotEmpty() }?.let { setTitle(it) }
            args.getString(MESSAGE)?.let { setMessage(it) }
            setPositiveButton(args.getString(POSITIVE) ?: getString(R.string.ok)) { _, _ -> onPositive() }
            if (args.getBoolean(SHOW_NEGATIVE, true)) setNegativeButton(args.getString(NEGATIVE) ?: getString(R.string.cancel)) { _, _ -> onNegative() }
        }.create()
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        onClose()
    }

    protected companion object {
        const val TITLE = "title"
        const val MESSAGE = "message"
        const val POSITIVE = "positive"
        const val NEGATIVE = "negative"
        const val SHOW_NEGATIVE = "showNegative"
    }
}

/** Invites the member to bind LINE: what binding brings, and a button to go on. */
class LineBindingEntryDialogFragment : LineBindingDialog() {
    companion object {
        fun newInstance(linkText: String, bindingInformationText: String) = LineBindingEntryDialogFragment().apply {
            arguments = bundleOf(MESSAGE to bindingInformationText, POSITIVE to linkText)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        requireArguments().putString(TITLE, getString(R.string.memberzone_line_binding_entry_title))
        return super.onCreateDialog(savedInstanceState)
    }
}

/** Asks the member to agree that the shop gets the LINE account's profile before signing in. */
class LineBindingPrivacyDialog : LineBindingDialog() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        arguments = bundleOf(
            TITLE to getString(R.string.memberzone_line_binding_privacy_title),
            MESSAGE to getString(R.string.memberzone_line_binding_privacy_message),
            POSITIVE to getString(R.string.memberzone_line_binding_privacy_agree),
        )
        return super.onCreateDialog(savedInstanceState)
    }
}

/** The outcome of a LINE binding that did not simply succeed. */
class LineBindingResultPopup : LineBindingDialog() {
    companion object {
        fun newInstance(title: String, subtitle: String, positiveBtnText: String, showNegativeBtn: Boolean) =
            LineBindingResultPopup().apply {
                arguments = bundleOf(TITLE to title, MESSAGE to subtitle, POSITIVE to positiveBtnText, SHOW_NEGATIVE to showNegativeBtn)
            }
    }
}

/** LINE is bound and the binding reward is the member's. */
class LineBindingSuccessPopup : LineBindingDialog() {
    companion object {
        fun newInstance() = LineBindingSuccessPopup()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        arguments = bundleOf(
            TITLE to getString(R.string.memberzone_line_binding_success_title),
            MESSAGE to getString(R.string.memberzone_line_binding_success_message),
            SHOW_NEGATIVE to false,
        )
        return super.onCreateDialog(savedInstanceState)
    }
}

/** The entry dialog's wording: the rewards for binding LINE, when the shop has any. */
class LineBindingWordingHelper(context: android.content.Context, rewardInfo: LineJoiningRewardInfoData?) {
    private val rewards = rewardInfo?.lineReward?.joiningRewards?.rewards.orEmpty()

    val linkText: String = context.getString(R.string.memberzone_line_binding_link)

    val bindingInformationText: String = if (rewards.isEmpty()) {
        context.getString(R.string.memberzone_line_binding_information)
    } else {
        context.getString(R.string.memberzone_line_binding_information_reward, rewards.joinToString())
    }
}
