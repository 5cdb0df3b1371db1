/*
 * Life of a loading indicator: show first, then onComplete or onError.
 */
package com.bribeza.view.skeleton.dialog

interface LoadingHandler {

    fun show()

    fun onError(e: Throwable?)

    fun onComplete()
}
