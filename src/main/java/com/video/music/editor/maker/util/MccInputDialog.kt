/*
 * Shows a dialog where a typed MCC string is handed to MccCountries and HallNearbyCoercing.
 * isEnabled always returns true.
 */
package com.video.music.editor.maker.util

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText

import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.view.CustomToast
import com.bribeza.repository.util.MccCountries
import com.bribeza.video.repository.data.cache.HallNearbyCoercing

object MccInputDialog {
    fun isEnabled(): Boolean {
        return true
    }

    fun showMccInputDialog(context: Context) {
        val editText = EditText(context)
        editText.setSingleLine()
        editText.setHint("Input the mcc")
        editText.setFocusable(true)
        android.app.AlertDialog.Builder(context)
            .setTitle("Update Mcc:")
            .setView(editText)
            .setPositiveButton(
                "Confirm",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // With an empty field Confirm does nothing, and the dialog still closes.
                        if (editText.length() <= 0) {
                            return
                        }
                        CustomToast(context).setText(R.string.kill_and_restart)
                        // The lambda reads the EditText each time it is called rather than copying
                        // the text now, so it returns whatever the field holds at that moment.
                        MccCountries.setMccCreator {
                            editText.getText().toString()
                        }
                        HallNearbyCoercing.setSavedMcc(
                            editText.getText().toString()
                        )
                    }
                })
            .setNegativeButton("Cancel", null as DialogInterface.OnClickListener?)
            .create()
            .show()
    }
}
