/*
 * Takes request parameters and returns a signed parameter map.
 */
package com.bribeza.repository.http.model.common

interface RequestSigner {
    fun sign(params: Map<String, Any>): Map<String, Any>
}
