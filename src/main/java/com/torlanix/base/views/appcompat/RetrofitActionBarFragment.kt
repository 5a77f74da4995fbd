package com.torlanix.base.views.appcompat

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Base of the fragments that put their own view in the host activity's action bar. */
abstract class RetrofitActionBarFragment : Fragment() {

    /** Shows [view] across the action bar in place of the title. */
    fun setActionBarCustomView(view: View) {
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)
            setCustomView(view, ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }
}
