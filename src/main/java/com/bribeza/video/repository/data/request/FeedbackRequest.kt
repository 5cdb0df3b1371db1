/*
 * Extends BaseRequest with nullable feedback fields that stay null until set; the nested
 * FeedbackExtra is a Serializable holder for one optional number.
 */
package com.bribeza.video.repository.data.request

import com.bribeza.base.network.BaseRequest
import java.io.Serializable

class FeedbackRequest : BaseRequest() {
    /** Email */
    var email: String? = null

    /** Feedback content */
    var content: String? = null

    /** Extra data */
    var extra: String? = null

    class FeedbackExtra: Serializable {
        var number: Int? = null
    }
}
