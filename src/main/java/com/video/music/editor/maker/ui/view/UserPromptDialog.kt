/*
 * Shows a given user id in a plain alert dialog titled uid, with one OK button that only dismisses
 * it.
 */
package com.video.music.editor.maker.ui.view

import android.app.AlertDialog
import android.content.Context

/**
 * Shows the signed-in user's id (About screen, after the version label's tap sequence).
 */
class UserPromptDialog(private val context: Context) {

    /**
     * A null id shows an empty message.
     */
    fun showFor(uid: String?) {
        AlertDialog.Builder(context)
            .setTitle("uid")
            .setMessage(uid.orEmpty())
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
