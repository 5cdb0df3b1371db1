/*
 * Process-wide HTTP settings: two host strings, each paired with a token string and a raw resource
 * id, plus authorizationHmacMd5Key. All of them are filled by one setConfig call and then read
 * directly from this object.
 */
package com.bribeza.repository.http.core

import androidx.annotation.RawRes

object HttpConfig {

    /**
     * Each lateinit property throws UninitializedPropertyAccessException if read before setConfig;
     * reads are unsynchronized.
     */
    lateinit var authorizationHmacMd5Key: String

    lateinit var businessHost: String

    lateinit var commonHost: String

    lateinit var xToken: String

    lateinit var commonXToken: String

    /**
     * Zero means no raw resource has been set yet.
     */
    @RawRes
    var xTokenResId = 0

    @RawRes
    var commonXTokenResId = 0

    /**
     * Overwrites every value at once; a later call replaces the whole config, so set all fields
     * together.
     */
    fun setConfig(
        authorizationHmacMd5Key: String,
        businessHost: String,
        xToken: String,
        @RawRes xTokenResId: Int,
        commonHost: String,
        commonXToken: String,
        @RawRes commonXTokenResId: Int
    ) {
        // Assigns each argument with no checks, so an empty string is stored as given and still
        // counts as initialized for later reads.
        this.authorizationHmacMd5Key = authorizationHmacMd5Key
        this.businessHost = businessHost
        this.xToken = xToken
        this.xTokenResId = xTokenResId
        this.commonHost = commonHost
        this.commonXToken = commonXToken
        this.commonXTokenResId = commonXTokenResId

    }
}
