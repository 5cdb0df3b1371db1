/*
 * Reflection helpers for Gson: the KClass of a TypeToken's raw type, and a zero-like default value
 * for a KType.
 */
package com.bribeza.repository.http.gson

import com.google.gson.reflect.TypeToken

import kotlin.reflect.KClass
import kotlin.reflect.KType

fun <T : Any> TypeToken<T>.toKClass(): KClass<T> {
    return (this.rawType as Class<T>).kotlin
}

fun KType.defaultValue(): Any? {
    // Nullability is ignored, so String? also yields "", while a List or any non-class classifier
    // yields null.
    val type = classifier as? KClass<*>

    val defaultValue = when (type) {
        String::class -> ""
        Boolean::class -> false
        Byte::class -> 0.toByte()
        Char::class -> 0.toChar()
        Double::class -> 0.0
        Float::class -> 0f
        Integer::class, Int::class -> 0
        Long::class -> 0L
        Short::class -> 0.toShort()
        else -> null
    }
    return defaultValue
}
