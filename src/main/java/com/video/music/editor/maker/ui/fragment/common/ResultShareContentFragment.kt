/*
 * Shows a list of share platforms and sends the chosen content (a video, an image or a URL) to the
 * matching app with a share intent. initView reads the type, content and platform names from the
 * arguments and fills a YoloAdapter with SharePlatform items. It then listens on
 * EventIntentLiveData, and handleShareResult sends each selection event to the platform's method.
 * Those methods turn the content into a Uri through resolveUri and fall back to shareGeneric when
 * their target app cannot be started. Separately, createGuideJob schedules a guide overlay.
 * Application-wide activity callbacks cancel it while an AdActivity is showing and schedule it
 * again after that activity is destroyed.
 */
package com.video.music.editor.maker.ui.fragment.common

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.gms.ads.AdActivity
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.DialogFragmentShareContentBinding
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.ui.view.GuideView
import com.bribeza.adapter.YoloAdapter
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.alvaza.utils.UriUtils
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.veimpl.util.share.FileUtil
import com.bribeza.video.veimpl.util.share.Share2

import java.io.File

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ResultShareContentFragment :
    BaseFragment(R.layout.dialog_fragment_share_content) {
    private val binding: DialogFragmentShareContentBinding by viewBinding(CreateMethod.BIND)
    /**
     * Created lazily once per fragment instance, so it outlives a recreated view; initView
     * attaches it only to a RecyclerView that has no adapter yet.
     */
    private val adapter by lazy { YoloAdapter() }
    /**
     * Pending coroutine that waits and then shows the guide. It is null when nothing has been
     * scheduled or an ad cancelled it, and onActivityDestroyed treats null as the signal to
     * reschedule.
     */
    private var guideJob: Job? = null

    companion object {

        const val KEY_SHARE_TYPE = "share_type"
        const val KEY_ICON_SIZE = "icon_size"
        const val KEY_SHARE_LIST = "share_list"
        const val KEY_SHARE_CONTENT = "share_content"

        /**
         * Platforms are stored by enum name as a plain string array, and initView turns them back
         * into SharePlatform values with valueOf; the Type enum goes in as a Serializable.
         */
        fun newInstance(
            type: Type,
            data: String,
            shareList: List<SharePlatform>,
            iconSize: Int,
        ) = ResultShareContentFragment().apply {
            arguments = Bundle().apply {
                putStringArray(KEY_SHARE_LIST, shareList.map { it.name }.toTypedArray())
                putInt(KEY_ICON_SIZE, iconSize)
                putSerializable(KEY_SHARE_TYPE, type)
                putString(KEY_SHARE_CONTENT, data)
            }
        }
    }

    /**
     * Current guide overlay, kept so showGuide can hide the previous one before creating another
     * and so onDestroy can drop the reference.
     */
    private var guideView: GuideView? = null

    override fun initView(savedInstanceState: Bundle?) {
        initView()
    }

    override fun initData() {
        // Nothing to load; everything comes from the arguments.
    }

    enum class Type {
        VIDEO, IMAGE, URL
    }

    private fun initView() {
        // Missing arguments fall back to Type.URL, empty content and no platforms, so the list is
        // empty and resolveUri later returns null.
        val shareType = (arguments?.getSerializable(KEY_SHARE_TYPE) ?: Type.URL) as Type
        val shareContent = arguments?.getString(KEY_SHARE_CONTENT) ?: ""
        val shareList = arguments?.getStringArray(KEY_SHARE_LIST) ?: emptyArray()
        val shareModelList =
            shareList.filter {
                runCatching { SharePlatform.valueOf(it) }.isSuccess
            }.map { SharePlatform.valueOf(it) }
        if (binding.recyclerView.adapter == null) {
            adapter.run {
                register(SharePlatform::class.java, SharePlatformItemViewDelegate())
                binding.recyclerView.adapter = this
            }
        }
        adapter.setList(shareModelList)

        // Bound to viewLifecycleOwner, so events stop arriving once the view is destroyed; each
        // event is handled with the type and content captured here.
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(viewLifecycleOwner) {
            handleShareResult(shareType, shareContent, it)
        }
        // Registered on the Application, so these callbacks see every activity in the app, not
        // only the one hosting this fragment.
        val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                // Hold the guide back while an ad is on screen.
                if (activity is AdActivity)
                {
                    guideJob?.cancel()
                    guideJob = null
                    return
                }
                // Any other activity starting, including the host coming back, asks for a new
                // guide job.
                createGuideJob()
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            // Reschedules after an ad closes only when no job is pending, which is the state
            // onActivityStarted leaves after cancelling.
            override fun onActivityDestroyed(activity: Activity) {
                if (activity is AdActivity)
                    if (guideJob == null)
                        createGuideJob()
            }

        }
        // First scheduling happens before the callbacks are registered, so the guide can be queued
        // even if no activity starts afterwards.
        createGuideJob()
        activity?.application?.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        // Tied to the fragment's own lifecycle rather than the view's, so the callbacks stay
        // registered until the fragment itself is destroyed.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                guideView = null
                activity?.application?.unregisterActivityLifecycleCallbacks(
                    activityLifecycleCallbacks
                )
            }
        })
    }

    private fun handleShareResult(shareType : Type , shareContent : String ,
        it: EventWrapper<Intent> )
    {
        it.run {
            // Events with any other name are ignored; return@run leaves only this block.
            if ("video_eventselect_share_platform" != this.event) return@run
            val intent = this.data as Intent? ?: return@run
            // The platform comes from the "result_share_type" extra, and a missing or
            // non-SharePlatform value ends handling. YOUTUBE and OTHER both use the system share
            // sheet.
            when (intent.getSerializableExtra("result_share_type") as? SharePlatform ?: return@run) {
                SharePlatform.TIKTOK -> shareToTikTok(shareType, shareContent)
                SharePlatform.WHATSAPP -> shareToWhatsApp(shareType, shareContent)
                SharePlatform.YOUTUBE -> shareGeneric(shareType, shareContent)
                SharePlatform.FACEBOOK -> shareToFacebook(shareType, shareContent)
                SharePlatform.INSTAGRAM -> shareToInstagram(shareType, shareContent)
                SharePlatform.OTHER -> {
                    shareGeneric(shareType, shareContent)
                }
                else -> Unit
            }
        }
    }

    private fun shareGeneric(shareType: Type, shareContent: String) {
        val context = this.context ?: return
        runCatching {
            val path = resolveUri(shareContent) ?: return
            Share2.Builder(context)
                .setContentType(if (shareType == Type.VIDEO) "video/*" else if (shareType == Type.IMAGE) "image/*" else "text/plain")
                .setShareFileUri(path)
                .setTitle(getString(R.string.app_name))
                .build()
                .shareBySystem()
        }
    }

    private fun shareToInstagram(shareType: Type, shareContent: String) {
        val context = this.context ?: return
        val path = resolveUri(shareContent) ?: return

        val intent = Intent()

        intent.action = Intent.ACTION_SEND
        intent.type = if (shareType == Type.VIDEO) "video/*" else if (shareType == Type.IMAGE) "image/*" else "text/plain"  //分享的文件类型
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra(Intent.EXTRA_STREAM, path)
        // setPackage limits the intent to one app. When that app is missing, startActivity throws,
        // and the catch below falls back to the system share sheet.
        intent.setPackage("com.instagram.android")

        return try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // A CustomToast with the install hint is built before the fallback share.
            CustomToast(context).setText(
                R.string.app_install_hint
            )
            shareGeneric(shareType, shareContent)
        }

    }

    private fun shareToWhatsApp(shareType: Type, shareContent: String) {
        val context = this.context ?: return
        val path = resolveUri(shareContent) ?: return
        val intent = Intent()

        intent.action = Intent.ACTION_SEND
        intent.type = if (shareType == Type.VIDEO) "video/*" else if (shareType == Type.IMAGE) "image/*" else "text/plain"  //分享的文件类型
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // Unlike the other direct shares, this one also attaches a text string next to the stream.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_link_by_whatsapp))
        intent.putExtra(Intent.EXTRA_STREAM, path)
        intent.setPackage("com.whatsapp")
        try {
            // Assigning flags replaces the ones set with addFlags, leaving only
            // FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            CustomToast(context).setText(
                R.string.app_install_hint
            )
            shareGeneric(shareType, shareContent)
        }
    }

    private fun resolveUri(path: String): Uri? {
        val context = context ?: return null
        if (path.isEmpty()) return null
        return runCatching {
            if (UriUtils.isUri(path)) Uri.parse(path)
            else FileUtil.getFileUri(context, "video/*", File(path))
        }.getOrNull()
    }

    private fun shareToFacebook(shareType: Type, shareContent: String) {
        // Inside with, this is the Context, so CustomToast(this) gets it; startActivity is
        // qualified to call the fragment's method.
        with(this.context ?: return) {
            val path = resolveUri(shareContent) ?: return
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = if (shareType == Type.VIDEO) "video/*" else if (shareType == Type.IMAGE) "image/*" else "text/plain"  //分享的文件类型
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.putExtra(Intent.EXTRA_STREAM, path)
            intent.setPackage("com.facebook.katana")
            try {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                this@ResultShareContentFragment.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                CustomToast(this).setText(
                    R.string.app_install_hint
                )
                shareGeneric(shareType, shareContent)
            }
        }
    }

    private fun shareToTikTok(shareType: Type, shareContent: String) {
        val context = this.context ?: return
        // A URL share yields an empty type, and then the method does nothing at all.
        val type = if (shareType == Type.VIDEO) "video/*" else if (shareType == Type.IMAGE) "image/*" else ""
        var tiktokPkg: String = ""
        if (!type.isEmpty()) {
            // The first of the two packages found installed is used; if neither is found, the
            // share goes to shareGeneric.
            if (AppUtils.isAppInstalled("com.ss.android.ugc.trill")) {
                tiktokPkg = "com.ss.android.ugc.trill"
            } else if (AppUtils.isAppInstalled("com.zhiliaoapp.musically")) {
                tiktokPkg = "com.zhiliaoapp.musically"
            }
            if (!TextUtils.isEmpty(tiktokPkg)) {
                val share = Intent()
                share.action = Intent.ACTION_SEND
                // resolveUri may return null here, and that value is put into the extra as it is.
                share.putExtra(Intent.EXTRA_STREAM, resolveUri(shareContent))
                share.type = type
                share.setPackage(tiktokPkg)
                // Lets the receiving app read the content Uri; the intent is wrapped in a chooser
                // with an empty title, and no exception is caught here.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(share, ""))
            } else {
                shareGeneric(shareType, shareContent)
            }
        }
    }

    private fun showGuide() {
        val context = this.context ?: return
        guideView?.hide()
        guideView = null
        val inflate = View.inflate(
            context, com.video.music.editor.maker.R.layout.layout_guide_result_share_content, null
        )
        // getLocationInWindow fills [x, y]. The bottom padding is the screen height minus the
        // root's top y minus 20dp, e.g. 2000 − 1400 − 60 (20dp at 3x) = 540 px.
        val intArray = intArrayOf(0, 0)
        binding.root.getLocationInWindow(intArray)
        inflate.setPadding(
            0, 0, 0, ScreenUtils.getScreenHeight() - intArray[1] - SizeUtils.dp2px(20.0F)
        )
        guideView = GuideView(context).apply {
            setTargetView(binding.root)
            setShape(GuideView.MyShape.RECTANGULAR)
            setCustomGuideView(inflate)
            setTextGuideView(TextView(activity))
            setRadiusOne(1)
            setDirection(GuideView.Direction.TOP)
            setContain(true)
            // A tap hides the overlay; runCatching ignores any error raised by hide.
            setOnclickListener {
                runCatching { guideView?.hide() }
            }
            setBgColor(ContextCompat.getColor(context, R.color.color_black_70))
            setClickInfo()
        }
        guideView?.show()
    }

    private fun createGuideJob() {
        // The guide is scheduled only the first time the result page asks; otherwise no job is created
        // and guideJob keeps its previous value.
        if (HallNearbyCoercing.isFirstShowResultGuide())
        {
            // Runs in the fragment's lifecycleScope. The block starts once the lifecycle is at
            // least CREATED, waits 1200 ms and then shows the guide, and cancelling guideJob stops
            // the wait or the display.
            guideJob = lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    delay(1200)
                    showGuide()
                }
            }
        }
    }
}
