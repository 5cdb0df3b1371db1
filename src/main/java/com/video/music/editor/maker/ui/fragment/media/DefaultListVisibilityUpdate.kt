/*
 * The top default list is visible only above five media items; notifyDataSetChanged then rebinds
 * every row of the fragment's adapter.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.view.View

import com.bribeza.video.repository.data.model.media.LocalMedia

class DefaultListVisibilityUpdate(
  private val fragment: SelectMediaPopupFragment,
  private val array: ArrayList<LocalMedia>
) {
  operator fun invoke() {
    fragment.binding.clTopDefaultList.visibility =
      if (array.size > 5) View.VISIBLE else View.GONE
    fragment.adapter.notifyDataSetChanged()
  }
}
