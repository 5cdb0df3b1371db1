/*
 * As an AndroidX App Startup Initializer, create passes the Context to YoloCache.init and returns
 * true, while dependencies returns an empty list, so nothing must run before it.
 */
package com.bribeza.cache.storage.initializer

import android.content.Context
import androidx.startup.Initializer
import com.bribeza.cache.storage.YoloCache
import java.util.ArrayList

class YoloStorageHttpInitializer : Initializer<Boolean> {

    /**
     * 初始化
     * @param context Application [Context]
     */
    override fun create(context: Context): Boolean {
        YoloCache.init(context)
        return true
    }

    /**
     * 依赖关系：返回依赖的其他Initializer类字节码列表，这里没有依赖，返回空列表
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return ArrayList()
    }

}
