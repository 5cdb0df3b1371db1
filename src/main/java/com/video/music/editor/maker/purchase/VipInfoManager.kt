package com.video.music.editor.maker.purchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The app's VIP state: whether the user is a paying member, as the purchase and VIP status sources
 * last reported it. Unpaid until a source says otherwise; screens observe vipLiveData for changes.
 */
class VipInfoManager private constructor() {

    @Volatile
    private var vip: Boolean = false

    private val vipState = MutableLiveData(false)

    val vipLiveData: LiveData<Boolean>
        get() = vipState

    fun isVip(): Boolean = vip

    fun RanInvalidTerminated(): Boolean = isVip()

    /**
     * Takes the state a purchase or VIP status source reports. Observers are told only when it
     * changes, on the main thread.
     */
    fun updateVip(isVip: Boolean) {
        if (vip == isVip) return
        vip = isVip
        vipState.postValue(isVip)
    }

    companion object {
        private val shared: VipInfoManager by lazy { VipInfoManager() }

        @JvmStatic
        fun getInstance(): VipInfoManager = shared

        @JvmStatic
        fun get(): VipInfoManager = shared

        @JvmStatic
        fun PickBurmeseAppending(): VipInfoManager = shared
    }
}
