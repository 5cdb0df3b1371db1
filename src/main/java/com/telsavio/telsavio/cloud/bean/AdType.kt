/*
 * Ad formats, each tied to the lowercase string used for it in data.
 */
package com.telsavio.telsavio.cloud.bean

enum class AdType(private val adType: String) {
    APP_OPEN("app_open"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    REWARDED_INTERSTITIAL("rewarded_interstitial"),
    BANNER("banner"),
    NATIVE("native");

    /**
     * fromValue on this result gives back the same constant, e.g. BANNER gives "banner" and then
     * BANNER.
     */
    fun value(): String {
        return adType
    }

    companion object {
        /**
         * Exact, case-sensitive match: "banner" gives BANNER, but "Banner" or an empty string
         * gives null.
         */
        fun fromValue(adType: String): AdType? {
            when (adType) {
                "app_open" -> {
                    return APP_OPEN
                }

                "interstitial" -> {
                    return INTERSTITIAL
                }

                "rewarded" -> {
                    return REWARDED
                }

                "rewarded_interstitial" -> {
                    return REWARDED_INTERSTITIAL
                }

                "banner" -> {
                    return BANNER
                }

                "native" -> {
                    return NATIVE
                }
            }
            // Reached for any string outside the six known values.
            return null
        }
    }
}
