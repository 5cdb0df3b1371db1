/*
 * Binds each EditAEMediaInfo text entry to a row that shows its content and has an edit button.
 * Tapping the button opens an EditTextDialogFragment for that entry on the current top activity.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.video.music.editor.maker.databinding.RvItemTemplateEditTextBinding
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo

@SuppressLint("SetTextI18n")
class EditTextItemViewDelegate(private val viewModel: EditAETemplateViewModel) :
    ItemViewDelegate<EditAEMediaInfo, EditTextItemViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: EditAEMediaInfo) = holder.binding.run {
        content.text = item.content
        // The listener is set again on every bind, so a recycled row opens the dialog for the item
        // it now shows.
        edit.setOnClickListener {
            showEditDialog(item, it)
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder =
        ViewHolder(
            RvItemTemplateEditTextBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )

    class ViewHolder(val binding: RvItemTemplateEditTextBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        // Uses the top activity rather than the row's own context. If there is no top activity, or
        // it is not a FragmentActivity, nothing is shown.
        private fun showEditDialog(item: EditAEMediaInfo, view: View) {
            if (view.isThrottled()) return
            val activity = ActivityUtils.getTopActivity()
            if (activity is FragmentActivity) {
                val fragment = EditTextDialogFragment.newInstance(item)
                try {
                    // The fragment is added without a container view and tagged with its own
                    // toString. commitAllowingStateLoss lets the add proceed even after the
                    // activity state is saved. Any exception is only printed, so a failed show
                    // leaves the list unchanged.
                    activity.supportFragmentManager.beginTransaction()
                        .add(fragment, fragment.toString())
                        .commitAllowingStateLoss()
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }
}
