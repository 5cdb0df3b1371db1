/*
 * Concrete encrypting config whose cipher work is done by the PickBurmeseAppending helper,
 * imported as CipherHelper, which is handed the application context from Utils.getApp() on each
 * call.
 */
package com.bribeza.repository.http.core

import android.util.Base64

import com.blankj.utilcode.util.Utils
import com.bribeza.repository.http.constants.HostConstants
import com.bribeza.repository.http.util.cipher.PickBurmeseAppending as CipherHelper

/**
 * Its class object is what YoloCommonRemoteDataSource passes when it builds the common services,
 * so those calls get the encrypting interceptors.
 */
class EncryptingCommonClientConfig : EncryptingClientConfig() {

    /**
     * Uses the same key source as decrypt; the result is raw bytes, with no Base64 step here.
     */
    override fun encrypt(iv: String, data: String): ByteArray? =
        CipherHelper.encrypt(Utils.getApp(), iv, data)

    // The payload arrives Base64-encoded and is decoded before decryption.
    override fun decrypt(iv: String, data: ByteArray): String? =
        CipherHelper.decrypt(Utils.getApp(), iv, Base64.decode(data, Base64.DEFAULT))

    /**
     * Every instance uses the common token and common host, whatever class is passed to
     * getBaseUrl.
     */
    override fun xToken(): String = HttpConfig.commonXToken

    override fun baseUrl(serverClass: Class<*>): String = HostConstants.commonHostValue()

}
