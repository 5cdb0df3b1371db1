/*
 * Chainable paging query; each method returns a PageQuery for further calls.
 */
package com.bribeza.repository.http.model.common

interface PageQuery {
    fun page(page: Int): PageQuery
    fun limit(limit: Int): PageQuery
    fun withTotal(): PageQuery
    fun sortedAscending(): PageQuery
}
