/*
 * Kinds of media that EditAEMediaInfo.replaceMedia can name.
 */
package com.bribeza.video.veimpl.data.model.parse

enum class ReplaceMedia {
    VIDEO,
    IMAGE,
    TEXT;
}
