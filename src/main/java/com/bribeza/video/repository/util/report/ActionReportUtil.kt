/*
 * Collects user actions on templates in a bounded in-memory queue and uploads them in batches
 * through ActionRepository on a background coroutine. enqueueAction adds an action and, if no
 * round is running, sets isReporting and starts one. Each round waits, drains about twenty actions
 * through pollAction, sends them and starts the next round from the upload's emission.
 * pendingCount tracks the queue size so a round can check for work, and a round that finds nothing
 * clears isReporting so the next enqueue restarts the chain. The two build methods turn a
 * TemplateResponse into an ActionInfo whose extra field holds JSON.
 */
package com.bribeza.video.repository.util.report

import com.blankj.utilcode.util.GsonUtils
import com.bribeza.video.repository.data.model.media.ActionExtraInfo
import com.bribeza.video.repository.data.model.media.ActionInfo
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.ActionParams as ActionReportRequest
import com.bribeza.video.repository.data.source.repository.ActionRepository
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ActionReportUtil {
    /**
     * Volatile so a value cleared on the IO thread is seen by callers of enqueueAction on other
     * threads.
     */
    @Volatile
    private var isReporting = false

    /**
     * Copied into each built action's extra as isFcm and read by FunnelReport for fcm_status.
     */
    var isNotificationEnabled = false

    /**
     * Raised only after put returns and lowered only when poll yields an item, so it follows the
     * queue's size.
     */
    private val pendingCount = AtomicInteger()

    /**
     * Capacity 5000; while the queue is full, put in enqueueAction blocks the calling thread.
     */
    private val pendingActions: BlockingQueue<ActionInfo> = LinkedBlockingQueue(5000)

    private val scope = CoroutineScope(Dispatchers.IO)

    // Waits 2 seconds, uploads a batch of queued actions and starts the next round once the upload emits.
    private fun startActionReport(){
        scope.launch(Dispatchers.IO) {
            // Any failure, including a failed upload, drops this round's batch and schedules
            // the next round so the queue keeps draining.
            kotlin.runCatching {
                delay(2000)
                // When the flag is off or nothing is pending, the chain ends here by clearing
                // isReporting.
                if (isReporting && pendingCount.get() > 0) {
                    val curAction = mutableListOf<ActionInfo>()
                    // With 5 pending the loop runs i = 0..5, six polls; the sixth returns null and
                    // is skipped, so the batch holds 5.
                    if (pendingCount.get() < 20) {
                        for (i in 0..pendingCount.get()){
                            pollAction()?.let { curAction.add(it) }
                        }
                    } else {
                        for (i in 0..20){
                            pollAction()?.let { curAction.add(it) }
                        }
                    }

                    // An empty batch sends nothing and launches no further round.
                    if (curAction.size > 0) {
                        val info = ActionReportRequest(curAction)
                        // The next round starts only from inside collect, so a new batch is taken
                        // only after the upload emits.
                        ActionRepository.getInstance().send(info).collect {
                            startActionReport()
                        }
                    }
                } else {
                    isReporting = false
                }
            }.onFailure {
                startActionReport()
            }
        }
    }

    fun enqueueAction(action: ActionInfo) {
        pendingActions.put(action)
        pendingCount.incrementAndGet()
        // Only an enqueue that finds reporting idle starts a round; later ones rely on the running
        // chain.
        if (!isReporting) {
            isReporting = true
            startActionReport()
        }
    }

    private fun pollAction(): ActionInfo? {
        val action = pendingActions.poll()
        if (action != null) {
            pendingCount.decrementAndGet()
        }
        return action
    }

    /**
     * showFrom is set only for TPL_SHOW: "req" when template.from is 0, "cache" for any other
     * value.
     */
    fun buildTemplateAction(template: TemplateResponse, actionType: String): ActionInfo{
        val info = ActionInfo()
        info.id = template.id
        info.action = actionType
        info.ts = System.currentTimeMillis()

        val extra = ActionExtraInfo()
        extra.templateType = template.type
        extra.tagId = template.categoryId
        extra.isFcm = isNotificationEnabled
        if (actionType == TemplateEvents.TPL_SHOW) {
            if (template.from == 0) {
                extra.showFrom = "req"
            } else {
                extra.showFrom = "cache"
            }
        }
        info.extra = GsonUtils.toJson(extra).toString()
        return info
    }


    /**
     * Same base fields as buildTemplateAction plus definition, watermark and daily-first flag, and
     * never sets showFrom.
     */
    fun buildExportAction(template: TemplateResponse, actionType: String, definition: String, watermark: Boolean, firstExport: Boolean): ActionInfo{
        val info = ActionInfo()
        info.id = template.id
        info.action = actionType
        info.ts = System.currentTimeMillis()

        val extra = ActionExtraInfo()
        extra.templateType = template.type
        extra.tagId = template.categoryId
        extra.definition = definition
        extra.hasWatermark = watermark
        extra.isDailyFirst = firstExport
        extra.isFcm = isNotificationEnabled
        info.extra = GsonUtils.toJson(extra).toString()
        return info
    }


    /**
     * Strings passed as actionType; only TPL_SHOW changes what buildTemplateAction writes.
     */
    object TemplateEvents {
        const val TPL_SHOW = "tpl_show"
        const val TPL_CLICK = "tpl_click"
        const val TPL_LIKE = "tpl_like"
        const val TPL_CANCEL_LIKE = "tpl_cancel_like"
        const val TPL_SHARE = "tpl_share"
        const val TPL_USE = "tpl_use"
        const val TPL_PLAY = "tpl_play"
        const val TPL_PLAY_COMPLETE = "tpl_play_complete"
        const val TPL_PLAY_F = "tpl_play_f"
        const val TPL_PREW = "tpl_prew"
        const val TPL_REQ = "tpl_req"
        const val TPL_EXPORT_S = "tpl_export_s"
    }

}
