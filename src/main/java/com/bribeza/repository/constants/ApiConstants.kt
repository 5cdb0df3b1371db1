/*
 * Holds request path strings and one full timestamp URL. HI and HI_PATH hold the same value, and
 * only FIRST_OPEN ends with a slash.
 */
package com.bribeza.repository.constants

// yolo框架接口
object ApiConstants {
    const val BLOCK_WHITE_LIST = "goddo/block_white_list"

    /** 时间戳 */
    const val HI = "hi"
    const val HI_PATH = "hi"
    const val TIMESTAMP_URL = "https://functions.example/timestamp"

    // visitor login
    const val LOGIN_VISITOR = "login/visitor"

    const val FIRST_OPEN = "api/first_open/"
    const val INSTALL_CALL = "install_call"
    const val USAGE_USER = "usage/user"
}
