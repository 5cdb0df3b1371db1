/*
 * Adds id-based checks to Category: tab naming, a test for id "0005", and a factory for the local
 * category.
 */
package com.bribeza.video.repository.data.reponse

const val RECOMMEND_CATEGORY = "recommendCategory"

const val LOCAL_CATEGORY = "localCategory"

val Category.isCategory0005
    get() = id == "0005"

const val FCM_CATEGORY_ID = "0004"

/**
 * Checks run in order, and the first matching id decides the tab name.
 */
fun Category.tabName(): String {
    return if (id == RECOMMEND_CATEGORY) {
        "recommend"
    } else if (id == LOCAL_CATEGORY) {
        "favorite"
    } else if (id == FCM_CATEGORY_ID) {
        "fcm"
    } else {
        "main"
    }
}

/**
 * Uses LOCAL_CATEGORY for both constructor arguments.
 */
fun localCategory(): Category {
    // The result has an empty tag and cover, and tabName on it gives "favorite".
    return Category(LOCAL_CATEGORY, LOCAL_CATEGORY)
}
