/*
 * Supplies a fresh EditMaterialFragment from newInstance on every invocation, as a function
 * object.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

internal object EditMaterialFragmentProvider : () -> EditMaterialFragment {
    override fun invoke(): EditMaterialFragment = EditMaterialFragment.newInstance()
}
