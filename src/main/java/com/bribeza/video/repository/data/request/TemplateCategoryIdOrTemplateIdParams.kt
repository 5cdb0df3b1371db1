/*
 * Request body pairing a template category id with a template id, which Gson writes as
 * "category_id" and "template_id".
 */
package com.bribeza.video.repository.data.request

import com.google.gson.annotations.SerializedName

/**
 *
 * @property categoryId String
 * @property templateId String
 */
data class TemplateCategoryIdOrTemplateIdParams(
    @SerializedName("category_id")
    var categoryId: String,
    @SerializedName("template_id")
    var templateId: String
) {
    /**
     * Both values are required, non-null constructor arguments, so the output always contains
     * both.
     */
    override fun toString(): String {
        return "TemplateCategoryIdOrTemplateIdParams(categoryId=$categoryId, templateId=$templateId)"
    }
}
