/*
 * Builds endpoint URLs by joining a configured host to a path.
 */
package com.bribeza.iap.server

import com.bribeza.iap.IapConfig

/**
 * Addresses of the purchase endpoints: order calls go to the base URL, config calls to the common
 * URL, both as set through IapConfig.initialize.
 */
object ServerConfig {

    object Url {
        /**
         * Trailing slashes are trimmed from the host, so a host of "h/" with path "/p" gives
         * "h/p"; the path must bring its own leading slash.
         */
        fun buildUrl(path: String): String = IapConfig.baseUrl.trimEnd('/') + path

        fun buildApiUrl(path: String): String = IapConfig.commonUrl.trimEnd('/') + path
    }
}
