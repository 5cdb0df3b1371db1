/*
 * Keeps a local open count and a version string, both read and written under snake_case JSON keys.
 */
package com.bribeza.video.repository.data.reponse.model

import com.google.gson.annotations.SerializedName

/**
 * Both fields are var; openCount starts at zero when absent.
 */
data class VipDiscountLocalConfig(
  @SerializedName("open_count") var openCount: Int = 0,
  @SerializedName("version") var version:String = ""
) {

  override fun toString(): String {
    return "VipDiscountLocalConfig(openCount=$openCount, version=$version)"
  }
}
