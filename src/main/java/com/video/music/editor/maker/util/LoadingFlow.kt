/*
 * A flow operator that wraps a request in loading feedback, deciding once whether anything is
 * shown and whether a dialog is needed.
 */
package com.video.music.editor.maker.util

import com.bribeza.view.skeleton.StateView
import com.bribeza.view.skeleton.ViewStates
import com.bribeza.view.skeleton.dialog.LoadingHandlerLocator
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Shows the loading state while the request runs: in the state view when one is given, else as
 * the loading dialog. Nothing is shown when data is already on screen, when loading is not
 * wanted, or while the refresh layout shows its own header. A failure with nothing on screen
 * leaves the error state; the error still reaches the caller. A request that ends well finishes
 * the refresh header (a failed one leaves it to the caller).
 */
fun <T> Flow<T>.withLoading(
    hasData: Boolean = false,
    stateView: StateView? = null,
    refresh: SmartRefreshLayout? = null,
    needLoading: Boolean = true
): Flow<T> {
    // This is evaluated when the operator is applied, not when the flow is collected, so the
    // refresh layout's state at that moment is what counts.
    val show = needLoading && !hasData && refresh?.state?.isOpening != true
    val dialog = if (show && stateView == null) LoadingHandlerLocator.handler() else null
    // Only the upstream runs on IO; the operators after this, which touch views, run in the
    // collector's context.
    return flowOn(Dispatchers.IO)
        .onStart { if (show) stateView?.showState(ViewStates.STATE_LOADING) ?: dialog?.show() }
        .onEach { stateView?.hide() }
        .catch { e ->
            if (!hasData) stateView?.showState(ViewStates.STATE_ERROR)
            dialog?.onError(e)
            // Rethrown so the collector's own catch still sees it.
            throw e
        }
        .onCompletion {
            // A cancelled flow closes the dialog but leaves the refresh header open.
            if (it == null) { dialog?.onComplete(); refresh?.finishRefresh() }
            else if (it is CancellationException) dialog?.onComplete()
        }
}
