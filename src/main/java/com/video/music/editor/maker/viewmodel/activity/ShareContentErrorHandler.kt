/*
 * Private suspend handler taking a Unit flow collector and a throwable, with an empty body.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.flow.FlowCollector

private suspend fun shareContentErrorHandler(collector: FlowCollector<Unit>, throwable: Throwable){

}
