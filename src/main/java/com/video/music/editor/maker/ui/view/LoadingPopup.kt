/*
 * A popup window that adds nothing to BasePopupWindow beyond its constructor.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import razerdp.basepopup.BasePopupWindow

class LoadingPopup(context: Context) : BasePopupWindow(context)
