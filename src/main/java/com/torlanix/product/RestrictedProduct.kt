package com.torlanix.product

import android.content.Context
import android.content.DialogInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torlanix.base.views.dialog.showDialog
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.module.base.R

/**
 * Age-restricted products: they stay masked until the user says they are an adult, which holds
 * for the rest of the app's run.
 */
object RestrictedProduct {
    private val restriction = MutableLiveData(false)

    /** True once the user has confirmed their age. */
    fun getRestrictionLiveData(): LiveData<Boolean> = restriction

    fun setRestrictionEnabled(enabled: Boolean) {
        restriction.value = enabled
    }

    /** Asks for the user's age; entering confirms it and then runs [onEnter]. */
    fun showRestrictedDialog(context: Context, onEnter: DialogInterface.OnClickListener) {
        val wording = if (NyConfigV2.countryCode().equals("hk", ignoreCase = true)) R.string.restricted_product_wording_hk else R.string.restricted_product_wording
        showDialog(
            context,
            title = context.getString(R.string.restricted_product),
            msg = context.getString(wording),
            posButtonClickListener = { dialog, which ->
                setRestrictionEnabled(true)
                onEnter.onClick(dialog, which)
            },
            posButtonWording = context.getString(R.string.restricted_product_btn_adult_enter),
            negButtonClickedListener = { _, _ -> },
        )
    }
}
