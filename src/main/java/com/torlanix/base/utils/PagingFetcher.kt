package com.torlanix.base.utils

/**
 * Fetches a list page by page, [pageSize] items a page, until the total count that the pages
 * report is reached or a page aborts.
 */
class PagingFetcher(private val pageSize: Int) {

    class PagingInfo(private val start: Int, private val count: Int) {
        internal var totalCount = 0
        internal var aborted = false
        fun startIndex(): Int = start
        fun maxCount(): Int = count
        fun setTotalCount(total: Int) {
            totalCount = total
        }
    }

    class FetchScope {
        fun abort(pagingInfo: PagingInfo) {
            pagingInfo.aborted = true
        }
    }

    suspend fun <T> fetch(page: suspend (FetchScope, PagingInfo) -> List<T>): List<T> {
        val scope = FetchScope()
        val all = mutableListOf<T>()
        var start = 0
        while (true) {
            val info = PagingInfo(start, pageSize)
            all += page(scope, info)
            start += pageSize
            if (info.aborted || start >= info.totalCount) return all
        }
    }
}
