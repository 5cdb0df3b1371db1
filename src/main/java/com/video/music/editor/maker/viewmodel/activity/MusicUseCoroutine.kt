/*
 * Sends a request built from two values of the used track and collects the returned flow, ignoring
 * every emitted item.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.flow.catch
import com.video.music.editor.maker.model.AudioMusicInfo
import com.bribeza.video.repository.data.request.TagsChannelArgument
import com.bribeza.video.repository.data.source.repository.FocusQuotesRestores

/**
 * [EditAETemplateViewModel.musicUse] 中协程的主体。用曲目信息发起请求，
 * 并收集返回的结果流。
 *
 * @param audioMusic 被使用的曲目，提供请求所需的两项信息。
 */
internal suspend fun EditAETemplateViewModel.musicUse(audioMusic: AudioMusicInfo) {
    // The empty catch swallows upstream errors, and the empty collect suspends until the flow
    // ends, so this returns only after the request finishes or fails.
    FocusQuotesRestores.YogaCallerShipment().YogaCallerShipment(TagsChannelArgument(audioMusic.AsapLiteralDelegate(), audioMusic.PressReusedAccessible()))
        .catch {}
        .collect {}
}
