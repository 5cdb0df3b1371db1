package com.video.music.editor.maker.ui.fragment.template.edit.filter

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the view model store of the owner produced on demand.
 */
internal class EditVideoFilterFragmentViewModelStore(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {

    /**
     * The owner is produced on each call, so the store is fetched lazily rather than captured at
     * construction.
     */
    override fun invoke() = ownerProducer().viewModelStore

}
