/*
 * Describes one template for Gson (JSON) loading and for passing through a Parcel: its media
 * slots, text layers, backgrounds, blend modes, render type, size, opening and ending, and
 * optional music. Identity depends on id alone, so equals and hashCode ignore every other field.
 */
package com.bribeza.video.repository.data.model.ve

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.alvaza.Music
import com.alvaza.models.BlendEffectObject
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code from every primary-constructor property, so a field added
 * there is also carried through the Parcel.
 */
@Parcelize
data class AETemplateConfig(
    // 模板ID
    @SerializedName("id") var id: String = "",
    // 版本号
    @SerializedName("version") var version: Int = 0,
    // 模板帧率
    @SerializedName("frameRate") var frameRate: Int = 30,
    // 模板AE文件路径
    @SerializedName("dataPath") var dataPath: String = "",
    // 模板使用图文列表
    //      1、根据媒体类型分为视频和图片两类
    //      2、视频需要指定文件路径，开始时间和时长
    //      3、图片需要指定文件路径
    @SerializedName("defaultAllMediaList") var defaultAllMediaList: List<TemplateMedia> = emptyList(),
    // 模板宽高比
    @SerializedName("aeAsp") var aeAsp: Float = -1f,
    // 文本图层信息列表
    //      1、需要指定layerName，与AE层名称一直
    //      2、指定默认内容
    @SerializedName("templateTextLayerInfoList") var templateTextLayerInfoList: List<TemplateTextLayerInfo> = emptyList(),
    // 背景媒体列表
    //      1、背景类型可分为两大类，视频和图片
    @SerializedName("bgMediaList") var bgMediaList: List<BackgroundMedia> = emptyList(),
    // 图层融合模式列表
    //      1、模板在VE中渲染时可指定图层融合模式
    @SerializedName("blendEffectObjectList") var blendEffectObjectList: List<BlendEffectObject> = emptyList(),
    // 渲染类型
    //      0：默认类型，生成类似MV类型的视频
    //      1: 滤镜类型，生成视频和源视频时长相同
    @SerializedName("renderType") var renderType: Int = 0,
    // 是否使用软解
    @SerializedName("swDecode") var swDecode: Boolean = false,
    // 模板名
    @SerializedName("name") var name: String = "",
    // 模板icon
    @SerializedName("iconPath") var iconPath: String = "",
    // 模板默认宽度
    @SerializedName("width") var width: Int = 0,
    // 模板默认高度
    @SerializedName("height") var height: Int = 0,
    // 模板片头片尾
    @SerializedName("opening") var opening: Float = 0F,
    @SerializedName("ending") var ending: Float = 0F,
    @SerializedName("processInfoList") var processInfoList: List<PreProcessInfo> = emptyList(),
    @SerializedName("music") var music: Music? = null
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and objects of any other class before the cast on the next line.
        if (javaClass != other?.javaClass) return false
        other as AETemplateConfig
        // Only id is compared, so two configs with the same id but different names or media lists
        // are equal, and sets or map keys keep just one of them.
        return id == other.id
    }

    override fun hashCode(): Int {
        // Hashes only id, so objects that equals treats as equal get the same hash.
        return id.hashCode()
    }
}
