/*
 * A no-argument action that does nothing when invoked.
 */
package com.video.music.editor.maker.ui.activity

private object VideoRewardEmptyAction : () -> Unit {
    override fun invoke() {

    }
}
