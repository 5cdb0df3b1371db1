/*
 * Wraps Gson's next adapter for Kotlin classes so that, after reading, non-nullable properties
 * that came back null are refilled with the values a no-argument instance of the class holds.
 * create returns null for classes it declines, leaving them to Gson's other factories. Otherwise
 * it builds a map of defaults, keyed by JSON names, once per create call. The returned adapter's
 * read consults that map after the delegate has built the object, while write just forwards to the
 * delegate.
 */
package com.bribeza.repository.http.gson

import android.os.Build
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import kotlin.Metadata
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.isAccessible
import kotlin.reflect.jvm.javaField

/**
 * Creates type adapters for data classes.
 * The type adapter respects Kotlin's default parameter values when absent from JSON input.
 */
class KotlinJsonTypeAdapterFactory(
    /**
     * true 当对象成员为基本类型时，不报异常 , 设置 默认值
     * true When the object member is a basic type, no exception is reported, and the default value is set to
     */
    private val enableDefaultPrimitiveValues: Boolean
) : TypeAdapterFactory {

    companion object {
        /**
         * With the default of false, a null in a non-nullable member is reported with a printed
         * stack trace instead of being replaced by a type default.
         */
        fun newFactory(enableDefaultPrimitiveValues: Boolean = false): KotlinJsonTypeAdapterFactory {
            return KotlinJsonTypeAdapterFactory(enableDefaultPrimitiveValues)
        }

        /**
         * Kotlin classes carry this annotation, so create uses it to tell them apart from plain
         * Java classes.
         */
        val metadataClass = Metadata::class.java
    }


    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Gets Gson's next adapter for this type, skipping this factory; any failure becomes null
        // instead of propagating.
        val delegate = kotlin.runCatching { gson.getDelegateAdapter(this, type) }.getOrNull()
        @Suppress("UNCHECKED_CAST")
        val rawType = type.rawType as Class<T>
        if (rawType.isLocalClass) { // can't get instances of this named class
            return null
        }
        if (rawType.isInterface) { // has no default values
            return null
        }
        // Enums, classes with their own @JsonAdapter, and non-Kotlin classes are declined by
        // returning null.
        if (rawType.isEnum) {
            return null
        }
        if (rawType.isAnnotationPresent(JsonAdapter::class.java)) {
            return null
        }
        if (!rawType.isAnnotationPresent(metadataClass)) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        val kClass = (rawType as Class<Any>).kotlin

        // A class without a primary constructor is not handled.
        val constructor = kClass.primaryConstructor ?: return null
        constructor.isAccessible = true
        @Suppress("DEPRECATION")
        val paramMap = mutableMapOf<String, Any?>()
        // createInstance needs a constructor whose parameters are all optional. If there is none,
        // or more than one, singleOrNull gives null, no defaults are recorded, and paramMap stays
        // empty.
        val defaultConstructor = kClass.constructors.filter { it.parameters.all { parameter -> parameter.isOptional } }.singleOrNull()
        if (defaultConstructor != null) {
            val defaultValue = kClass.createInstance()
            // Each declared field's value on the default instance is stored under the field name,
            // the SerializedName value and every alternate. For example, count with
            // @SerializedName("cnt", alternate = ["n"]) and default 5 maps count, cnt and n to 5.
            rawType.declaredFields.forEach {
                it.isAccessible = true
                val fieldValue = it.get(defaultValue)
                // Errors while looking up the annotation become null, so only the field name is
                // used.
                val annotation = kotlin.runCatching {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        it.getDeclaredAnnotation(SerializedName::class.java)
                    } else {
                        it.getAnnotation(SerializedName::class.java)
                    }
                }.getOrNull()
                val propertyNames = mutableListOf(it.name)
                if (annotation != null) {
                    if (!TextUtils.isEmpty(annotation.value)) {
                        propertyNames.add(annotation.value)
                    }
                    propertyNames.addAll(listOf(annotation.value) + annotation.alternate)
                }
                for (propertyName in propertyNames) {
                    paramMap[propertyName] = fieldValue
                }
            } // 这里 记录了 默认字段
        }

        @Suppress("DEPRECATION")
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                delegate?.write(out, value)
            }

            override fun read(`in`: JsonReader): T? {
                // A JSON null yields a null object without calling the delegate.
                if (`in`.peek() == JsonToken.NULL) {
                    `in`.nextNull()
                    return null
                }
                // The delegate builds the object first; a key that is missing or null in the JSON
                // can leave a non-nullable property holding null.
                val output = delegate?.read(`in`)
                if (output != null) {
                    var propertyValue: Any?
                    // 非空成员读到 null 时，用记录的默认值回填
                    kClass.memberProperties.forEach {
                        it.isAccessible = true
                        propertyValue = it.getter.call(output)
                        // Only non-nullable properties that hold null are refilled; nullable ones
                        // keep their null.
                        if (!it.returnType.isMarkedNullable && propertyValue == null) {
                            val field = it.javaField
                            if (field != null) {
                                field.isAccessible = true
                                val annotation = field.getAnnotation(SerializedName::class.java)
                                val propertyNames = mutableListOf(it.name)
                                if (annotation != null) {
                                    if (!TextUtils.isEmpty(annotation.value)) {
                                        propertyNames.add(annotation.value)
                                    }
                                    propertyNames.addAll(listOf(annotation.value) + annotation.alternate)
                                }
                                // Each known name is tried in turn and the field is set every
                                // time, so the value found under the last name in the list is the
                                // one that stays.
                                for (propertyName in propertyNames) {
                                    var value = paramMap[propertyName]
                                    if (value == null) {
                                        // When no default was recorded for a name, either
                                        // returnType.defaultValue() supplies one, or an
                                        // exception's stack trace is printed and reading
                                        // continues.
                                        if (enableDefaultPrimitiveValues) {
                                            value = it.returnType.defaultValue()
                                        } else {
                                            JsonParseException("Value of non-nullable member [" + propertyName + "] cannot be null")
                                                .printStackTrace()
                                        }
                                    }
                                    field.set(output, value)
                                }

                            }
                        }
                    }
                }
                // Returns the delegate's instance, changed in place.
                return output
            }
        }
    }
}
