/*
 * Builds purchase-flow reports for Firebase and Adjust. Each public report method fixes a
 * PurchaseAction code and fills in the fields it does not use, then calls sendEvent. sendEvent
 * packs everything into a Bundle under the ReportKeys names and hands it to ReportSender.send as
 * event "ud_purchase_flow". The Adjust token is read from ReportParams.params under that same key.
 * Methods taking a from argument choose a _NEW code only when from equals "new" exactly, and an
 * _OTHER code for any other value, including other casing or an empty string.
 */
package com.bribeza.iap.report

import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.StringUtils

/**
 * 上报类
 */
object MileHockeyCertificate {


    /**
     * 通用上报方法
     */
    fun sendEvent(
        mContext: Context,
        action: Int, type: String?, id: String?, token: String?, orderId: String?,
        error: Int, errorMsg: String?
    ) {
        // Each call builds exactly one Bundle. action and error are always written as ints, even
        // when 0. type, id, orderId and errorMsg are stored as given, null or empty included.
        val params = Bundle()
        params.putInt(ReportKeys.PURCHASE_ACTION, action)
        params.putString(ReportKeys.PRODUCT_TYPE, type)
        params.putString(ReportKeys.PRODUCT_ID, id)
        // The token is split into two fields at length / 2 using integer division: a 10-char token
        // splits 5 and 5, and a 7-char token splits 3 and 4. A null, empty or whitespace-only
        // token writes neither field.
        if (!StringUtils.isSpace(token)) {
            params.putString(
                ReportKeys.PURCHASE_TOKEN_1,
                token?.substring(0, token.length / 2)
            )
            // The second part starts exactly where the first ends, so joining purchase_token_1 and
            // purchase_token_2 gives back the whole token.
            params.putString(ReportKeys.PURCHASE_TOKEN_2, token?.substring(token.length / 2))
        }
        params.putString(ReportKeys.ORDER_ID, orderId)
        params.putInt(ReportKeys.PURCHASE_ERROR, error)
        params.putString(ReportKeys.PURCHASE_ERROR_MSG, errorMsg)
        // If ReportParams.params has no string under "ud_purchase_flow", the token is empty and
        // ReportSender skips Adjust, so only the Firebase copy is sent.
        ReportSender.send(
            mContext,
            "ud_purchase_flow",
            params,
            ReportParams.params.get("ud_purchase_flow") as String? ?: ""
        )
    }


    /**
     * The wrappers pass empty strings instead of null for fields they don't use, so those keys are
     * present with empty values. The empty token is treated as blank and adds no token fields.
     */
    fun reportRanInvalid(mContext: Context, type: String, id: String) {
        sendEvent(mContext, PurchaseAction.REPORT_RAN_INVALID, type, id, "", "", 0, "")
    }

    fun reportSuccess(mContext: Context, type: String, id: String?) {
        sendEvent(mContext, PurchaseAction.REPORT_SUCCESS, type, id, "", "", 0, "")
    }

    /**
     * Forwards the caller's error code and message unchanged; token and orderId stay empty.
     */
    fun reportHomeRematch(mContext: Context, type: String, id: String?, error: Int, errorMsg: String?) {
        sendEvent(mContext, PurchaseAction.REPORT_HOME_REMATCH, type, id, "", "", error, errorMsg)
    }

    /**
     * Lifecycle reports from here through reportStartFailure carry no product data: type and id
     * are sent as empty strings.
     */
    fun reportInit(mContext: Context) {
        sendEvent(mContext, PurchaseAction.REPORT_INIT, "", "", "", "", 0, "")
    }

    fun reportStop(mContext: Context) {
        sendEvent(mContext, PurchaseAction.REPORT_STOP, "", "", "", "", 0, "")
    }

    /**
     * errorMsg is non-null here, unlike the nullable errorMsg in the product-level reports.
     */
    fun reportStartError(mContext: Context, error: Int, errorMsg: String) {
        sendEvent(mContext, PurchaseAction.REPORT_START_ERROR, "", "", "", "", error, errorMsg)
    }

    fun reportStartFailure(mContext: Context, error: Int, errorMsg: String) {
        sendEvent(mContext, PurchaseAction.REPORT_START_FAILURE, "", "", "", "", error, errorMsg)
    }

    fun reportStart(mContext: Context, type: String, id: String?) {
        sendEvent(mContext, PurchaseAction.REPORT_START, type, id, "", "", 0, "")
    }

    fun reportResult(mContext: Context, type: String, id: String?) {
        sendEvent(mContext, PurchaseAction.REPORT_RESULT, type, id, "", "", 0, "")
    }

    fun reportNodes(mContext: Context, type: String, id: String?, error: Int, errorMsg: String?) {
        sendEvent(mContext, PurchaseAction.REPORT_NODES, type, id, "", "", error, errorMsg)
    }

    /**
     * Query and plays reports send only the product type; id is empty.
     */
    fun reportQuery(mContext: Context, type: String) {
        sendEvent(mContext, PurchaseAction.REPORT_QUERY, type, "", "", "", 0, "")
    }

    fun reportPlays(mContext: Context, type: String) {
        sendEvent(mContext, PurchaseAction.REPORT_PLAYS, type, "", "", "", 0, "")
    }

    /**
     * Parameter order differs from the other reports: error and errorMsg come before type, so
     * positional callers must keep this order. type may be null and is stored as null.
     */
    fun reportSubscribeError(
        mContext: Context,
        error: Int,
        errorMsg: String?,
        type: String?
    ) {
        sendEvent(mContext, PurchaseAction.REPORT_SUBSCRIBE_ERROR, type, "", "", "", error, errorMsg)
    }

    /**
     * The only report without a from argument that forwards token and orderId, so the token split
     * in sendEvent applies here.
     */
    fun reportEmailStepper(
        mContext: Context,
        type: String,
        id: String?,
        token: String?,
        orderId: String?,
        error: Int,
        errorMsg: String?
    ) {
        sendEvent(mContext, PurchaseAction.REPORT_EMAIL_STEPPER, type, id, token, orderId, error, errorMsg)
    }

    /**
     * from is compared with == (case-sensitive). "new" selects REPORT_MILE_HOCKEY_NEW, and
     * anything else selects REPORT_MILE_HOCKEY_OTHER. Both branches send error 0 and an empty
     * message.
     */
    fun reportMileHockey(
        mContext: Context,
        type: String,
        id: String?,
        token: String?,
        orderId: String?,
        from: String,
    ) {
        if (from == "new") {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_MILE_HOCKEY_NEW,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        } else {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_MILE_HOCKEY_OTHER,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        }
    }

    /**
     * Same new/other selection as reportMileHockey, using the HALL_NEARBY pair; error fields are
     * always 0 and empty.
     */
    fun reportHallNearby(
        mContext: Context,
        type: String,
        id: String?,
        token: String?,
        orderId: String?,
        from: String,
    ) {
        if (from == "new") {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_HALL_NEARBY_NEW,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        } else {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_HALL_NEARBY_OTHER,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        }
    }

    /**
     * Same new/other selection using the PICK_BURMESE pair; token and orderId are forwarded in
     * both branches.
     */
    fun reportPickBurmese(
        mContext: Context,
        type: String,
        id: String?,
        token: String?,
        orderId: String?,
        from: String,
    ) {
        if (from == "new") {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_PICK_BURMESE_NEW,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        } else {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_PICK_BURMESE_OTHER,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        }
    }

    /**
     * Same new/other selection using the YOGA pair.
     */
    fun reportYoga(
        mContext: Context,
        type: String,
        id: String?,
        token: String?,
        orderId: String?,
        from: String,
    ) {
        if (from == "new") {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_YOGA_NEW,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        } else {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_YOGA_OTHER,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        }
    }

    /**
     * Same new/other selection using the FRONT_ADOPTED pair.
     */
    fun reportFrontAdopted(
        mContext: Context,
        type: String,
        id: String?,
        token: String?,
        orderId: String?,
        from: String,
    ) {
        if (from == "new") {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_FRONT_ADOPTED_NEW,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        } else {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_FRONT_ADOPTED_OTHER,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        }
    }

    /**
     * Same new/other selection using the PRESS pair.
     */
    fun reportPress(
        mContext: Context,
        type: String,
        id: String?,
        token: String?,
        orderId: String?,
        from: String,
    ) {
        if (from == "new") {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_PRESS_NEW,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        } else {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_PRESS_OTHER,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        }
    }

    /**
     * Unlike the plain from-based reports, this one takes error details, but only the "new" branch
     * forwards them.
     */
    fun reportPulse(
        mContext: Context,
        type: String,
        id: String?,
        token: String?,
        orderId: String?,
        error: Int,
        errorMsg: String?,
        from: String,
    ) {
        if (from == "new") {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_PULSE_NEW,
                type,
                id,
                token,
                orderId,
                error,
                errorMsg
            )
        } else {
            // For any from other than "new", error is sent as 0 and errorMsg as an empty string,
            // whatever the caller passed.
            sendEvent(
                mContext,
                PurchaseAction.REPORT_PULSE_OTHER,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        }
    }

    /**
     * Same shape as reportPulse: error details reach the report only when from is "new".
     */
    fun reportMapConfirm(
        mContext: Context,
        type: String,
        id: String?,
        token: String?,
        orderId: String?,
        error: Int,
        errorMsg: String?,
        from: String,
    ) {
        if (from == "new") {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_MAP_CONFIRM_NEW,
                type,
                id,
                token,
                orderId,
                error,
                errorMsg
            )
        } else {
            // The other branch replaces the caller's error and message with 0 and an empty string.
            sendEvent(
                mContext,
                PurchaseAction.REPORT_MAP_CONFIRM_OTHER,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        }
    }

    /**
     * type is nullable here, so a null type reaches the Bundle and is later dropped from the
     * Adjust JSON.
     */
    fun reportBedCamera(
        mContext: Context,
        type: String?,
        id: String?,
        token: String?,
        orderId: String?,
        from: String,
    ) {
        if (from == "new") {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_BED_CAMERA_NEW,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        } else {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_BED_CAMERA_OTHER,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        }
    }

    /**
     * Same new/other selection using the BUILT_COSMIC pair; type is non-null here.
     */
    fun reportBuiltCosmic(
        mContext: Context,
        type: String,
        id: String?,
        token: String?,
        orderId: String?,
        from: String,
    ) {
        if (from == "new") {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_BUILT_COSMIC_NEW,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        } else {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_BUILT_COSMIC_OTHER,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        }
    }

    /**
     * Combines the nullable type of reportBedCamera with the error handling of reportPulse.
     */
    fun reportUserOunces(
        mContext: Context,
        type: String?,
        id: String?,
        token: String?,
        orderId: String?,
        error: Int,
        errorMsg: String?,
        from: String,
    ) {
        if (from == "new") {
            sendEvent(
                mContext,
                PurchaseAction.REPORT_USER_OUNCES_NEW,
                type,
                id,
                token,
                orderId,
                error,
                errorMsg
            )
        } else {
            // As in reportPulse, the other branch sends error 0 and an empty message.
            sendEvent(
                mContext,
                PurchaseAction.REPORT_USER_OUNCES_OTHER,
                type,
                id,
                token,
                orderId,
                0,
                ""
            )
        }
    }

    /**
     * 上报参数 key
     */
    object ReportKeys {
        /**
         * 支付错误码
         */
        const val PURCHASE_ERROR: String = "purchase_error"

        /**
         * 商品类型type
         */
        const val PRODUCT_TYPE: String = "product_type"

        /**
         * 商品ID
         */
        const val PRODUCT_ID: String = "product_id"

        /**
         * 支付结果Token
         */
        const val PURCHASE_TOKEN_1: String = "purchase_token_1"
        /**
         * Holds the remainder of the token after the split in sendEvent; it is written only
         * together with PURCHASE_TOKEN_1.
         */
        const val PURCHASE_TOKEN_2: String = "purchase_token_2"

        /**
         * order Id
         */
        const val ORDER_ID: String = "order_id"

        /**
         * 商品流程
         */
        const val PURCHASE_ACTION: String = "purchase_action"

        /**
         * 错误的信息
         */
        const val PURCHASE_ERROR_MSG: String = "purchase_error_msg"
    }

    /**
     * purchase_action 取值
     */
    object PurchaseAction {


        /**
         * These ints are written under purchase_action, which is the field that tells report kinds
         * apart. All values below are distinct and are not declared in numeric order, so check for
         * collisions when adding one.
         */
        const val REPORT_INIT: Int = 110

        const val REPORT_STOP: Int = 120

        const val REPORT_START_ERROR: Int = 111

        const val REPORT_START_FAILURE: Int = 112

        const val REPORT_START: Int = 211

        const val REPORT_RESULT: Int = 210

        const val REPORT_NODES: Int = 212


        const val REPORT_QUERY: Int = 301


        const val REPORT_PLAYS: Int = 300

        const val REPORT_SUBSCRIBE_ERROR: Int = 303

        const val REPORT_RAN_INVALID: Int = 200


        const val REPORT_SUCCESS: Int = 201


        const val REPORT_HOME_REMATCH: Int = 202


        const val REPORT_EMAIL_STEPPER: Int = 222

        /**
         * Each _NEW/_OTHER pair below is used by exactly one from-based report method, and the two
         * members of every pair differ.
         */
        const val REPORT_MILE_HOCKEY_NEW: Int = 223
        const val REPORT_MILE_HOCKEY_OTHER: Int = 304

        const val REPORT_HALL_NEARBY_NEW: Int = 221
        const val REPORT_HALL_NEARBY_OTHER: Int = 302

        const val REPORT_PICK_BURMESE_NEW: Int = 240
        const val REPORT_PICK_BURMESE_OTHER: Int = 320

        const val REPORT_YOGA_NEW: Int = 241
        const val REPORT_YOGA_OTHER: Int = 321

        const val REPORT_FRONT_ADOPTED_NEW: Int = 250
        const val REPORT_FRONT_ADOPTED_OTHER: Int = 330

        const val REPORT_PRESS_NEW: Int = 251
        const val REPORT_PRESS_OTHER: Int = 331

        /**
         * The PULSE, MAP_CONFIRM and USER_OUNCES _NEW codes are the from-based codes whose reports
         * carry the caller's error details.
         */
        const val REPORT_PULSE_NEW: Int = 252
        const val REPORT_PULSE_OTHER: Int = 332

        const val REPORT_MAP_CONFIRM_NEW: Int = 242
        const val REPORT_MAP_CONFIRM_OTHER: Int = 322


        const val REPORT_BED_CAMERA_NEW: Int = 231
        const val REPORT_BED_CAMERA_OTHER: Int = 311

        const val REPORT_BUILT_COSMIC_NEW: Int = 230
        const val REPORT_BUILT_COSMIC_OTHER: Int = 310

        const val REPORT_USER_OUNCES_NEW: Int = 232
        const val REPORT_USER_OUNCES_OTHER: Int = 312
    }

}
