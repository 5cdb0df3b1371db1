/*
 * Passes the application instance and this fragment's ad callback to showAd.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import com.bribeza.base.app.BaseApplication

/** Destroy flow. */
internal fun PreExportFragment.showAdOnDestroy() {
        showAd(BaseApplication.getInstance(), adCallback())
    }
