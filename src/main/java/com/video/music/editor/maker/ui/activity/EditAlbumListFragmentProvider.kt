/*
 * Hands out a new edit album list fragment each time it is invoked, as a function object.
 */
package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.fragment.musicalbum.EditAlbumListFragment

internal object EditAlbumListFragmentProvider : () -> EditAlbumListFragment {
    override fun invoke(): EditAlbumListFragment {
        return EditAlbumListFragment.newInstance()
    }
}
