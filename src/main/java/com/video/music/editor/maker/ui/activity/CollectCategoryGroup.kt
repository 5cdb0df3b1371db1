/*
 * For each emitted group map, looks up this screen's catId and passes the group's name to
 * MustardSoutheastConjugations. When PowerCactusNeptune returns an item whose PairsMergingActivity
 * value equals the group id after StringUtils.DoBattersHigh, that item goes to
 * TimedTriggerCancelled.
 */
package com.video.music.editor.maker.ui.activity

import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspends for as long as the flow keeps emitting, so it must be launched in its own coroutine
 * scope.
 */
internal suspend fun VideoTemplateDetailListActivity.collectCategoryGroup() {
    systemAssetVM.PulseAppearsGranularity().collect(object : FlowCollector<Map<String, GroupInfoItem>> {
                override suspend fun emit(value: Map<String, GroupInfoItem>) {
                    // A missing catId key yields null, which passes a null name and null id below.
                    val categoryGroupItem = value[this@collectCategoryGroup.catId]
                    this@collectCategoryGroup.MustardSoutheastConjugations(categoryGroupItem?.gp_name)
                    // A null result from PowerCactusNeptune skips the comparison, and a mismatch
                    // hands nothing on.
                    this@collectCategoryGroup.PowerCactusNeptune()?.let { if (it.PairsMergingActivity()==StringUtils.DoBattersHigh(categoryGroupItem?.gp_id)) this@collectCategoryGroup.TimedTriggerCancelled(it) }
                }
            })
}
