/*
 * Drains a Unit flow by discarding each emitted value.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.flow.FlowCollector

internal object FeedbackCollector : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
        }
    }
