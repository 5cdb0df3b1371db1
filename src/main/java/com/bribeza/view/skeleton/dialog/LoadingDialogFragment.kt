/*
 * Shows a plain loading view as a dialog: newInstance builds the fragment, onCreate applies the
 * loading dialog style, and onCreateView removes the window title before inflating the layout.
 */
package com.bribeza.view.skeleton.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.bribeza.view.skeleton.R

class LoadingDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): LoadingDialogFragment {
            val args = Bundle()
            val fragment = LoadingDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle runs here in onCreate, before the dialog is built, so that the theme applies.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.skeleton_LoadingDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This is requested before the layout is inflated, so the dialog window has no title bar.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.skeleton_fragment_simple_loading, container, false)
    }

}
