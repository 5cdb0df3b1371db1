/*
 * Parcelable holder of one position, default 0, whose parcel code comes from the Parcelize plugin.
 */
package com.bribeza.video.common.ad.natives

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TemplateNativeBean(
    val position: Int = 0
) : Parcelable
