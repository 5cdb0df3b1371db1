/*
 * Holds the key for a page's source and, nested under Export, the key for the export result.
 */
package com.bribeza.video.repository.constants

public object PageKeys {
    /**
     * 页面来源
     */
    const val PAGE_FROM = "page_from"

    public object Export{
        /**
         * 导出结果页传参字段
         */
        const val EXPORT_RESULT = "export_result"
    }

}
