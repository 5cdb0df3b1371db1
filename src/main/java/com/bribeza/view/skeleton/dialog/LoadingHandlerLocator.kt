/*
 * Supplies LoadingHandler instances through a replaceable Provider. If none is set, handler falls
 * back to DefaultProvider, which creates a LoadingDialogHandler.
 */
package com.bribeza.view.skeleton.dialog

internal object LoadingHandlerLocator {

    interface Provider {
        fun create(): LoadingHandler;
    }

    class DefaultProvider : Provider {
        override fun create(): LoadingHandler {
            return LoadingDialogHandler()
        }
    }

    var provider : Provider? = null

    fun handler() :LoadingHandler {
        if (provider == null) {
            provider = DefaultProvider()
        }
        return provider!!.create()
    }
}
