/*
 * Maps each tab name from messageFlow to its index in tabList; a name that is not in the list
 * passes -1 to selectTab.
 */
package com.video.music.editor.maker.ui.activity

/**
 * Suspends for as long as the flow keeps emitting; each emitted index reselects a tab from
 * tabList.
 */
suspend fun MainActivity.collectMessageTabs(tabList: List<String>) {
    viewModel.messageFlow.collect { tabName ->
        selectTab(tabList.indexOf(tabName))
    }
}
