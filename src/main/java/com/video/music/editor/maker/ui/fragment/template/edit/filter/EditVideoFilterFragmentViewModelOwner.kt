package com.video.music.editor.maker.ui.fragment.template.edit.filter

import androidx.fragment.app.Fragment

/**
 * Supplies the fragment itself as the owner of its view models.
 */
internal class EditVideoFilterFragmentViewModelOwner(private val fragment: Fragment) : () -> Fragment {

    /**
     * Returns the same fragment instance every time, making it the view model scope.
     */
    override fun invoke() = fragment

}
