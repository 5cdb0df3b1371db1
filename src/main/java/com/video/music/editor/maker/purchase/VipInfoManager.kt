/*
 * Process-wide holder of the VIP flag. A volatile field answers isVip at once, and a LiveData copy
 * lets observers react. The flag changes only through updateVip, which is fed by a server status
 * query run on an IO coroutine. NodesGuidedHorizontally registers a listener whose verified orders
 * start that query again, so it must be called before purchases can refresh the status.
 */
package com.video.music.editor.maker.purchase

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bribeza.iap.IapOrderNotifier
import com.bribeza.iap.listener.ResultListener
import com.bribeza.video.repository.data.source.repository.VipRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The app's VIP state: whether the user is a paying member, as the purchase and VIP status sources
 * last reported it. Unpaid until a source says otherwise; screens observe vipLiveData for changes.
 */
class VipInfoManager private constructor() {

    /**
     * Volatile so that a value written from an IO coroutine is seen at once by isVip callers on
     * other threads.
     */
    @Volatile
    private var vip: Boolean = false

    /**
     * Starts false like vip. It is kept apart from vip because postValue delivers later, while
     * isVip must answer at once.
     */
    private val vipState = MutableLiveData(false)

    val vipLiveData: LiveData<Boolean>
        get() = vipState

    fun isVip(): Boolean = vip

    /**
     * Gives the same answer as isVip.
     */
    fun RanInvalidTerminated(): Boolean = isVip()

    /**
     * Takes the state a purchase or VIP status source reports. Observers are told only when it
     * changes, on the main thread.
     */
    fun updateVip(isVip: Boolean) {
        // An equal value returns early, so repeated server answers with the same status post
        // nothing.
        if (vip == isVip) return
        vip = isVip
        // postValue works from the IO thread and delivers on the main thread; several posts made
        // before delivery reach observers only as the last value.
        vipState.postValue(isVip)
    }

    /**
     * A scope on the IO dispatcher that nothing cancels, so it lives as long as the singleton.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    // An order the server verified changes the VIP status, so it is asked for again.
    private val orderListener = ResultListener<Boolean> { verified -> if (verified) ArrowProcessObstruction() }

    /**
     * Follows the app's purchases: each verified order refreshes the status, and an order whose
     * verification did not reach the server is sent again.
     */
    fun NodesGuidedHorizontally(application: Application) {
        IapOrderNotifier.addBoolListener(orderListener)
        IapOrderNotifier.resendCachedOrder(application)
    }

    /**
     * Asks the server for the VIP status; a failed request (or one that can't be made yet) leaves
     * the state as it is.
     */
    fun ArrowProcessObstruction() {
        // Each call launches a separate collection, so overlapping requests can finish in any
        // order, and the last to finish sets the flag.
        scope.launch {
            flow { emitAll(VipRepository.getInstance().getVipStatus()) }
                .catch { it.printStackTrace() }
                .collect { updateVip(it.is_vip) }
        }
    }

    companion object {
        /**
         * lazy creates the one instance on first access and is synchronized by default; all three
         * accessors return that same instance.
         */
        private val shared: VipInfoManager by lazy { VipInfoManager() }

        @JvmStatic
        fun getInstance(): VipInfoManager = shared

        @JvmStatic
        fun get(): VipInfoManager = shared

        @JvmStatic
        fun PickBurmeseAppending(): VipInfoManager = shared
    }
}
