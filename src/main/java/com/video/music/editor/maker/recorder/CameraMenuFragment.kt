/*
 * Runs the camera screen's overlay controls. It wires each button either to the activity-scoped
 * RecorderViewModel or to a host CameraMenuListener, picks the starting resolution label from the
 * export cache, and shows the selected effect template's cover and name. initView calls setupViews
 * before initFlow, so click handlers and the label are in place before any flow collector touches
 * the views. Several collectors (recording state, extra flag, light mode, flash modes) set
 * visibility on overlapping views, so the emission that arrives last decides what is shown.
 */
package com.video.music.editor.maker.recorder

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.hardware.Camera
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.alvaza.recorder.api.RecorderCore
import com.alvaza.utils.MiscUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentCameraMenuLayoutBinding
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.RecorderViewModel
import com.video.music.editor.maker.viewmodel.activity.SettingViewModel
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.data.reponse.recorder.RecorderCategory
import com.bribeza.video.repository.data.reponse.recorder.RecorderTemplateBean
import com.bribeza.video.repository.util.report.MainPageReport
import com.bribeza.video.veimpl.util.TimeLabelUtils
import java.io.File
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 相机菜单
 */
class CameraMenuFragment : BaseFragment(R.layout.fragment_camera_menu_layout) {

    /**
     * CreateMethod.BIND binds to the view already inflated from the layout given to BaseFragment's
     * constructor and does not inflate a new one.
     */
    val binding by viewBinding<FragmentCameraMenuLayoutBinding>(CreateMethod.BIND)

    // 使用父Activity的 ViewModel
    val recorderViewModel by activityViewModels<RecorderViewModel>()

    /**
     * Its lightModeFlow switches which controls initFlow shows.
     */
    val settingViewModel by activityViewModels<SettingViewModel>()

    /**
     * Holds the host callbacks for record, beauty, template and hide taps. While it is null, those
     * taps do nothing.
     */
    private var cameraMenuListener: CameraMenuListener? = null

    /**
     * Lets the setting button toggle the panel. It flips at the start of each animation, so a
     * second tap during an animation reverses direction.
     */
    private var isMenuShown = true   // 初始状态为展开

    /**
     * Indexed by selectedIndex: 0 is 1080, 1 is 720 and 2 is 480.
     */
    var resolutionLabels = arrayOf("1080p", "720p", "480p")

    /**
     * -1 means the export cache gave no match. setupViews replaces it with 0..2 before it indexes
     * resolutionLabels.
     */
    var selectedIndex = -1

    /**
     * Listeners and the resolution label are set up first, and only then do the collectors start
     * writing to the same views.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupViews()
        initFlow()
    }

    /**
     * Only one listener is kept; setting another replaces the earlier one.
     */
    fun setCameraMenuListener(cameraMenuListener: CameraMenuListener) {
        this.cameraMenuListener = cameraMenuListener
    }

    /**
     * Writes the TimeLabelUtils minutes-seconds label into tvTime for positive progress. Zero or a
     * negative value leaves the previous text in place.
     */
    fun showResolution(progress: Int) {
        if(progress > 0){
            binding.tvTime.text = TimeLabelUtils.formatMinutesSeconds(progress)
        }
    }

    /**
     * AE特效模版预览
     */
    fun initAETemp(){
        // Runs each time selectState emits. With no categories loaded nothing is shown, and the
        // preview stays empty until selectState emits again.
        if(recorderViewModel.categories.isNotEmpty()){
            if(recorderViewModel.categories.size > 0){
                // An existing selection is reused. Otherwise the first template of the first
                // category becomes the default selection.
                if (recorderViewModel.selectedTemplate != null) {
                    val bean =  recorderViewModel.selectedTemplate
                    /**
                     * 配置模板所在的缓存地址
                     */
                    recorderViewModel.preAEFragment(bean!!.localPath)
                    //使用Glide加载预览图
                    lifecycleScope.launch {
                        // The coroutine runs on the fragment's lifecycleScope. This check skips
                        // Glide once the host activity is gone, because Glide refuses to start a
                        // load for a destroyed activity.
                        if (activity == null || activity!!.isDestroyed) {
                            return@launch
                        }
                        // The cover gets corners rounded by 5 dp converted to pixels, for example
                        // 15 px at density 3.
                        Glide.with(binding.ivRecorderTemplet)
                            .load(bean.cover)
                            .transform(RoundedCorners(SizeUtils.dp2px(5f)))
                            .into(binding.ivRecorderTemplet)
                    }
                    binding.tvTemplateName.setText(bean.name)

                }else{
                    // The casts expect categories to hold RecorderCategory and templates to hold
                    // RecorderTemplateBean. Any other type throws ClassCastException.
                    val categoryBean = recorderViewModel.categories[0] as RecorderCategory
                    if(categoryBean.templates.isNotEmpty()) {
                        val bean = categoryBean.templates[0] as RecorderTemplateBean
                        // This is set before unzipping or downloading. Later selectState passes
                        // therefore take the first branch and reuse this bean, including any
                        // localPath written below.
                        recorderViewModel.selectedTemplate = bean
                        //解压默认模板
                        if(bean.localPath.isBlank() && bean.file.contains("zip")){
                            val zipPath = recorderViewModel.fileNameFromPath(bean.file)
                            val zipFile = File(com.bribeza.video.repository.constants.PathConstants.getTemplateDirPath(BaseApplication.appContext),zipPath)
                            if(zipFile.exists()){
                                // The folder name is the hash of the zip's absolute path, so the
                                // same zip always maps to the same folder under the AE path.
                                val targetName = zipFile.absolutePath.hashCode().toString()
                                val dataPath = com.bribeza.video.veimpl.util.AETemplateUtil.resolveDataPath(targetName, File(MiscUtils.getAEPath(), targetName))
                                // An empty result leaves localPath blank, which sends the bean to
                                // the download branch below.
                                if (!TextUtils.isEmpty(dataPath)) { //解压成功
                                    bean.localPath = dataPath
                                }
                            }
                        }
                        if(bean.localPath.isBlank()){
                            // A template not yet on the device is marked as downloading and
                            // fetched instead of parsed. The context may already be gone, in which
                            // case the download is skipped.
                            recorderViewModel.downloadingTemplate = bean
                            context?.let { recorderViewModel.downloadTemplate(it, bean.file) }
                        }else{
                            // A non-blank path, either from the bean or from unzipping, goes to
                            // preAEFragment.
                            recorderViewModel.preAEFragment(bean.localPath)
                        }
                        //使用Glide加载预览图
                        lifecycleScope.launch {
                            if (activity == null || activity!!.isDestroyed) {
                                return@launch
                            }
                            Glide.with(binding.ivRecorderTemplet)
                                .load(bean.cover)
                                .transform(RoundedCorners(SizeUtils.dp2px(5f)))
                                .into(binding.ivRecorderTemplet)
                        }
                        binding.tvTemplateName.setText(bean.name)
                    }
                }
            }
        }
    }

    /**
     * 显示菜单：伸缩箭头转回0°并渐显
     */
    private fun showMenu() {
        isMenuShown = true
        // Only alpha changes here, so lyControl keeps its visibility and layout space while faded.
        val alpha = ObjectAnimator.ofFloat(binding.lyControl, "alpha", 0f, 1f)
        alpha.duration = 400
        // ObjectAnimator finds the setter for "Rotation" as setRotation, so this animates the
        // view's rotation.
        val rotateArrow = ObjectAnimator.ofFloat(binding.ivSetting, "Rotation", 180f, 0f)
        rotateArrow.duration = 400
        rotateArrow.start()

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(rotateArrow, alpha)
        animatorSet.start()
    }

    /**
     * 隐藏菜单：伸缩箭头旋转到180°并渐隐
     */
    private fun hideMenu() {
        isMenuShown = false
        val rotateArrow = ObjectAnimator.ofFloat(binding.ivSetting, "Rotation", 0f, 180f)
        // The arrow turns in 200 ms while the fade takes 400 ms, so the arrow finishes first.
        rotateArrow.duration = 200
        val alpha = ObjectAnimator.ofFloat(binding.lyControl, "alpha", 1f, 0f)
        alpha.duration = 400

        val animatorSet = AnimatorSet()
        // 同时执行：箭头旋转和列表渐隐
        animatorSet.playTogether(rotateArrow, alpha)
        animatorSet.start()
    }


    fun setMapVisible(isVisible: Boolean){
        // Shows or hides the template entry aeTempletMenu. GONE also removes it from the layout.
        binding.aeTempletMenu.visibility =  if(isVisible) View.VISIBLE else View.GONE
    }

    fun setRecordButtonVisible(isVisible: Boolean){
        // Affects filterButton, whose tap asks the listener to hide the fragment.
        binding.filterButton.visibility =  if(isVisible) View.VISIBLE else View.GONE
    }

    private fun setupViews() {

        // This button has no throttle check, unlike the others, so every tap reaches
        // onRecordClicked.
        binding.btnRecorder.setOnClickListener { v: View ->
            cameraMenuListener?.onRecordClicked()
        }

        binding.btnCancel.setOnClickListener { v: View ->
            if(v.isThrottled()) return@setOnClickListener
            // The action is reported before the recorder is cancelled, so it is logged whatever
            // cancelRecorder does.
            MainPageReport.reportAction(MainPageReport.MainAction.CODE_22)
            recorderViewModel.cancelRecorder()
            // The UI is restored only if recording is still active after cancelRecorder().
            // Passing -1 leaves the resolution text untouched, because showResolution writes only
            // positive values.
            if(RecorderCore.isRecording()){
                setMapVisible(true)
                setRecordButtonVisible(true)
                showResolution(-1)
            }
        }
        scheduleHide(60000)
        binding.btnSetting.setOnClickListener { v: View ->
            if(v.isThrottled()) return@setOnClickListener

            if (isMenuShown) {
                hideMenu()
            } else {
                showMenu()
            }
        }

        // Like the handlers below, it returns early while isThrottled() is true, so rapid repeat
        // taps are dropped.
        binding.tvResolution.setOnClickListener { v: View ->
            if(v.isThrottled()) return@setOnClickListener
            recorderViewModel.showResolution()
        }

        binding.btnFlashlamp.setOnClickListener { v: View ->
            if(v.isThrottled()) return@setOnClickListener
            recorderViewModel.switchFlashMode()
        }
        binding.btnFlip.setOnClickListener { v: View ->
            if(v.isThrottled()) return@setOnClickListener

            recorderViewModel.switchFile()
        }
        binding.btnBeautify.setOnClickListener { v: View ->
            if(v.isThrottled()) return@setOnClickListener
            cameraMenuListener?.onBeautyClicked()
        }
        binding.filterButton.setOnClickListener { v: View ->
            if(v.isThrottled()) return@setOnClickListener
            cameraMenuListener?.onHideFragment()
        }
        binding.aeTempletMenu.setOnClickListener { v: View ->
            if(v.isThrottled()) return@setOnClickListener
            cameraMenuListener?.onTemplateClicked()
        }
        // Example: a cached 720 sets selectedIndex to 1, the preview height to 720 and the label
        // to "720p".
        val maxSide =
            ExportSettingsCache.getExportResolution()
        when (maxSide) {
            1080 -> {
                selectedIndex = 0
                recorderViewModel.setPreviewHeight(1080)
            }
            720 -> {
                selectedIndex = 1
                recorderViewModel.setPreviewHeight(720)
            }
            480 -> {
                selectedIndex = 2
                recorderViewModel.setPreviewHeight(480)
            }
        }
        // A size other than 1080, 720 or 480 leaves selectedIndex at -1. The label then falls back
        // to index 2 ("480p"), but the preview height is not set for that fallback.
        if (selectedIndex == -1) {
            selectedIndex = 2
        }
        // The labels are non-empty constants. The check matters only if the public
        // resolutionLabels array is replaced with one that holds empty entries.
        if(resolutionLabels[selectedIndex].isNotEmpty()){
            binding.tvResolution.text = resolutionLabels[selectedIndex]
        }
    }


    /**
     * The "no" icon marks flash on and the "off" icon marks flash off.
     */
    fun setFlashIcon(on: Boolean) {
        if(on){
            binding.btnFlashlamp.setImageResource(R.mipmap.cat_ic_shoot_flash_no)
        }else{
            binding.btnFlashlamp.setImageResource(R.mipmap.cat_ic_shoot_flash_off)
        }
    }

    private fun scheduleHide(millis: Int) {
    }

    /**
     * 设置录制时图标显示录制状态
     */
    private fun setRecordingDot(isRecording: Boolean) {
        // Exactly one of the two dots is visible: the recording dot while recording, the red dot
        // otherwise.
        if(isRecording){
            binding.ivRedDot.visibility = View.GONE
            binding.ivRecordingDot.visibility = View.VISIBLE
        }else{
            binding.ivRedDot.visibility = View.VISIBLE
            binding.ivRecordingDot.visibility = View.GONE
        }
    }

    override fun initData() {
    }

    fun onCameraPrepared() {
    }

    /**
     * Recording hides the settings arrow, the control panel, the template entry and filterButton,
     * and shows the elapsed time and the recording dot. Stopping reverses all of them.
     */
    private fun updateRecordingUi(isRecording: Boolean) {
        binding.btnSetting.visibility = if (isRecording) View.GONE else View.VISIBLE
        binding.lyControl.visibility =  if (isRecording) View.GONE else View.VISIBLE
        binding.tvTime.visibility =  if (isRecording) View.VISIBLE else View.GONE
        setRecordingDot(isRecording)
        setMapVisible(!isRecording)
        setRecordButtonVisible(!isRecording)
    }

    /**
     * 监听 ViewModel 状态
     */
    private fun initFlow() {
        // QualityFlowJob gets the fragment itself and is collected for as long as the view
        // lifecycle is at least CREATED.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                QualityFlowJob(this@CameraMenuFragment).collect()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectProgress()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // With CREATED, collection keeps running while the fragment is stopped and is
            // cancelled below CREATED or when the view is destroyed. Each collector restarts from
            // the flow's current value when the lifecycle returns.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 监听闪光灯选中状态
                // The recorder reports the flash state after each switch.
                recorderViewModel.frontCameraState.collect { flashOn ->
                    setFlashIcon(flashOn)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 监听底部步骤bar显示
                recorderViewModel.extraFlag.collect { shouldShow ->
                    if (shouldShow) {
                        // While extraFlag is true, all eight menu controls are hidden. False shows
                        // all eight again, overriding earlier light-mode or recording choices
                        // until those flows emit again.
                        binding.filterButton.visibility = View.GONE
                        binding.aeTempletMenu.visibility = View.GONE
                        binding.btnSetting.visibility = View.GONE
                        binding.btnFlashlamp.visibility = View.GONE
                        binding.lyControl.visibility = View.GONE
                        binding.btnFlip.visibility = View.GONE
                        binding.tvResolution.visibility = View.GONE
                        binding.btnBeautify.visibility = View.GONE
                    } else {
                        binding.filterButton.visibility = View.VISIBLE
                        binding.aeTempletMenu.visibility = View.VISIBLE
                        binding.btnSetting.visibility = View.VISIBLE
                        binding.btnFlashlamp.visibility = View.VISIBLE
                        binding.lyControl.visibility = View.VISIBLE
                        binding.btnFlip.visibility = View.VISIBLE
                        binding.tvResolution.visibility = View.VISIBLE
                        binding.btnBeautify.visibility = View.VISIBLE
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 获取设备支持的闪光灯模式
                recorderViewModel.flashModesState.collect { supportedFlashModes ->
                    if(supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)){
                        binding.btnFlashlamp.visibility = View.VISIBLE
                    }else{
                        binding.btnFlashlamp.visibility = View.GONE
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 获取当前录制状态
                recorderViewModel.recordingState.collectLatest { isRecording ->
                    updateRecordingUi(isRecording)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 获取当前AE特效
                recorderViewModel.selectState.collectLatest { _ ->
                    initAETemp()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Of these four controls, light mode shows only the template entry, the opposite
                // of normal mode. The outcome can differ from what extraFlag or the recording
                // state set, depending on which flow emits last.
                settingViewModel.lightModeFlow.collect { isLightMode ->
                    if(isLightMode){
                        binding.btnSetting.visibility = View.GONE
                        binding.tvResolution.visibility = View.GONE
                        binding.btnBeautify.visibility = View.GONE
                        binding.aeTempletMenu.visibility = View.VISIBLE
                    }else{
                        binding.aeTempletMenu.visibility = View.GONE
                        binding.btnSetting.visibility = View.VISIBLE
                        binding.tvResolution.visibility = View.VISIBLE
                        binding.btnBeautify.visibility = View.VISIBLE
                    }

                }
            }
        }

    }

    companion object{
        /**
         * The arguments are an empty Bundle, so no parameters are passed in.
         */
        fun newInstance(): CameraMenuFragment {
            val args = Bundle()
            val fragment = CameraMenuFragment()
            fragment.arguments = args
            return fragment
        }

    }

}
