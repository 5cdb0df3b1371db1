/*
 * Builds the story page analytics events, all sent as ReportEvents.UD_MY_STORY_INFO through
 * ReportUtils with the application context. The nested objects fix the bundle keys, the two
 * entrance values and the action codes, and each report function fills a fresh Bundle from them.
 * Every report also adds story_access from HallNearbyCoercing.AsapLiteralDelegate(), so two events
 * with the same action can still differ in that field.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

/**
 * 描述: 故事页埋点
 */
object MyStoryReport {
    /**
     * Key names are the parameter names sent with every UD_MY_STORY_INFO event, so renaming one
     * splits the data under a new parameter.
     */
    object BundleKey{
        /**
         * 来源
         */
        const val MY_STORY_ENTRANCE:String = "my_story_entrance"
        /**
         * Holds one of the StoryAction codes, or the caller-supplied code in the favorite and
         * my-video reports.
         */
        const val MY_STORY_ACTION:String = "my_story_action"

        /**
         * 模版id
         */
        const val TPL_ID:String = "tpl_id"
    }

    /**
     * 入口取值
     */
    object EntranceType{
        /**
         * 我的作品
         */
        const val MY_VIDEO:String = "my_video"

        /**
         * 收藏
         */
        const val FAVORITE:String = "favorite"
    }

    /**
     * action
     */
    object StoryAction{
        /**
         * enter
         */
        const val ACTION_615:Int = 615

        /**
         * 底部see more
         */
        const val ACTION_613:Int = 613

        /**
         * 点击头部封面大图
         */
        const val ACTION_616:Int = 616

        /**
         * 顶部立即合成
         */
        const val ACTION_611:Int = 611

        /**
         * Reported through reportStoryAction610 with no entrance or template id attached.
         */
        const val ACTION_610:Int = 610
    }

    /**
     * Sends only the action code and story_access, with no entrance, unlike reportStoryEntrance.
     */
    fun reportStoryAction616(){
        // A new Bundle on every call, so nothing from an earlier event carries over.
        val bundle = Bundle()
        // putInt stores the code as an Int, so it reaches analytics as a number rather than text.
        bundle.putInt(BundleKey.MY_STORY_ACTION,StoryAction.ACTION_616)
        // story_access is "notify" when HallNearbyCoercing.AsapLiteralDelegate() is true and
        // "none" otherwise, and is computed fresh on each report.
        bundle.putString("story_access",if (com.bribeza.video.repository.data.cache.HallNearbyCoercing.AsapLiteralDelegate()) "notify" else "none")
        // Uses the application context, so this can be called without an activity.
        ReportUtils.logEvent(BaseApplication.appContext,ReportEvents.UD_MY_STORY_INFO,bundle)
    }

    /**
     * Same payload shape as reportStoryAction616, differing only in the action code.
     */
    fun reportStoryAction610(){
        val bundle = Bundle()
        bundle.putInt(BundleKey.MY_STORY_ACTION,StoryAction.ACTION_610)
        // story_access is written as a literal key in every function, not as a BundleKey constant,
        // so renaming it means changing each of them.
        bundle.putString("story_access",if (com.bribeza.video.repository.data.cache.HallNearbyCoercing.AsapLiteralDelegate()) "notify" else "none")
        ReportUtils.logEvent(BaseApplication.appContext,ReportEvents.UD_MY_STORY_INFO,bundle)
    }

    /**
     * Always reports action 615; a null tplId leaves tpl_id out of the bundle entirely rather than
     * sending an empty value.
     */
    fun reportStoryEntrance(entrance:String, tplId:String? = null){
        // entrance can be any String; EntranceType holds only the two values that the favorite and
        // my-video reports use.
        val bundle = Bundle()
        bundle.putString(BundleKey.MY_STORY_ENTRANCE, entrance)
        bundle.putInt(BundleKey.MY_STORY_ACTION,StoryAction.ACTION_615)
        // let runs only for a non-null tplId; an empty string is still put into the bundle.
        tplId?.let {
            bundle.putString(BundleKey.TPL_ID, it)
        }
        bundle.putString("story_access",if (com.bribeza.video.repository.data.cache.HallNearbyCoercing.AsapLiteralDelegate()) "notify" else "none")
        // All five functions end with this same logEvent call, so every story event shares one
        // event name.
        ReportUtils.logEvent(BaseApplication.appContext,ReportEvents.UD_MY_STORY_INFO,bundle)
    }

    /**
     * 收藏action
     */
    fun reportFavoriteAction(action:Int){
        // Entrance is fixed to favorite; action is passed through unchecked, so any Int is
        // reported as given.
        val bundle = Bundle()
        bundle.putString(BundleKey.MY_STORY_ENTRANCE, EntranceType.FAVORITE)
        // For example, reportFavoriteAction(613) sends entrance favorite with action 613.
        bundle.putInt(BundleKey.MY_STORY_ACTION,action)
        bundle.putString("story_access",if (com.bribeza.video.repository.data.cache.HallNearbyCoercing.AsapLiteralDelegate()) "notify" else "none")
        // The event shape is the same as in reportStoryEntrance, minus tpl_id.
        ReportUtils.logEvent(BaseApplication.appContext,ReportEvents.UD_MY_STORY_INFO,bundle)
    }

    /**
     * 我的作品action
     */
    fun reportMyVideoAction(action:Int){
        // Entrance is fixed to my_video; action is passed through unchecked.
        val bundle = Bundle()
        bundle.putString(BundleKey.MY_STORY_ENTRANCE, EntranceType.MY_VIDEO)
        // Matches reportFavoriteAction line for line apart from the entrance value.
        bundle.putInt(BundleKey.MY_STORY_ACTION,action)
        bundle.putString("story_access",if (com.bribeza.video.repository.data.cache.HallNearbyCoercing.AsapLiteralDelegate()) "notify" else "none")
        // Logged under the same event name as every other story report.
        ReportUtils.logEvent(BaseApplication.appContext,ReportEvents.UD_MY_STORY_INFO,bundle)
    }
}
