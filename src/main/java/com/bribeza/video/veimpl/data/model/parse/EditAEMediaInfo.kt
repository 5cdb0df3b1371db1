/*
 * Describes one replaceable slot of an AE template as a data record. Gson fills it from JSON using
 * the @SerializedName keys, and it is Parcelable so it can be passed between Android components.
 * The val fields stay fixed after parsing, while the var fields can be reassigned as the
 * replacement is built.
 */
package com.bribeza.video.veimpl.data.model.parse

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.alvaza.models.MediaObject
import com.alvaza.models.Transition
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel write and the CREATOR from the primary constructor only.
 */
@Parcelize
data class EditAEMediaInfo(
    @SerializedName("name")
    val name: String,//替换文件的名称
    @SerializedName("replaceMedia")
    var replaceMedia: ReplaceMedia,//替换画面元素的类型 对应时间轴 就算都有你也可以只替换部分片段
    @SerializedName("mediaObject")
    var mediaObject: MediaObject? = null,//视频或者图片的object
    @SerializedName("content")
    var content: String,//替换文件后生成后的内容
    @SerializedName("aspectRatio")
    val aspectRatio: Float,//画面比例
    @SerializedName("duration")
    val duration: Float,//当前时间轴的画面长度
    @SerializedName("lineStart")
    val lineStart: Float,//距离aexml起始事件长度
    @SerializedName("segmentObject")
    var segmentObject: MediaObject? = null,//当前AE片段视频或者图片的object
    @SerializedName("segmentBackground")
    var segmentBackground: MediaObject? = null,//当前AE片段视频或者图片的object
    @SerializedName("transition")
    var transition: Transition? = null
) : Parcelable
