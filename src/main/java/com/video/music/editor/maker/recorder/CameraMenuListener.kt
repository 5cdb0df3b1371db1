/*
 * Contract through which the camera menu reaches the recorder screen: click callbacks, plus two
 * queries for the scene count and the default filter index.
 */
package com.video.music.editor.maker.recorder

/**
 * What the camera menu asks of the recorder screen: its buttons' actions and the screen's state.
 */
interface CameraMenuListener {
    /** The record button; true when the click was handled at once. */
    fun onRecordClicked(): Boolean
    fun getSceneCount(): Int
    fun getDefaultFilterIndex(): Int
    fun onTemplateClicked()
    fun onBeautyClicked()
    /** The filter button: the menu's panel is hidden for the filter list. */
    fun onHideFragment()
}
