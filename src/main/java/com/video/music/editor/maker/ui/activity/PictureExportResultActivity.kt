/*
 * Shows the result screen after a picture export: it previews the exported image, offers share
 * targets and lists related templates from the same category. initView reads the export path and
 * template extras, draws the preview and asks PictureExportViewModel for the first page of
 * templates if the device is online. initData then closes the media picker, may show an
 * interstitial, and wires clicks, network callbacks and the share fragment. observeTemplates feeds
 * every list the view model emits into one lazily built adapter, while back and create both leave
 * through other activities.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityPictureExportResultBinding
import com.video.music.editor.maker.ui.fragment.common.ResultShareContentFragment
import com.video.music.editor.maker.ui.fragment.common.SharePlatform
import com.video.music.editor.maker.ui.fragment.template.TemplateListCardItemViewDelegate
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.registerNetworkListener
import com.video.music.editor.maker.viewmodel.activity.PictureExportViewModel
import com.telsavio.handler.handler.AdHandler
import com.bribeza.adapter.YoloAdapter
import com.bribeza.base.app.BaseApplication
import com.bribeza.repository.http.model.common.Page
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.CategoryIdParams
import com.bribeza.video.repository.util.report.ResultReport
import com.bribeza.view.skeleton.StateViewController
import com.bribeza.view.skeleton.StateViewManager
import kotlinx.coroutines.launch

class PictureExportResultActivity : BaseActivity(R.layout.activity_picture_export_result) {

    private val binding: ActivityPictureExportResultBinding by viewBinding(CreateMethod.BIND)

    private val viewModel by viewModels<PictureExportViewModel>()

    /**
     * Filled by initView from the "export_file_path" extra; read by loadCover, the share fragment
     * and the create button.
     */
    private var exportFilePath = ""

    /**
     * Clips the preview to a 10dp rounded outline, matching the 10dp RoundedCorners transform
     * Glide applies to the bitmap.
     */
    private var outlineProvider: RoundedOutlineProvider =
        RoundedOutlineProvider(SizeUtils.dp2px(10f))

    /**
     * Built once with an empty list; observeTemplates registers its item delegate and attaches it
     * to the list on the first emission.
     */
    private val adapter by lazy {
        YoloAdapter(ArrayList())
    }

    /**
     * Wraps binding.viewSkeleton; each getMayLikeList call is handed this controller, and its
     * state clicks can retry the request.
     */
    private val viewSkeleton by lazy {
        StateViewManager.createStateViews(
            binding.viewSkeleton
        )
    }

    /**
     * Template the export was made from; when it is absent, no recommendations are requested and
     * the create button only closes the screen.
     */
    private val template by lazy {
        intent?.getParcelableExtra<TemplateResponse>(
            "video_template"
        )
    }

    private val category by lazy {
        intent?.getParcelableExtra<Category>(
            "template_category"
        )
    }

    override fun initData() {
        // Removes SelectCutoutMediaActivity from the back stack, so leaving this screen cannot
        // return to the picker.
        if (ActivityUtils.isActivityExistsInStack(SelectCutoutMediaActivity::class.java)) {
            ActivityUtils.finishActivity(
                SelectCutoutMediaActivity::class.java,
                false
            )
        }


        // 导出合成界面 插屏展示
        if (intent?.getIntExtra("export", 1) == 1) {
            // The extra defaults to 1, so the interstitial shows unless the caller passes another
            // value for "export".
            AdShowManager.exportMagicPicSuccess(
                this, "ad_scenes_export_magic_pic"
            )
        }



        // Listeners are attached here; the list collector starts last, after the retry and
        // reconnect paths that refill it are in place.
        ResultReport.report(40)
        initPlaceholder()
        setupBackButton()
        setupContent()
        observeTemplates()
    }

    /**
     * 跳转到模板页面并关闭当前页面
     */
    private fun onExportClick(view: View) {
        // 防快速点击
        if (view.isThrottled()) {
            return
        }
        // Passes the template, a fixed "Magic Picture" type and the exported file path to the
        // template detail screen.
        template?.let {
            // 跳转到模板页面
            val intent = Intent(this, VideoTemplateDetailListActivity::class.java)
            intent.putExtra(
                "video_template",
                it
            )
            intent.putExtra("template_type", "Magic Picture")
            intent.putExtra("export_picture_file_path", exportFilePath)

            startActivity(intent)
        }
        // Runs whether or not a template was present, so this screen always closes on this path.
        finish()
    }

    /**
     * 返回
     */
    private fun onBackClick(view: View) {
        // 防快速点击
        if (view.isThrottled()) {
            return
        }
        // Routes through the overridden onBackPressed below, which opens MainActivity.
        onBackPressed()
    }


    private fun setupContent() {
        viewSkeleton.onStateClickListener = object : StateViewController.OnStateClickListener {
            override fun onStateClick(content: View?, type: Int) {
                // State types 2 and 3 re-request six templates of the current category; any other
                // type is ignored.
                when (type) {
                    2, 3 -> {
                        template?.let {
                            viewModel.getMayLikeList(
                                CategoryIdParams(it.categoryId),
                                Page(1, 6),
                                viewSkeleton,
                                it.id
                            )
                        }
                    }
                }
            }
        }

        binding.tvCreateBtn.setOnClickListener {
            onExportClick(it)
        }


        // The listener is tied to this activity's lifecycle through registerNetworkListener.
        lifecycle.registerNetworkListener(object : NetworkUtils.OnNetworkStatusChangedListener {
            override fun onConnected(networkType: NetworkUtils.NetworkType?) {
                AdHandler.loadAds(
                    BaseApplication.appContext,
                    "ad_req_scenes_open_network",
                    ""
                )

                // Undoes the offline layout set in initView, then reloads six templates, so the
                // list refreshes on every reconnect.
                binding.mayLikeList.visibility = View.VISIBLE
                binding.tvNoNet.visibility = View.GONE
                template?.let {
                    viewModel.getMayLikeList(
                        CategoryIdParams(it.categoryId),
                        Page(1, 6),
                        viewSkeleton,
                        it.id
                    )
                }
            }

            // Only a toast is shown on loss of network; the list already on screen stays visible.
            override fun onDisconnected() {
                CustomToast(
                    this@PictureExportResultActivity,
                    CustomToast.TYPE_NO_NET
                ).setText(R.string.net_error_tips)
            }
        })

        // Turns the back arrow around for right-to-left layouts.
        if (RtlChecker.isRtl()) {
            binding.back.rotation = 180F
        } else {
            binding.back.rotation = 0F
        }



        // 加载分享内容
        FragmentUtils.add(
            supportFragmentManager,
            ResultShareContentFragment.newInstance(
                ResultShareContentFragment.Type.IMAGE,
                exportFilePath,
                SharePlatform.values().toList(),
                SizeUtils.dp2px(40f)

            ),
            R.id.fl_share_content
        )

        setupTitleBackground()
    }

    private fun loadCover(path: String?) {
        // Nothing is loaded for a null or empty path, and the preview keeps its layout default.
        if (TextUtils.isEmpty(path)) {
            return
        }

        path?.let {
            // Skipping the memory cache makes Glide decode the file again rather than reuse a
            // cached bitmap for the same path.
            Glide.with(binding.resultImageView)
                .load(it)
                .skipMemoryCache(true)
                .transform(
                    RoundedCorners(
                        SizeUtils.dp2px(
                            10f
                        )
                    )
                )
                .into(binding.resultImageView)
        }
    }

    override fun initListener() {
        super.initListener()
    }

    private fun setupBackButton() {
        binding.back.setOnClickListener {
            onBackClick(it)
        }
    }


    private fun setupTitleBackground() {
        binding.viewShareTitle.setBackgroundResource(R.mipmap.cat_btn_main_small_b)
    }

    private fun initPlaceholder() {

    }

    private fun observeTemplates() {
        // Nested scrolling is switched off so the list scrolls with its parent instead of on its
        // own.
        binding.mayLikeList.isNestedScrollingEnabled = false

        lifecycleScope.launch {
            // Collection restarts whenever the lifecycle reaches CREATED again and is cancelled
            // when it falls below it.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.mayLikeList.collect { snapshot ->

                    if (binding.mayLikeList.adapter == null) {
                        // The delegate gets a synthetic category built from the template's
                        // categoryId; without a template, the adapter is attached with no
                        // TemplateResponse delegate.
                        template?.let {
                            val category = Category(
                                it.categoryId,
                                name = "recommendCategory"
                            )
                            adapter.register(
                                TemplateResponse::class.java,
                                TemplateListCardItemViewDelegate(category))
                        }
                        // The adapter is attached once, on the first emission; later lists only
                        // replace its data.
                        binding.mayLikeList.adapter = adapter
                    }
                    // Replaces the whole list with each emitted snapshot rather than appending to
                    // it.
                    adapter.setList(snapshot)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // toString() is applied to the nullable extra, so the field always holds a non-null
        // String.
        exportFilePath = intent?.getStringExtra("export_file_path").toString()

        loadCover(exportFilePath)

        binding.resultImageView.let {
            it.clipToOutline = true
            it.outlineProvider = outlineProvider
        }
        // Connectivity is checked once here; later changes are handled by the listener registered
        // in setupContent.
        if (NetworkUtils.isConnected()) {
            binding.mayLikeList.visibility = View.VISIBLE
            binding.mayLikeList.isNestedScrollingEnabled = false
            binding.tvNoNet.visibility = View.GONE

            template?.let {

                // The first request asks for ten items, while retry and reconnect ask for six.
                viewModel.getMayLikeList(
                    CategoryIdParams(it.categoryId),
                    Page(1, 10),
                    viewSkeleton,
                    it.id
                )
            }
        } else {
            // Offline start hides the list and shows the no-network label until onConnected
            // reverses both.
            binding.mayLikeList.visibility = View.GONE
            binding.tvNoNet.visibility = View.VISIBLE
            CustomToast(
                this,
                CustomToast.TYPE_NO_NET
            ).setText(R.string.net_error_tips)
        }
    }

    override fun onBackPressed() {
        // Rather than finishing normally, back starts MainActivity with NEW_TASK and CLEAR_TOP,
        // which clears the activities above an existing MainActivity in its task.
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = (
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
    }
}
