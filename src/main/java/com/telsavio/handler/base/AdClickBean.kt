package com.telsavio.handler.base

/**
 * desc：广告点击信息
 */

data class AdClickBean(var adCacheId: String = "",
                       var adPlatformType: String = "",
                       var adUnitId: String = "",
                       var adScenes: String = "" ) {

}
