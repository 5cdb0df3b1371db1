/*
 * Gson model of a template's config JSON. Each property is tied to its JSON key by
 * @SerializedName, so the annotation, not the property name, decides what is read. The nested
 * classes mirror the nested objects: assets as Asset, rdsetting as Rdsetting with its effects,
 * music, background lists and pre-process steps, settings as Settings, and textimg as Textimg with
 * its text layers. Lists and strings default to empty and numbers to zero, while rdsetting,
 * settings and textimg default to null, so a missing section stays visible to callers. The classes
 * only hold values; nothing checks ranges or relations between fields.
 */
package com.bribeza.video.veimpl.data.model.parse

import com.google.gson.annotations.SerializedName

// Template configuration parsed from JSON
data class TemplateConfigJson(
   @SerializedName("assets")
   var assets: List<Asset> = emptyList(),
   @SerializedName("ddd")
   var ddd: Int = 0,
   @SerializedName("fr")
   var fr: Float = 0f,
   @SerializedName("h")
   var h: Int = 0,
   @SerializedName("ip")
   var ip: Int = 0,
   @SerializedName("nm")
   var nm: String = "",
   @SerializedName("op")
   var op: Float = 0f,
   @SerializedName("rdsetting")
   var rdsetting: Rdsetting? = null,
   @SerializedName("settings")
   var settings: Settings? = null,
   @SerializedName("textimg")
   var textimg: Textimg? = null,
   @SerializedName("v")
   var v: String = "",
   @SerializedName("ver")
   var ver: Int = 0,
   @SerializedName("w")
   var w: Int = 0
) {

   /**
    * The text is labelled TemplateConfigJson, the class name, so log searches can use that
    * label. Overriding toString stops the data class from generating its own, but equals,
    * hashCode and copy still cover all thirteen properties.
    */
   override fun toString(): String =
      "TemplateConfigJson(assets=$assets, ddd=$ddd, fr=$fr, h=$h, ip=$ip, nm=$nm, op=$op, rdsetting=$rdsetting, " +
         "settings=$settings, textimg=$textimg, v=$v, ver=$ver, w=$w)"

   /**
    * Every field has a default so that Kotlin generates a no-arg constructor. Gson then uses it
    * for missing keys, and absent values keep these defaults instead of becoming null.
    */
   data class Asset(
      @SerializedName("e")
      var e: Int = 0,
      @SerializedName("h")
      var h: Int = 0,
      @SerializedName("id")
      var id: String = "",
      @SerializedName("p")
      var p: String = "",
      @SerializedName("u")
      var u: String = "",
      @SerializedName("w")
      var w: Int = 0
   )

   /**
    * Several properties here are val, unlike the rest of the model, so they can only be set by
    * JSON parsing or the constructor. Music is non-null with a default, yet a JSON null for
    * "music" still leaves it null, because Gson sets fields by reflection and skips Kotlin null
    * checks.
    */
   data class Rdsetting(
      @SerializedName("effects")
      var effects: List<Effect> = emptyList(),
      @SerializedName("music")
      var music: Music = Music(),
      @SerializedName("background")
      var background: List<Background> = emptyList(),
      @SerializedName("bg")
      var bg: List<Background> = emptyList(),
      @SerializedName("swDecode")
      var swDecode: Int = 0,

      @SerializedName("renderType")
      val renderType: Int = 0,

      @SerializedName("theme")
      val theme: String = "",
      @SerializedName("icon")
      val icon: String = "",
      @SerializedName("w")
      val w: Int = 0,
      @SerializedName("h")
      val h: Int = 0,
      @SerializedName("opening")
      val opening: Float = 0f,
      @SerializedName("ending")
      val ending: Float = 0f,
      @SerializedName("preProcess")
      val preProcess:List<PreProcess> = emptyList(),

      @SerializedName("aeNoneEdit")
      val aeNoneEdit: List<String> = emptyList(),

      @SerializedName("aene")
      val aene: List<String> = emptyList(),
      ) {
      /**
       * One entry of rdsetting.effects. The JSON key begintime is lower case while the property is
       * beginTime, so renaming the property changes nothing, but changing the annotation changes
       * what is parsed. beginTime and duration are Long, and Gson rejects a fractional number for
       * a Long field instead of rounding it. color defaults to an empty list, and no length is
       * enforced.
       */
      data class Effect(
         @SerializedName("fileName")
         var fileName: String = "",
         @SerializedName("src")
         var src: String = "",
         @SerializedName("filter")
         var filter: String = "",
         @SerializedName("repeat")
         var repeat: Int = 0,
         @SerializedName("color")
         var color: List<Int> = emptyList(),

         @SerializedName("begintime")
         var beginTime: Long = 0,

         @SerializedName("duration")
         var duration: Long = 0,

         @SerializedName("srcmask")
         var srcmask: String = ""
      )

      /**
       * beginTime and duration are strings with default "0", while Effect and Background hold them
       * as Long, so callers must parse them before doing any arithmetic.
       */
      data class Music(
         @SerializedName("fileName")
         var fileName: String = "",
         @SerializedName("src")
         var src: String = "",
         @SerializedName("begintime")
         var beginTime: String = "0",
         @SerializedName("duration")
         var duration: String = "0"
      )

      /**
       * One entry of rdsetting.preProcess. The three strings all default to "", so a key missing
       * from the JSON and a key given as an empty string read the same.
       */
      data class PreProcess(
         @SerializedName("fileFrom")
         var fileFrom: String = "",

         @SerializedName("fileTo")
         var fileTo: String = "",

         @SerializedName("filterEx")
         var filterEx: String = ""
      )

      /**
       * One entry of either rdsetting.background or rdsetting.bg, since both keys parse into this
       * same type. Here "music" is a plain string, while the same key directly under rdsetting
       * parses into a Music object, so a key's type depends on where it is nested. crop defaults
       * to Crop() when the key is absent, but an explicit JSON null leaves it null, as with
       * Rdsetting.music.
       */
      data class Background(
         @SerializedName("crop")
         var crop: Crop = Crop(),
         @SerializedName("fileName")
         var fileName: String = "",
         @SerializedName("src")
         var src: String = "",

         @SerializedName("begintime")
         var beginTime: Long = 0,

         @SerializedName("duration")
         var duration: Long = 0,

         @SerializedName("type")
         var type: String = "",

         @SerializedName("music")
         var music: String = ""



         ) {
         // All four crop edges default to 0f, so a missing "crop" object gives an all-zero crop.
         data class Crop(

            @SerializedName("b")
            var b: Float = 0f,
            @SerializedName("l")
            var l: Float = 0f,
            @SerializedName("r")
            var r: Float = 0f,
            @SerializedName("t")
            var t: Float = 0f
         )
      }
   }

   /**
    * When the "settings" key is absent, the outer settings property stays null, so callers must
    * null-check it before reading any of these fields.
    */
   data class Settings(
      @SerializedName("backgroundVideo")
      var backgroundVideo: String = "",
      @SerializedName("duration")
      var duration: Long = 0,
      @SerializedName("fps")
      var fps: Int = 0,
      @SerializedName("height")
      var height: Int = 0,
      @SerializedName("maskVideo")
      var maskVideo: String = "",
      @SerializedName("width")
      var width: Int = 0
   )

   /**
    * The textimg section holds one list of text layers under the key "text", which is empty when
    * the key is missing. The enclosing textimg property is itself null when the whole section is
    * absent, so readers must check both.
    */
   data class Textimg(
      @SerializedName("text")
      var text: List<Text> = emptyList()

   ) {
      /**
       * textPadding defaults to four zeros, but an explicit empty array in the JSON gives an empty
       * list, so index reads need a size check. alpha defaults to 1f, whereas the other numeric
       * fields default to 0.
       */
      data class Text(
         @SerializedName("alignment")
         var alignment: String = "",
         @SerializedName("alpha")
         var alpha: Float = 1f,
         @SerializedName("bold")
         var bold: Int = 0,
         @SerializedName("height")
         var height: Int = 0,
         @SerializedName("italic")
         var italic: Int = 0,
         @SerializedName("lineNum")
         var lineNum: Int = 0,
         @SerializedName("maxNum")
         var maxNum: Int = 0,
         @SerializedName("name")
         var name: String = "",
         @SerializedName("suggestion")
         var suggestion: String = "",

         @SerializedName("textFont")
         var textFont: String = "",

         @SerializedName("fontSrc")
         var fontSrc: String = "",

         @SerializedName("textColor")
         var textColor: List<Int> = emptyList(),

         @SerializedName("strokeColor")
         var strokeColor: List<Int> = emptyList(),
         @SerializedName("strokeWidth")
         var strokeWidth: Int = 0,
         @SerializedName("shadowColor")
         var shadowColor: List<Int> = emptyList(),

         @SerializedName("textContent")
         var textContent: String = "",

         @SerializedName("vertical")
         var vertical: Int = 0,

         @SerializedName("width")
         var width: Int = 0,

         @SerializedName("textPadding")
         var textPadding: List<Int> = listOf(0, 0, 0, 0),

         @SerializedName("fontSize")
         val fontSize:Int = 0
      )
   }
}
