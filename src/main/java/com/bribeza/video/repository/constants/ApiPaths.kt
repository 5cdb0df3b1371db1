/*
 * Holds the server request paths and external page addresses as compile-time string constants.
 * Most paths are string templates on CLIENT_API, so "$CLIENT_API/templates/like" becomes
 * "/client_api/templates/like" when compiled. The payment, VIP status, event and subscription
 * config paths sit outside that prefix. The three functions at the end return addresses through
 * calls rather than constants.
 */
package com.bribeza.video.repository.constants

/**
 * API接口路径常量
 */
object ApiPaths {
    // client_api 前缀
    const val CLIENT_API = "/client_api"
    /**
     * Resolves to "/client_api/", which is the prefix plus a trailing slash, so a relative segment
     * can be appended to it directly.
     */
    const val CLIENT_API_ROOT = "$CLIENT_API/"

    // 反馈相关
    const val CLIENT_API_FEEDBACK = "$CLIENT_API/feedback"

    // 支付相关
    const val PAY_PRODUCTS = "/pay/products"  // 注意：这个不在 client_api 下
    const val PAY_GP = "/pay/gp"              // 注意：这个不在 client_api 下
    const val VIP_STATUS = "/vip/status"      // 注意：这个不在 client_api 下

    // 模板相关
    const val CLIENT_API_TEMPLATES = "$CLIENT_API/templates"
    const val CLIENT_API_TEMPLATES_CATEGORIES = "$CLIENT_API_TEMPLATES/categories"
    /**
     * Resolves to "/client_api/templates/detail/{template_id}". The braces are literal text, so
     * the id must be substituted before this path is requested.
     */
    const val CLIENT_API_TEMPLATES_DETAIL_TEMPLATE_ID = "$CLIENT_API_TEMPLATES/detail/{template_id}"
    const val CLIENT_API_V2_TEMPLATES = "$CLIENT_API/v2/templates"
    /**
     * Unlike the detail path above, the id follows "/client_api/v2/templates/" directly, with no
     * detail segment in between.
     */
    const val CLIENT_API_V2_TEMPLATES_TEMPLATE_ID = "$CLIENT_API_V2_TEMPLATES/{template_id}"
    const val CLIENT_API_TEMPLATES_MODEL_PICTURE = "$CLIENT_API_TEMPLATES/model_picture"
    const val CLIENT_API_TEMPLATES_LIKE = "$CLIENT_API_TEMPLATES/like"
    const val CLIENT_API_TEMPLATES_USE = "$CLIENT_API_TEMPLATES/use"
    const val CLIENT_API_TEMPLATES_SHARE = "$CLIENT_API_TEMPLATES/share"
    const val CLIENT_API_TEMPLATES_EXPORT = "$CLIENT_API_TEMPLATES/export"

    const val CLIENT_API_ACTION = "$CLIENT_API/action"

    // 推荐相关
    const val CLIENT_API_V2_RECOMMENDATION_TEMPLATES = "$CLIENT_API/v2/recommendation/templates"

    // 主题相关
    const val CLIENT_API_TOPICS_TEMPLATES = "$CLIENT_API/topics/templates"

    // FCM 相关
    const val CLIENT_API_FCM = "$CLIENT_API/fcm"

    // 音频相关
    const val CLIENT_API_AUDIO = "$CLIENT_API/audio"
    /**
     * These two spell out the "$CLIENT_API/audio" prefix instead of using CLIENT_API_AUDIO, so
     * editing CLIENT_API_AUDIO does not change either path.
     */
    const val CLIENT_API_AUDIO_USE = "$CLIENT_API/audio/use"
    const val CLIENT_API_AUDIO_CATEGORIES = "$CLIENT_API/audio/categories"
    
    // 音乐相册/魔法图片相关
    const val CLIENT_API_MUSIC_PHOTO_CATEGORIES = "$CLIENT_API/music_photo/categories"
    const val CLIENT_API_MUSIC_PHOTO_TRANSITIONS_CATEGORIES = "$CLIENT_API/music_photo/transitions/categories"
    const val CLIENT_API_MAGIC_PICTURES = "$CLIENT_API/magic_pictures"
    const val CLIENT_API_V3_MAGIC_PICTURES = "$CLIENT_API/v3/magic_pictures"
    const val CLIENT_API_SHOT_SAME_CATEGORIES = "$CLIENT_API/shot_same/categories"
    const val CLIENT_API_V2_INDEX = "$CLIENT_API/v2/index"
    
    // 埋点相关
    const val EVENT = "/event"

    // 订阅配置
    const val API_SUBSCRIPTION_CFG = "/api/subscription/cfg"

    // ===== 外部 URL =====
    // 政策页面 URL
    const val PRIVACY_POLICY_URL = "https://legal.example/static/app/privacy-policy.html"
    const val USER_AGREEMENT_URL = "https://legal.example/static/app/user_agreement.html"
    const val GOOGLE_FORMS_URL = "https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/viewform?usp=sf_link"

    /**
     * Telegram URL
     */
    fun telegramUrl(): String = "https://t.me/s/example_channel"
    /**
     * Both return the constants declared above. telegramUrl instead returns a literal that has no
     * matching constant.
     */
    public fun googleFormsUrl(): String = GOOGLE_FORMS_URL
    public fun userAgreementUrl(): String = USER_AGREEMENT_URL

}
