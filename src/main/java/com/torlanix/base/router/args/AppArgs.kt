package com.torlanix.base.router.args

import android.os.Bundle
import androidx.core.os.bundleOf
import com.torlanix.nineyirouter.routeargs.RouteDeclareArgs

/** Route args of MainActivity; it takes none. */
class MainActivityArgs : RouteDeclareArgs {
    override fun toBundle() = Bundle()
}

/** Route args of the design preview screen: the typed path and the preview flag. */
data class QuasaTraActivityArgs(val path: String, val isPreview: Boolean) : RouteDeclareArgs {
    override fun toBundle(): Bundle = bundleOf("path" to path, "isPreview" to isPreview)
}
