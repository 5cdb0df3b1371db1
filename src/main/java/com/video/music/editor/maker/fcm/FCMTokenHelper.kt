/*
 * Registers this device's Firebase Cloud Messaging token with the app's server and subscribes it
 * to a topic derived from the device's mobile country code. syncToken either sends the token
 * cached in YoloCache or, when none is cached, asks Firebase for one, and both paths end in
 * sendRegistrationToServer. A cached success flag and the isSending field make repeated sync calls
 * return early. saveToken stores a new token and clears the flag, so the next sync registers it
 * again.
 */
package com.video.music.editor.maker.fcm

import kotlinx.coroutines.launch
import android.text.TextUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.util.MccCountries
import com.bribeza.video.repository.data.request.FcmParams
import com.bribeza.video.repository.data.source.remote.FcmRemoteDataSource
import com.bribeza.yolohttp.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
object FCMTokenHelper {
    
    const val fcmPrefsName = "yolo_fcm"
    const val tokenKey = "sp_key_fcm_token"
    /**
     * Set to true only after the server flow emits, and set back to false on error or by
     * saveToken; while true, syncToken does nothing.
     */
    const val registerSuccessKey = "sp_key_token_register_success"
    
    /**
     * Set before the request is launched and cleared in onCompletion, so a sync that arrives while
     * a request is still running returns without sending a second one.
     */
    var isSending = false

    var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    var tokenJob: Job? = null
    /**
     * 同步token
     * 未在注册且尚未注册成功时，优先使用本地保存的token注册，本地没有则重新获取
     */
    fun syncToken() {
        log("当前本地token:" + YoloCache.getString(tokenKey, ""))
        log("是否注册成功:" + YoloCache.getBoolean(registerSuccessKey, false))
        if (isSending || YoloCache.getBoolean(registerSuccessKey, false)
        ) return
        
        if (!TextUtils.isEmpty(YoloCache.getString(tokenKey, ""))) {
            // A non-empty cached token is sent directly, so Firebase is only asked for a token
            // when nothing has been stored yet.
            sendRegistrationToServer(YoloCache.getString(tokenKey, ""))
        } else {
            fetchToken()
        }
    }
    
    fun fetchToken(){
        //获取token
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task -> onTokenTask(task) }
    }
    
    //保存token
    fun saveToken(newToken: String) {
        // Clearing the flag first means that a token that has just been replaced counts as
        // unregistered until the server accepts it.
        YoloCache.put(registerSuccessKey, false)
        YoloCache.put(tokenKey, newToken)
    }
    
    private fun onTokenTask(task: Task<String>){
        if (task.isSuccessful) {
            sendRegistrationToServer(task.result)
            log("拿到的token: " + task.result)
        }else {
            log(task.exception)
        }
    }
    
    /**
     * 注册token
     */
    fun sendRegistrationToServer(token: String) {
        isSending = true
        // Any earlier request still running is cancelled before the new one starts.
        tokenJob?.cancel()
        tokenJob = scope.launch(Dispatchers.IO) {
            FcmRemoteDataSource.getInstance()
                .send(FcmParams(token))
                .catch {
                    log("注册失败,error:$it,token:$token")
                    // 标记为未注册，下次同步时重新注册
                    YoloCache.put(registerSuccessKey, false)
                }
                .onCompletion {
                    isSending = false
                    tokenJob = null
                }
                .collect {
                    log("注册成功,token:$token")
                    // Runs once for each value that the send flow emits, so a flow that ends
                    // without emitting leaves the flag unchanged.
                    YoloCache.put(registerSuccessKey, true)
                }
        }
    }
    
    fun subscribeTopic(){
        val countryCode = DeviceInfo.getMcc(BaseApplication.appContext)
        
        // When the country code is empty, the device is subscribed to the fallback topic "ZZ".
        val topic = if (TextUtils.isEmpty(countryCode)){
            "ZZ"
        }else{
            MccCountries.countryForMcc(countryCode)
        }
        topic.length?.let {
            FirebaseMessaging.getInstance()
                .subscribeToTopic(topic)
                .addOnCompleteListener { task -> onTopicSubscribed(topic,task) }
        }
    }
    
    private fun onTopicSubscribed(topic: String,task: Task<Void?>){
        if (task.isSuccessful) {
            log("subscribe topic: $topic  success")
        } else {
            log("subscribe topic: $topic  fail")
            log(task.exception)
        }
    }

    // 日志内容只构建，不输出
    private fun log(message: Any?) {
    }
}
