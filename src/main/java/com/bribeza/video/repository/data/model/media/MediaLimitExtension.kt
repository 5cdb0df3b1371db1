/*
 * Computed properties that derive a total count, a list of type codes and a need flag from
 * MediaLimit.
 */
package com.bribeza.video.repository.data.model.media

import kotlin.math.max

val MediaLimit.totalNeed:Int
    get() = when {
    // Equal counts are summed (2 and 2 give 4); otherwise the larger one wins (3 and 1 give 3).
    videoNeed == imageNeed -> videoNeed+imageNeed;
    else -> max(videoNeed, imageNeed)
}

val MediaLimit.needTypes: MutableList<Int>
    get() {
    val types = mutableListOf<Int>()
    // Code 0 is always present; code 1 is added only when videoNeed is positive.
    types.add(0)
    if (videoNeed > 0) {
        types.add(1)
    }
    return types
}

val MediaLimit.hasNeed: Boolean
    get() = totalNeed > 0
