/*
 * Pairs each failure code for showing an ad with its message text. The codes run from 10001 to
 * 10005 and then from 10011 to 10013.
 */
package com.telsavio.handler.handler

/**
 * Error codes and messages reported when an ad cannot be shown.
 */
object AdErrorConstant {

    /**
     * Each ERROR_ code goes with the _MESSAGE constant right below it, so a code and its text can
     * be reported together.
     */
    const val ERROR_NO_CACHE = 10001
    const val NO_CACHE_MESSAGE = "No cache"

    const val ERROR_AD_EXPIRED = 10002
    const val AD_EXPIRED_MESSAGE = "ad expired"

    const val ERROR_FULLSCREEN_SHOWING = 10003
    const val FULLSCREEN_AD_SHOWING_MESSAGE = "A fullscreen ad is already showing"

    const val ERROR_INTERVAL_NOT_EXPIRED = 10004
    const val INTERVAL_NOT_EXPIRED_MESSAGE = "The interval has not expired"

    const val ERROR_SPECIAL_PAGES = 10005
    const val SPECIAL_PAGES_MESSAGE = "Special pages"

    const val ERROR_SHOW_OVER_LIMIT = 10011
    const val SHOW_OVER_LIMIT_MESSAGE = "Show over limit"

    const val ERROR_CLICK_OVER_LIMIT = 10012
    const val CLICK_OVER_LIMIT_MESSAGE = "Click over limit"

    /**
     * This is a separate code from ERROR_NO_CACHE, so an empty cache at first app open can be told
     * apart from other cache misses.
     */
    const val ERROR_NO_CACHE_FIRST_OPEN = 10013
    const val NO_CACHE_FIRST_OPEN_MESSAGE = "No cache when opening the app for the first time"

}
