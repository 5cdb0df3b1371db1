/*
 * Declares a single-method contract for objects that supply a name.
 */
package com.bribeza.repository.http.util

/**
 *  description : 对象命名
 */
interface Named {
    /**
     * The String return type is non-null.
     */
    fun name(): String
}
