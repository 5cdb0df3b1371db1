package com.bribeza.video.veimpl.data.model

/**
 * A video clip's trim while it is edited, in seconds: the range shown on the timeline (n), the
 * same range on the source at the clip's speed (r) and the trim kept on the media (T). The video
 * filter panel (EditVideoFilterFragment) builds one with a zero angle, no path and type 0.
 */
class VideoOb(
    var nStart: Float,
    var nEnd: Float,
    var rStart: Float,
    var rEnd: Float,
    var TStart: Float,
    var TEnd: Float,
    var angle: Int,
    var path: String?,
    var type: Int
)
