/*
 * Holds one replaceable, process-wide source of extra request parameters, used by
 * RequestContent.withDeviceInfo.
 */
package com.bribeza.repository.http.model.common

object ExtraParamsProvider {

    interface Provider {
        fun create(): Any?
    }

    class DefaultProvider : Provider {
        override fun create(): Any? = null
    }

    @Volatile
    private var provider: Provider? = null

    fun setProvider(provider: Provider?) {
        this.provider = provider
    }

    val instance: Provider
        get() {
            var current = provider
            // Until setProvider is called, a DefaultProvider is installed, whose create returns
            // null.
            if (current == null) {
                current = DefaultProvider()
                provider = current
            }
            return current
        }
}
