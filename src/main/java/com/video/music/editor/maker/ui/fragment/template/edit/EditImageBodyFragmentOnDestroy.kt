/*
 * Passes the dismiss-loading call on to the controller in the fragment's binding.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

internal suspend fun EditImageBodyFragment.onDismissLoading(
  ) {
        binding.controller.onDismissLoading()
  }
