/*
 * Reads the album_back remote config JSON, parses it as PurchaseVipConfigBean and stores its
 * config.pageType through HallNearbyCoercing.setSavePhotoAlbumText.
 */
package com.video.music.editor.maker.remoteconfig

import com.blankj.utilcode.util.GsonUtils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.model.PurchaseVipConfigBean

object AlbumBackConfig {

   const val ALBUM_BACK_23_02_V1="album_back_23_02_v1"

    fun fetchAlbumBack(){
        val jsonVersionConfig = Firebase.remoteConfig[ALBUM_BACK_23_02_V1].asString()
        // A blank remote value skips parsing and leaves the stored text unchanged. Malformed JSON
        // makes GsonUtils throw to the caller.
        if (jsonVersionConfig.isNotBlank()) {
            val bean = GsonUtils.fromJson(jsonVersionConfig, PurchaseVipConfigBean::class.java)
            HallNearbyCoercing.setSavePhotoAlbumText(bean.config.pageType)
        }
    }

}
