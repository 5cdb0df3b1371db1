/*
 * Collects two repository flows in the view model's scope and publishes their outcomes to
 * LiveData; each call starts a separate collection, so repeated calls can overlap.
 */
package com.bribeza.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribeza.repository.data.source.repository.YoloRepository
import com.bribeza.repository.http.model.common.ResponseErrorException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class RegionsLimitViewModel : ViewModel() {

    /**
     * Stays -1 until isAppEnable receives a value or a ResponseErrorException state.
     */
    val appEnableState = MutableLiveData(-1)
    val whitelistResult = MutableLiveData(false)

    fun isAppEnable() {
        viewModelScope.launch {
            YoloRepository.getDefaultInstance()
                .loadConfig()
                .catch {
                    if (it is ResponseErrorException) {
                        // Other exception types are caught too, but they leave the value
                        // unchanged.
                        appEnableState.value = it.state()
                    }
                }
                .collect {
                    appEnableState.value = it.code()
                }
        }
    }

    fun addWhitelist() {
        viewModelScope.launch {
            YoloRepository.getDefaultInstance()
                .hi()
                .catch {
                    whitelistResult.value = false
                }
                .collect {
                    // Set on every emission; a flow that completes without emitting leaves the
                    // previous value.
                    whitelistResult.value = true
                }
        }
    }
}
