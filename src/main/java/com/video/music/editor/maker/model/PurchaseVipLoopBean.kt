/*
 * Pairs a drawable resource id with a string resource id, both 0 by default.
 */
package com.video.music.editor.maker.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PurchaseVipLoopBean(
    @DrawableRes var icon: Int = 0,
    @StringRes var title: Int = 0,
)
