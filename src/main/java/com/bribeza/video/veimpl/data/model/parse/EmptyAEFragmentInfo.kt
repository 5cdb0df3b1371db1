/*
 * Implements AEFragmentInfo as a fragment with no content. Every getter returns zero, false, an
 * empty string or an empty list, every setter ignores its argument, and copy and setUseAllScene
 * return this same instance.
 */
package com.bribeza.video.veimpl.data.model.parse

import com.alvaza.models.AEFragmentInfo

class EmptyAEFragmentInfo : AEFragmentInfo {
    override fun copy(): AEFragmentInfo = this

    override fun setRenderType(renderType: Int) {
    }

    override fun getVersion(): String = ""

    override fun getTrimStart(): Float = 0f

    override fun setTrimStart(trimStart: Float) {
    }

    override fun getTrimEnd(): Float = 0f

    override fun setTrimEnd(trimEnd: Float) {
    }

    override fun getDuration(): Float = 0f

    override fun getFPS(): Float = 0f

    override fun getWidth(): Int = 0

    override fun getHeight(): Int = 0

    override fun setImagesFolder(imagesFolder: String?) {
    }

    /**
     * A new list is built on each call, so layers a caller adds are lost.
     */
    override fun getLayers(): MutableList<AEFragmentInfo.LayerInfo> = mutableListOf()

    override fun isUseAllScene(): Boolean = false

    override fun setUseAllScene(isUseAllScene: Boolean): AEFragmentInfo = this
}
