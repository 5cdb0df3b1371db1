/*
 * Paging contract whose methods each return the params, so calls chain, as in
 * withPage(1).withSize(20).
 */
package com.bribeza.repository.http.model.common

/**
 * Paging of a list request: page number and page size, each setter returning the params.
 */
interface PageParams {
    fun withPage(page: Int): PageParams
    fun nextPage(): PageParams
    fun previousPage(): PageParams
    fun withSize(limit: Int): PageParams
}
