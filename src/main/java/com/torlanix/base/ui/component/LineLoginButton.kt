package com.torlanix.base.ui.component

import android.content.Context
import com.linecorp.linesdk.widget.LoginButton

/** The LINE SDK's login button. */
class LineLoginButton(context: Context) : LoginButton(context)
