/*
 * Refreshes the activity's timeline on every refreshFlow emission.
 */
package com.video.music.editor.maker.ui.activity

import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集 refreshFlow，每次收到值时刷新时间线。
 */

class RefreshCollector constructor(private val activity: DeepEditActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // The emitted Int is ignored.
        activity.refreshTimeline()
    }
}
