/*
 * Processes each item that a flow emits to the detail list activity. For a TemplateResponse it
 * sends view and show reports, marks the item viewed and shows it with a banner. It then calls
 * onItemUpdated and preloads the videos of the item's adapter neighbours. It reads and writes
 * activity state: category, pendingTemplate, tipPending, the adapter items, cache, fileNamer and
 * pendingDownloads.
 */
package com.video.music.editor.maker.ui.activity

import com.danikula.videocache.StorageUtils
import com.video.music.editor.maker.ui.fragment.template.TemplateTracker
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import com.bribeza.video.repository.data.reponse.reportName
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.EventLogger
import com.bribeza.video.repository.util.report.TemplateReporter
import com.bribeza.video.repository.util.report.TemplateShowReporter

import java.io.File

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class TemplateCollector<T>(private val activity: VideoTemplateDetailListActivity) : FlowCollector<T>  {

    override suspend fun emit(value: T) {
        // Values that are not TemplateResponse skip reporting and showing but still reach
        // onItemUpdated and the preloading below.
        if (value is TemplateResponse){
            val entry = value as TemplateResponse
            recordTemplateView(activity, entry)
            val category = activity.category
            // View reports are sent only when the activity has a category, but the item is marked
            // viewed either way.
            if (category != null){
                val categoryName = category.reportName()
                val templateName = entry.name
                val isPro = entry.isPro
                val resourceId =  entry.resourceId?.lowercase()
                val groupName = if (MainActivity.isGroupA()) "a" else "b"
                TemplateReporter.reportTemplate(210, categoryName, templateName, isPro = isPro, resourceId = resourceId, group = groupName)
                TemplateTracker.track(
                    name = "enter_preview_page",
                    templateName = entry.name,
                    category = category.reportName()
                )
                EventLogger.log("enter_preview_page")
            }
            activity.templateViewModel.markViewed(entry)
        }
        // indexOf gives -1 when the value is not in the adapter; start is then clamped to 0,
        // indices 0..2 are preloaded and nothing is prioritized.
        val position = activity.adapter.items.indexOf(value)
        val entry = value as T
        // Without a pending template the show report uses code 20. With one it uses 21, plus 25
        // while tipPending is set, and clearing the flag sends 25 only once.
        if (activity.pendingTemplate == null) {
            activity.category?.let {
                if (entry is TemplateResponse){
                    TemplateShowReporter.report(it, entry, 20)
                }
            }
        }else{
            if (entry is TemplateResponse) {
                activity.category?.let {
                    TemplateShowReporter.report(it, entry, 21)
                    if (activity.templateViewModel.tipPending) {
                        TemplateShowReporter.report(it, entry, 25)
                        activity.templateViewModel.tipPending = false
                    }
                }
            }

        }
        if (entry is TemplateResponse) {
            // The 200 ms wait applies only when no template is pending.
            if (activity.pendingTemplate == null) {
                delay(200L)
            }
            showTemplate(activity, entry, showBanner = true)
        }
        onItemUpdated(activity, entry)
        if (activity.cache != null){
            val cache = activity.cache!!
            // 预加载当前模板前后相邻的模板视频
            var start = position - 1
            if (start < 0) {
                start = 0
            }
            val end = if (position == 0) {
                val end = start + 1
                end // 末尾
            } else {
                val end = start + 2
                end // 末尾
            }
            for (i in start..end) {
                // Indices past the end of the list are skipped, so the last item preloads only the
                // item before it.
                if (activity.adapter.items.isEmpty() || i >= activity.adapter.itemCount) {
                    continue
                }
                val data = activity.adapter.items[i]
                if (data !is TemplateResponse) {
                    continue
                }
                val id = data.videoUrl
                // The current item's URL is passed to prioritize, and the neighbours go through
                // the download path below.
                if (position == i) {
                    DownloadFileManager.prioritize(id)
                } else {
                    val dir = StorageUtils.getIndividualCacheDirectory(activity.applicationContext)
                    val videoFile = File(
                        dir,
                        activity.fileNamer.generate(id)
                    )
                    val potentialTask = cache.isCached(id) // 是否下载过
                    // A neighbour is downloaded only when the cache does not report it and no file
                    // exists at the generated name.
                    if (!potentialTask && !videoFile.exists()) {
                        val path = videoFile.absolutePath
                        if (path.isNotEmpty()) {
                            DownloadFileManager.download(id, path)
                            // pendingDownloads keeps each URL once, even when the same neighbour
                            // is preloaded again.
                            if (!activity.pendingDownloads.contains(id)) {
                                activity.pendingDownloads.add(id)
                            }
                        }
                    }
                }
            }
        }
    }
}
