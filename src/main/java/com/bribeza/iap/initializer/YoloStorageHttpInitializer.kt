/*
 * Calls StorageManager.init with the given context when androidx.startup runs this initializer,
 * then returns true.
 */
package com.bribeza.iap.initializer

import android.content.Context

import androidx.startup.Initializer

import com.bribeza.storage.StorageManager

import java.util.ArrayList

class YoloStorageHttpInitializer : Initializer<Boolean> {
    override fun create(context: Context): Boolean {
        StorageManager.init(context)
        return true
    }

    override fun dependencies(): List<Class<out Initializer<*>?>?> {
        // Empty list, so no other initializer has to run first.
        return ArrayList()
    }
}
