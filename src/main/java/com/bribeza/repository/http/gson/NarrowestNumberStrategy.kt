/*
 * Gson ToNumberStrategy that reads each JSON number as its literal text and returns an Int, Long
 * or Double based on that text. When none of those parses succeeds, it wraps the text in
 * LazilyParsedNumber instead.
 */
package com.bribeza.repository.http.gson

import com.google.gson.ToNumberStrategy
import com.google.gson.internal.LazilyParsedNumber
import com.google.gson.stream.JsonReader

/**
 * 用于将JSON字符串中的数字字段转换为Integer、Long或Double类型，无法解析时使用LazilyParsedNumber
 */
class NarrowestNumberStrategy : ToNumberStrategy {
    /**
     * Reads any JSON number as text and returns the narrowest type: "5" gives Int, "3000000000"
     * gives Long, "1.5" or "1e3" gives Double.
     */
    override fun readNumber(reader: JsonReader): Number {
        val number = reader.nextString()
        // 优先处理为Int
        return kotlin.runCatching {
            // Any '.', 'e' or 'E' means Double, so 10e2 gives 1000.0, not an Int.
            if (number.contains(".") || number.contains("e") || number.contains("E")) {
                number.toDouble()
            } else {
                // A digit string beyond Long range, such as 99999999999999999999, throws here and
                // ends as LazilyParsedNumber.
                val longValue = number.toLong()
                // No lower bound is checked, so a value below Int.MIN_VALUE makes toInt() throw
                // and falls back to LazilyParsedNumber.
                if (longValue <= Int.MAX_VALUE) {
                    number.toInt()
                } else {
                    longValue
                }
            }
        }.getOrNull() ?: LazilyParsedNumber(number)
    }
}
