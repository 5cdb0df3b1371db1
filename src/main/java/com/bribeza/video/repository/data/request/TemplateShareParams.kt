/*
 * Holds category id, template id and share way as required non-null strings, which Gson writes
 * under the annotated keys.
 */
package com.bribeza.video.repository.data.request

import com.google.gson.annotations.SerializedName

data class TemplateShareParams(
  @SerializedName("category_id")
  var categoryId: String,
  @SerializedName("template_id")
  var templateId: String,
  @SerializedName("way")
  var way: String
)
