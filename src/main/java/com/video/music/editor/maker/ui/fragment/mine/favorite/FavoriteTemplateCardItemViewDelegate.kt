/*
 * Binds favorite templates in a RecyclerView list as cards, each showing a rounded cover, a name,
 * a pro badge and a hot count. onCreateViewHolder inflates the card layout, and the ViewHolder
 * looks up its child views once. onBindViewHolder sizes the cover, loads it with Glide and sets
 * the texts. It also attaches a click listener that opens the template and a touch listener that
 * scales the card while it is pressed. The companion holds that click and touch logic, so each
 * bind reuses them without capturing the delegate.
 */
package com.video.music.editor.maker.ui.fragment.mine.favorite

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.activity.VideoTemplateDetailListActivity
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.isThrottled
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.localCategory
import com.bribeza.video.repository.data.reponse.template.formatCount
import com.bribeza.video.repository.util.report.FunnelReport
import com.bribeza.video.repository.util.report.MyStoryReport

class FavoriteTemplateCardItemViewDelegate :
    ItemViewDelegate<TemplateResponse, FavoriteTemplateCardItemViewDelegate.ViewHolder>() {

    /**
     * One provider instance is shared by every bound cover, clipping each to 8dp rounded corners.
     */
    var outlineProvider: RoundedOutlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(8f))

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_item_video_template_card, parent, false))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, item: TemplateResponse) {
        // The outline provider only clips the image when clipToOutline is enabled on the view.
        holder.cover.clipToOutline = true
        holder.cover.outlineProvider = outlineProvider
        val params = holder.cover.layoutParams
        // two cards per row
        val width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40f)) / 2

        // Cover height is capped so it never exceeds the value from ScreenUtils.getScreenHeight.
        var height = ConvertUtils.dp2px(200F)
        if (height > ScreenUtils.getScreenHeight()) {
            height = ScreenUtils.getScreenHeight()
        }
        // The new width and height are written only when both differ from the current layout
        // params.
        if (params.width != width && params.height != height) {
            params.width = width
            params.height = height
        }
        // Glide is scoped to the cover view, so a load started for an earlier bind of this
        // recycled holder is replaced by this one.
        Glide.with(holder.cover).load(item.cover).into(holder.cover)
        holder.name.text = item.name
        holder.proBadge.visibility = if (item.isPro) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            openTemplate(item, it)
        }
        val hot =
            item.formatCount()
        // A "0" count shows no text; any other count gets a leading space and a trailing plus, so
        // "12" becomes " 12+".
        holder.hotText.text = if (hot != "0") " $hot+" else ""
        // The listener returns false, so the touch still reaches the view's own handling and the
        // click listener set above keeps firing.
        holder.itemView.setOnTouchListener { view, event -> scaleOnTouch(holder, view, event) }
    }

    /**
     * The !! checks make a layout without any of these ids fail when the holder is created rather
     * than later during a bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: AppCompatImageView = itemView.findViewById(R.id.template_cover)!!
        val name: AppCompatTextView = itemView.findViewById(R.id.template_name)!!
        val proBadge: View = itemView.findViewById(R.id.pro)!!
        val hotLayout: ConstraintLayout = itemView.findViewById(R.id.cl_hot)!!
        val hotText: NunitoTextView = itemView.findViewById(R.id.tv_hot)!!
    }

    companion object {
        const val SCALE_PRESSED = 0.95f
        const val SCALE_NORMAL = 1f
        const val SCALE_DURATION = 50L

        private fun openTemplate(item: TemplateResponse, view: View) {
            // A throttled view ends the call here, so rapid taps neither report nor open the
            // detail screen twice.
            if (view.isThrottled()) return
            val templateType = "favorite"
            // The same "favorite" type is sent to all three reports before the activity starts.
            com.video.music.editor.maker.ui.fragment.template.TemplateEventReporter.reportMainAction("click_template", item.id, templateType)
            MyStoryReport.reportStoryEntrance(templateType, item.id)
            FunnelReport.report("click_template")
            val context = view.context
            // The detail screen receives the local category and the whole template object as
            // extras.
            val intent = Intent(context, VideoTemplateDetailListActivity::class.java)
            intent.putExtra("template_category", localCategory())
            intent.putExtra("video_template", item)
            context.startActivity(intent)
        }

        private fun scaleOnTouch(holder: ViewHolder, view: View, event: MotionEvent): Boolean {
            // Other actions such as ACTION_MOVE leave the current scale unchanged.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Clearing first stops an in-progress animation before the 50ms animation to
                    // 0.95 begins.
                    holder.itemView.clearAnimation()
                    ViewCompat.animate(holder.itemView)
                        .setDuration(SCALE_DURATION)
                        .scaleX(SCALE_PRESSED)
                        .scaleY(SCALE_PRESSED)
                        .start()
                }
                // Both release and cancel restore full size, so a press that is aborted does not
                // leave the card shrunk.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    holder.itemView.clearAnimation()
                    ViewCompat.animate(holder.itemView)
                        .setDuration(SCALE_DURATION)
                        .scaleX(SCALE_NORMAL)
                        .scaleY(SCALE_NORMAL)
                        .start()
                }
            }
            return false
        }
    }
}
