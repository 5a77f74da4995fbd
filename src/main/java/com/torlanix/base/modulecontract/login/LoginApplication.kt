/*
 * Declares the login module contract: initialize with a Context, supply an ILoginManager, show two
 * kinds of dialog, and report a loginSource string.
 */
package com.torlanix.base.modulecontract.login

import android.content.Context
import com.torlanix.base.modulecontract.ModuleApplication

interface LoginApplication : ModuleApplication {

    fun initialize(context: Context)

    fun getLoginManager(): ILoginManager

    /**
     * presentName is nullable, so an implementation must handle a missing name;
     * confirmClickListener takes no arguments and returns nothing.
     */
    fun showMemberPresentDialog(
        context: Context,
        presentName: String?,
        presentType: MemberPresentDialogPresentType,
        shouldShowIcon: Boolean,
        confirmClickListener: () -> Unit
    )

    /**
     * errorMessage is nullable too, so an implementation must cope with a null message.
     */
    fun showErrorDialog(context: Context, errorMessage: String?, confirmClickListener: () -> Unit)

    val loginSource: String

    companion object {

        const val LOGIN_STYLE_FAMILY: String = "family"

    }

}
