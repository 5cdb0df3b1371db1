/*
 * Parcelable album query options; mediaTypes defaults to a new list from MediaTypeSpec.allTypes(),
 * that is [0, 1], with both flags off.
 */
package com.bribeza.video.repository.util.media

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AlbumConfig(val mediaTypes: List<Int> = MediaTypeSpec.allTypes().toList()
    , val gif: Boolean = false,
                       val ase: Boolean = false,
                       val queryOnlyList: MutableList<String> = mutableListOf()
) : Parcelable {
}
