/*
 * Carries a remote on/off flag and the list of VipDiscountInfo offers; toString prints each offer
 * through VipDiscountInfo.toString.
 */
package com.bribeza.video.repository.data.reponse.model

import com.google.gson.annotations.SerializedName

/**
 * When the payload omits both keys, the defaults give an enabled config with an empty discount
 * list.
 */
data class VipDiscountRemoteConfig(
  @SerializedName("enabled") val enabled: Boolean = true,
  @SerializedName("vip_discount_list") val vipDiscountList: List<VipDiscountInfo> = arrayListOf()
) {

  override fun toString(): String {
    return "VipDiscountRemoteConfig(enabled=$enabled, vipDiscountList=$vipDiscountList)"
  }
}
