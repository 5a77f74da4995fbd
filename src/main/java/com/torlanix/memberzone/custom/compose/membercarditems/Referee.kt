/*
 * Renders the referee row of the member card and handles its click. The composable takes its title
 * from NyConfigV2, falling back to a string resource, and its value from whether refereeInfo
 * reports a bound referee. It also hands the binding key to NySetting. A click goes through
 * openReferee, which shows a dialog with the location and referee name if a referee is bound.
 * Otherwise it opens the location referee list with the binding key.
 */
package com.torlanix.memberzone.custom.compose.membercarditems

import android.content.Context
import android.content.DialogInterface

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.torlanix.R
import com.torlanix.base.router.args.IsFrom
import com.torlanix.base.router.args.LocationRefereeListFragmentArgs
import com.torlanix.base.router.args.WebActivityUtils
import com.torlanix.base.views.dialog.showDialog
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.data.model.referee.HasRefereeInfo
import com.torlanix.memberzone.custom.compose.simpleitem.ItemData
import com.torlanix.memberzone.custom.compose.simpleitem.SimpleItemView
import com.torlanix.memberzone.custom.data.RefereeData
import com.torlanix.routeargs.argsgen.LocationRefereeListFragmentEntryObj
import com.torlanix.settings.NySetting

@Composable
fun Referee(data: RefereeData) {
    val context = LocalContext.current
    // remember keeps a single NySetting across recompositions, built on the application context
    // rather than the composition's context.
    val setting = remember {
        NySetting(context.applicationContext)
    }
    data.uPlusBindingKey?.let {
        // Keyed on the binding key, so the write runs again only when the key value changes, not
        // on every recomposition.
        LaunchedEffect(it) {
            setting.setUPlusBindingKey(it)
        }
    }
    // ifBlank also covers an empty or whitespace-only configured title.
    val name = NyConfigV2.getRefereeTitle().ifBlank {
        stringResource(R.string.referee)
    }
    // Comparing with true makes a null refereeInfo or null flag show as not bound.
    val displayValue = if (data.refereeInfo
            ?.data
            ?.isHasRefereeMan() == true
    ) {
        stringResource(R.string.member_zone_account_binding_already_bound)
    } else {
        "尚未綁定"
    }
    SimpleItemView(
        itemData = ItemData(
            title = name,
            displayValue = displayValue
        ),
        onItemClick = remember(data, context) { { onRefereeClick(data, context) } }
    )
}

private fun onRefereeClick(data: RefereeData, context: Context) {
    openReferee(
        data = data, context = context
    )
}

private fun getRefereeMessage(refereeInfo: HasRefereeInfo, context: Context): String {
    // A referee bound from a GUID uses a different message template.
    return if (refereeInfo.isRefereeManBindFromGuid) {
        context.getString(R.string.setting_referee_msg4)
    } else {
        context.getString(R.string.setting_referee_msg2)
    }
}

private fun openReferee(data: RefereeData, context: Context) {
    // Without a key or refereeInfo the click does nothing, even when a referee is already bound
    // and the dialog could be shown.
    val uPlusKey = data.uPlusBindingKey ?: return
    val refereeInfo = data.refereeInfo ?: return

    if (refereeInfo.data.isHasRefereeMan) {
        showRefereeDialog(refereeInfo.data, context)
        return
    }
    WebActivityUtils.createRouteMeta(
        LocationRefereeListFragmentEntryObj.key,
        LocationRefereeListFragmentArgs(
            uPlusBindingKey = uPlusKey,
            isFrom = IsFrom.CUSTOM_VIP
        ).toBundle()
    ).navigate(context)
}

private fun showRefereeDialog(refereeData: HasRefereeInfo, context: Context) {
    // Same title fallback as the composable, using context.getString because this runs outside
    // composition.
    var dialogTitle: String = NyConfigV2.getRefereeTitle()
    if (dialogTitle.isBlank()) {
        dialogTitle = context.getString(R.string.referee)
    }
    val locationName = refereeData.getLocationName()
    // A null location name means no dialog appears at all.
    if (locationName != null) {
        // The template receives the location name first and the referee name second.
        val dialogMessage = String.format(
            getRefereeMessage(refereeData, context),
            locationName,
            refereeData.getName()
        )
        showDialog(
            context, dialogTitle,
            dialogMessage, { dialog, which ->
                onDialogDismiss(dialog, which)
            }
        )
    }
}

private fun onDialogDismiss(dialog: DialogInterface, which: Int) {
    // Nothing to do on click
}
