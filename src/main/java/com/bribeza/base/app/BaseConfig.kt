package com.bribeza.base.app

import android.util.Base64
import com.bribeza.base.installl.InstallTracker
import com.bribeza.repository.http.util.cipher.PickBurmeseAppending as CipherUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BaseConfig {
    var channel: String = "gp"
        private set
    // Every init passes the app's raw resource catcut_fb as appId; it is the default as well.
    var appId: Int = com.video.music.editor.maker.R.raw.catcut_fb

    var debugEnabled: Boolean? = false
        private set

    private var adJustToken: String? = ""

    /**
     * init returns before decryption finishes; channel and appId are set synchronously.
     */
    fun init(channel: String, encryptAdJustToken: String, appId: Int, isDebugMode: Boolean = false) {
        this.channel = channel
        this.appId = appId
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.IO) {
                // The token arrives Base64-encoded and encrypted with an app-specific key.
                adJustToken = CipherUtil.decrypt(
                    BaseApplication.appContext,
                    CipherUtil.getKeyString(BaseApplication.appContext),
                    Base64.decode(encryptAdJustToken.toByteArray(), 0))
                // InstallTracker.initTracking runs only after the token is decrypted, on the same IO
                // coroutine, so it never starts before adJustToken is set.
                InstallTracker.initTracking(BaseApplication.appContext, isDebugMode)
            }
        }
    }

    fun setDebugMode(debugMode: Boolean) {
        debugEnabled = debugMode
    }

    /**
     * Returns an empty string until the background decryption in init completes, so early callers
     * must handle that.
     */
    fun getAdJustToken() = adJustToken
}
