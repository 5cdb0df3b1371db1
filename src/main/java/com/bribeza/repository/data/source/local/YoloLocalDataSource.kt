package com.bribeza.repository.data.source.local

import com.bribeza.base.installl.bean.InstallCallResponse
import com.bribeza.repository.data.request.InstallCallRequest
import com.bribeza.repository.data.response.AuthResponse
import com.bribeza.repository.data.response.AppEnableResponse
import com.bribeza.repository.data.source.declare.LocalDataSource
import com.bribeza.repository.http.model.common.BaseResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class YoloLocalDataSource : LocalDataSource {

    companion object {

        // 单例
        @Volatile
        private var instance: YoloLocalDataSource? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: YoloLocalDataSource().also { instance = it }
            }
    }

    override fun installCall(params: InstallCallRequest): Flow<InstallCallResponse> {
        return flow {

        }
    }

    override fun signByVisitor(): Flow<AuthResponse> {
        return flow {

        }
    }

    override fun usageUser(): Flow<BaseResponse<Any>> {
        return flow {

        }
    }

    override fun goddoBlockWhiteList(): Flow<Unit> {
        return flow {

        }
    }

    override fun isAppEnable(): Flow<BaseResponse<AppEnableResponse>> {
        return flow {

        }
    }
}
