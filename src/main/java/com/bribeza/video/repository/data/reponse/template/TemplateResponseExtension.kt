/*
 * Adds TemplateResponse helpers: string checks on kind and type, a short display form of
 * popularity, and a count that combines likes and shares.
 */
package com.bribeza.video.repository.data.reponse.template

import kotlin.math.max

/**
 * Exact, case-sensitive match, so "Segmentation" returns false.
 */
fun TemplateResponse.isSegmentation(): Boolean {
    return kind == "segmentation"
}

fun TemplateResponse.isMpicType(): Boolean {
    return type == "mpic"
}

/**
 * A non-numeric or out-of-range count makes toInt throw, and the raw count string is then returned
 * unchanged.
 */
@Suppress("ReturnCount")
fun TemplateResponse.formatCount(): String {
    try {
        // Leading or trailing spaces, or a decimal such as "12.5", also make toInt throw.
        val numValue = popularity.toInt()
        val countString = when {
            // Thresholds are strict, so exactly 1000 stays "1000"; 1500 gives "1.5k" and 2500000
            // gives "2.5m". Formatting uses the default locale's decimal separator.
            numValue > 1000000 -> {
                // Exactly 1000000 is not above this threshold, so it falls to the next branch and
                // prints "1000.0k"; rounding turns 1999 into "2.0k".
                val floatValue = "%.1f".format(numValue.toFloat() / 1000000)
                "${floatValue}m"
            }
            numValue > 1000 -> {
                val floatValue = "%.1f".format(numValue.toFloat() / 1000)
                "${floatValue}k"
            }
            else -> this.popularity
        }
        return countString
    } catch (e: Exception) {
    }
    return popularity
}

/**
 * Secondary is added only when primary is positive; otherwise the larger of the two is returned.
 */
fun TemplateResponse.combinedCount() =
    if (LikeCnt > 0) LikeCnt + ShareCnt else max(LikeCnt, ShareCnt)
