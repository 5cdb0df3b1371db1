/*
 * Logs ud_recommend_card_action events through ReportUtils for recommend and discount cards, and
 * both shortcuts pass their values to reportCardAction, which builds the Bundle.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

object CardActionReport {

    object Actions {
        const val ACTION_0 = 0
        const val ACTION_10 = 10
        const val ACTION_20 = 20
        const val ACTION_21 = 21
        const val ACTION_22 = 22
        const val ACTION_30 = 30
        const val ACTION_31 = 31
        const val ACTION_32 = 32
        const val ACTION_50 = 50
    }

    object UserType {
        const val USER_TYPE_0 = 0
        const val USER_TYPE_1 = 1
    }

    object CardType {
        const val RECOMMEND = "recommend"
        const val DISCOUNT = "discount"
    }

    /**
     * Recommend reports always pass "-1" as subType, so they never carry sub_type.
     */
    fun reportRecommend(action: Int = -1, type: Boolean = false) {
        reportCardAction(action, CardType.RECOMMEND, "-1", type)
    }

    /**
     * Discount reports always pass type false, so user_type is 0.
     */
    fun reportDiscount(action: Int = -1, subType: String) {
        reportCardAction(action, CardType.DISCOUNT, subType, false)
    }

    /**
     * -1 marks an omitted value: action -1 leaves out re_card_action, and sub_type is written only
     * when subType is not "-1"; type true gives user_type 1, false gives 0.
     */
    fun reportCardAction(action: Int = -1, cardType: String, subType: String = "-1", type: Boolean = false) {

        val extra = Bundle()
        extra.apply {
            if (action != -1) {
                putInt("re_card_action", action)
            }
            putInt("user_type", if (type) {
                1
            } else {
                0
            })
            putString("card_type", cardType)
            if (subType != "-1") {
                putString("sub_type", subType)
            }
        }
        ReportUtils.logEvent(BaseApplication.appContext, "ud_recommend_card_action", extra)
    }
}
