/*
 * Binds each LocalMedia item to a card in a two-column grid. The cover is sized from the screen,
 * loaded with a blurred thumbnail first, and labelled with its date and with the name of the
 * export template whose exportPath equals the item's path or originPath. A press shrinks the card
 * until release. A click scans the same template list again to open PreVideoTemplateActivity. Both
 * lookups read ExportTemplateListLiveData at the moment they run, not when the delegate is
 * created.
 */
package com.video.music.editor.maker.ui.fragment.mine.minevideo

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
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.activity.PreVideoTemplateActivity
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.video.repository.data.livedata.ExportTemplateListLiveData
import com.bribeza.video.repository.data.model.media.ExportTemplate
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.util.report.MyStoryReport
import java.util.Date
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * 模板导出视频的卡片委托。
 */
class MineVideoTemplateCardDelegate : ItemViewDelegate<LocalMedia, MineVideoTemplateCardDelegate.ViewHolder>() {
    /**
     * Looks up the four child views once per inflated row; the non-null assertions make a layout
     * missing any of these ids fail at construction.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val templateCover: AppCompatImageView = itemView.findViewById(R.id.template_cover)!!
        val templateName: AppCompatTextView = itemView.findViewById(R.id.template_name)!!
        val rootView: ConstraintLayout = itemView.findViewById(R.id.root)!!
        val createTimeView: NunitoTextView = itemView.findViewById(R.id.tv_create_time)!!
    }

    /**
     * One provider is shared by every bound cover and rounds its outline by 8 dp; it only clips
     * because clipToOutline is set in onBindViewHolder.
     */
    private val outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(8f))

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): ViewHolder {
        val layoutId = R.layout.rv_item_export_video_template_card
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, item: LocalMedia) {
        // 初始化封面
        holder.templateCover.clipToOutline = true
        holder.templateCover.outlineProvider = outlineProvider
        val layoutParams: ViewGroup.LayoutParams = holder.templateCover.layoutParams
        // 两个卡片一行，屏幕宽度减去 40dp 后平分
        val deviceWidth: Int = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f * 2)) / 2
        // 小卡片的高度为 200dp，不超过屏幕高度
        var deviceHeight: Int = ConvertUtils.dp2px(200f)
        // The 200 dp card height is capped at the value returned by ScreenUtils.getScreenHeight, so the
        // cover never exceeds it.
        if (deviceHeight > ScreenUtils.getScreenHeight()) {
            deviceHeight = ScreenUtils.getScreenHeight()
        }
        // Both sizes are written only when width and height both differ from the targets. Example:
        // a 1080 px screen at density 3 gives width (1080 - 120) / 2 = 480 px and height 600 px.
        if (layoutParams.width != deviceWidth && layoutParams.height != deviceHeight) {
            layoutParams.width = deviceWidth
            layoutParams.height = deviceHeight
        }

        // 设置创建时间
        val createTime = item.dateAddedTime * 1000
        if (createTime != 0L) {
            holder.createTimeView.text = TimeUtils.date2String(
                Date(createTime),
                "yyyy-MM-dd"
            )
        }

        // Width for the blurred thumbnail request, a quarter of the card width: 480 px gives 120
        // px.
        val roundCorner: Int = (deviceWidth * 0.25f).toInt()
        // 以模糊缩略图作为占位加载封面
        Glide.with(holder.templateCover)
            .load(item.path)
            .apply(
                RequestOptions.centerCropTransform()
            )
            .thumbnail(
                Glide.with(holder.templateCover)
                    .load(item.path)
                    .apply(
                        RequestOptions.bitmapTransform(
                            BlurTransformation(
                                25,
                                4
                            )
                        )
                    )
                    .override(roundCorner, deviceHeight * 0)
            )
            .into(holder.templateCover)
        // Every template is scanned, so when several match, the last one's name is the one shown.
        val templateList: List<ExportTemplate> = ExportTemplateListLiveData.exportTemplates()
        for (tp in templateList) {
            if (tp.exportPath == item.path || tp.exportPath == item.originPath) {
                holder.templateName.text = tp.TemplateResponse.name
            }
        }

        // 点击事件
        holder.rootView.setOnClickListener { v: View -> mOpenTemplate(item, v) }
        // The touch handler only animates and returns false, so the click listener above still
        // receives the tap.
        holder.rootView.setOnTouchListener { v: View?, e: MotionEvent? -> onItemTouch(holder, v, e!!) }
    }

    private fun onItemTouch(holder: ViewHolder, view: View?, event: MotionEvent): Boolean {
        // Any running animation is cleared first. Down then scales to 0.95 over 50 ms; up or
        // cancel scales back to 1.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                holder.itemView.clearAnimation()
                ViewCompat.animate(holder.itemView)
                    .setDuration(ANIMATION_DURATION)
                    .scaleX(PRESSED_SCALE)
                    .scaleY(PRESSED_SCALE)
                    .start()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                holder.itemView.clearAnimation()
                ViewCompat.animate(holder.itemView)
                    .setDuration(ANIMATION_DURATION)
                    .scaleX(NORMAL_SCALE)
                    .scaleY(NORMAL_SCALE)
                    .start()
            }
        }
        // Returning false leaves the event unconsumed, so normal click handling continues.
        return false
    }

    /**
     * Scale while pressed, scale at rest, and the duration in milliseconds used by onItemTouch.
     */
    companion object {
        const val PRESSED_SCALE: Float = 0.95f
        const val NORMAL_SCALE: Float = 1f
        const val ANIMATION_DURATION: Long = 50

        /**
         * Reports the entrance as "my_video". Then, for every export template that matches the
         * item's path or originPath and has a non-empty id, it starts PreVideoTemplateActivity
         * with the template, its export path and its type as extras.
         */
        private fun mOpenTemplate(item: LocalMedia, view: View) {
            // store event as "my_video" in report
            MyStoryReport.reportStoryEntrance("my_video")


            for (tp in ExportTemplateListLiveData.exportTemplates()) {
                if (tp.exportPath == item.path || tp.exportPath == item.originPath) {
                    val intent: Intent = Intent(view.context, PreVideoTemplateActivity::class.java)
                    // A matching template with an empty id opens nothing.
                    if (tp.TemplateResponse.id.length > 0) {
                        // cover, coverPreview, name and video are cast to nullable so null can be
                        // tested. Each null is replaced by an empty string on the shared template
                        // object before it goes into the intent.
                        if ((tp.TemplateResponse.cover as String?) == null) {
                            tp.TemplateResponse.cover = ""
                        }
                        if ((tp.TemplateResponse.coverPreview as String?) == null) {
                            tp.TemplateResponse.coverPreview = ""
                        }
                        if ((tp.TemplateResponse.name as String?) == null) {
                            tp.TemplateResponse.name = ""
                        }
                        if ((tp.TemplateResponse.video as String?) == null) {
                            tp.TemplateResponse.video = ""
                        }
                        intent.putExtra("video_template", tp.TemplateResponse)
                        intent.putExtra("export_file_path", tp.exportPath)
                        intent.putExtra("template_type", tp.templateType)
                        view.context.startActivity(intent)
                    }
                }
            }
        }
    }
}
