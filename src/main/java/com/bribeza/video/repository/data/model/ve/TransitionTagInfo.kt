/*
 * Holds two mutable string tags for a transition, each empty until assigned.
 */
package com.bribeza.video.repository.data.model.ve

/**
 * The tag a music-album transition carries: the list tag or name it came from (path) and, for a
 * built-in effect, the TransitionType name (builtin).
 */
class TransitionTagInfo {
    var path: String = ""
    var builtin: String = ""
}
