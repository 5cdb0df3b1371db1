/*
 * Runs a cutout media picker: it asks for storage permission, fills a horizontal default list from
 * cached model pictures, and shows one child list fragment for each media folder the view model
 * emits. initView wires the click handlers, registers the adapter and picks child fragments by
 * viewModel.fromSource, then calls initFlow, which starts lifecycle-bound collectors of the view
 * model flows and a resume observer that retries loading. Expanding and collapsing the default
 * list share isListShown and isAnimating, so each animation method returns early unless the state
 * fits and no animation is running. Camera capture runs through launchCamera, createPhotoUri and
 * takePictureLauncher, which share currentPath so the taken photo can be saved.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.VideoEditorApplication
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentSelectMediaPopupBinding
import com.video.music.editor.maker.ui.activity.SelectCutoutMediaActivity
import com.video.music.editor.maker.ui.fragment.media.CameraPermissionDialogFragment
import com.video.music.editor.maker.ui.fragment.media.MediaPermissionDialogFragment
import com.video.music.editor.maker.util.ViewUtils
import com.video.music.editor.maker.viewmodel.activity.SelectCutoutMediaMainViewMode
import com.bribeza.adapter.YoloAdapter
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.cache.ModelPictureCache
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.LocalMediaFolder
import com.bribeza.view.skeleton.StateViewController
import com.bribeza.view.skeleton.StateViewManager
import com.bribeza.view.skeleton.ViewStates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow
import java.io.File

class SelectCutoutMediaPopupFragment :
    BaseFragment(R.layout.fragment_select_media_popup) {
    /**
     * CreateMethod.BIND binds to the view already built from the layout id given to BaseFragment
     * instead of inflating a new one.
     */
    internal val binding by viewBinding<FragmentSelectMediaPopupBinding>(CreateMethod.BIND)
    internal val adapter by lazy { createAdapter() }
    internal val viewModel by activityViewModels<SelectCutoutMediaMainViewMode>()
    /**
     * Starts true. For three fromSource values initView sets it to false so the default list
     * starts collapsed.
     */
    private var isListShown = true
    /**
     * Stays 0 until the global layout listener in initView measures clDefaultList. Both list
     * animations use it as an end value.
     */
    private var listHeight: Float = 0f
    /**
     * Set when a collapse or expand animation starts and cleared when its alpha animator ends.
     * Both animation methods return early while it is true.
     */
    private var isAnimating = false
    private lateinit var photoUri: Uri
    /**
     * Written by createPhotoUri and read by the takePictureLauncher callback to find the file the
     * camera wrote.
     */
    private var currentPath = ""
    /**
     * Built on first use over mediaListContainer. Its clicks go to PermissionStatusClickListener.
     */
    private val viewSkeleton by lazy {
        StateViewManager.createStateViews(binding.mediaListContainer).apply {
            onStateClickListener = PermissionStatusClickListener()
        }
    }
    private val folderPopup by lazy {
        SelectCutoutLocalMediaFolderPopup(requireContext())
    }
    /**
     * Registered as a field so it exists before the fragment is created, which the Activity Result
     * API requires. The photo is saved only when the camera reports success.
     */
    private val takePictureLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                // 处理拍摄成功
                context?.let { saveImgToSystemAlbum(currentPath, it) }
            }
        }
    /**
     * Set to true when the folder popup opens and back to false in onPopupDismissed.
     */
    private var isPopupShowing = false
    /**
     * Set when storage permission is denied. onResume reads it to reload once the permission has
     * been granted.
     */
    private var storageDenied = false

    /**
     * Calling this creates the lazy folderPopup on first use.
     */
    private fun popupWindow(): BasePopupWindow {
        return folderPopup
    }
    /**
     * The folder list fragment now shown in media_list_container. showFolder hides it before
     * showing another.
     */
    private var currentMediaFragment: Fragment? = null
    /**
     * Keyed by bucketId as a string, so each folder's list fragment is built once and reused when
     * the user returns to that folder.
     */
    private val folderFragments = mutableMapOf<String, Fragment>() // 缓存 Fragment
    val mediaList: MutableList<LocalMedia> = arrayListOf()

    /**
     * Shows the loading state first. The permission result then either loads media through the
     * view model or shows the no-permission state plus a dialog.
     */
    override fun initView(savedInstanceState: Bundle?) {
        skeleton().showState(ViewStates.STATE_LOADING)
        PermissionUtils.permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    storageDenied = true
                    skeleton().showState(ViewStates.STATE_NO_PERMISSION)
                    showPermissionDialog()
                }

                override fun onGranted() {
                    viewModel.initMedia()
                }
            }).request()

        // 添加点击事件监听器
        val onClickListener = View.OnClickListener { v -> onArrowClicked(v) }
        binding.lySelectFolder.setOnClickListener(onClickListener)
        binding.ivSelectMediaForward.setOnClickListener(onClickListener)

        // 文件夹选择事件
        binding.selectMediaFolder.setOnClickListener(onClickListener)

        // 初始化RecyclerView
        if (binding.rvMediaDefaultList.adapter == null) {
            adapter.register(
                LocalMedia::class.java,MediaCutoutDefaultCardItemViewDelegate(viewModel)
            )
            binding.rvMediaDefaultList.adapter = adapter
            binding.rvMediaDefaultList.layoutManager =
                LinearLayoutManager(this@SelectCutoutMediaPopupFragment.context, LinearLayoutManager.HORIZONTAL,false)
            // The launch on Dispatchers.Main runs after initView's current main-thread work. The
            // list then starts collapsed, with the arrow already turned 180 degrees.
            if (viewModel.fromSource == "HOME_TO_MUSIC_ALBUM" ||viewModel.fromSource == "MYSTORY_TO_MUSIC_ALBUM"||viewModel.fromSource == "HOME_TO_DEEP_EDIT"){
                // 这些入口默认收起默认列表
                lifecycleScope.launch(Dispatchers.Main) {
                    isListShown = false
                    binding.ivSelectDefaultArrow.rotation = 180f
                    binding.rvMediaDefaultList.isGone = true
                }
            }

            // A local list that shadows the mediaList field. It goes to the adapter now and is
            // filled later on IO by setDefaultList. A fromSource not named below leaves it empty.
            val mediaList = ArrayList<LocalMedia>()

            when(viewModel.fromSource){
                "MUSIC_ALBUM_TO_SELECT", "HOME_TO_MUSIC_ALBUM", "HOME_TO_DEEP_EDIT", "MYSTORY_TO_MUSIC_ALBUM"-> {
                    setDefaultList(true, mediaList)
                }
                "PREVIEW_TO_MAGIC_PICTURE"->{
                    setDefaultList(false, mediaList)
                }
            }
            adapter.setList(mediaList)

        }

        // 点击切换默认列表的展开与收起
        binding.clDefaultTitle.setOnClickListener{ v -> onItemsClicked(v) }



        // 设置全局布局监听器获取列表高度
        binding.clDefaultList.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                // Reads the height on every layout pass until it is above 0, then removes itself.
                // If the first pass measures 0, the listener stays and tries again.
                override fun onGlobalLayout() {
                    listHeight = binding.clDefaultList.height.toFloat()
                    if (listHeight > 0) {
                        binding.clDefaultList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })

        // Music album and deep edit sources get MusicAlbumSelectMediaFragment. Magic picture gets
        // the edit fragment only when selection is not single. DEEP_EDIT_TO_SELECT gets the album
        // fragment here, although the default-list switch above leaves its list empty.
        when(viewModel.fromSource){
            "MUSIC_ALBUM_TO_SELECT", "HOME_TO_MUSIC_ALBUM", "DEEP_EDIT_TO_SELECT", "HOME_TO_DEEP_EDIT", "MYSTORY_TO_MUSIC_ALBUM"->{
                FragmentUtils.add(childFragmentManager, MusicAlbumSelectMediaFragment.newInstance(), R.id.edit_media_container)
            }
            "PREVIEW_TO_MAGIC_PICTURE"->{
                if (!viewModel.mediaLimit.single){
                    FragmentUtils.add(childFragmentManager, SelectCutoutMediaEditFragment.newInstance(), R.id.edit_media_container)
                }
            }
        }
        initFlow()
    }

    /**
     * The mask offset is the folder row's bottom plus the status bar height, so the mask starts
     * below the header. The dismiss listener is set again on each open.
     */
    private fun onArrowClicked(v: View) {
        if (!ViewUtils.isFastClick(v)) {
            popupWindow().setMaskOffsetY(binding.lySelectFolder.bottom + BarUtils.getStatusBarHeight())
            popupWindow().showPopupWindow(binding.lySelectFolder)

            // 旋转箭头动画
            val rotateAnimator = ObjectAnimator.ofFloat(binding.ivSelectMediaForward, "Rotation", 0f, 180f)
            rotateAnimator.duration = 200
            rotateAnimator.start()
            isPopupShowing = true

            // 设置弹出窗口关闭时的监听
            popupWindow().setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    onPopupDismissed()
                }
            })
        }
    }

    /**
     * Collapses through hideMediaList while the list is shown; otherwise it expands through
     * hidePopupList.
     */
    private fun onItemsClicked(v: View) {
        if (!ViewUtils.isFastClick(v)) {
            if (isListShown) hideMediaList() else hidePopupList()
        }
    }

    private fun onPopupDismissed() {
        // 弹出窗口关闭时重置状态
        isPopupShowing = false
    }

    /**
     * Each flow is collected in its own coroutine because collect suspends.
     * repeatOnLifecycle(CREATED) cancels each collector when the lifecycle drops below CREATED and
     * restarts it when CREATED is reached again.
     */
    fun initFlow() {
        lifecycle.addObserver(object  : DefaultLifecycleObserver{
            override fun onResume(owner: LifecycleOwner) {
                // Reloads on resume when storage permission is still not granted and no folders
                // are loaded, or when it was denied and is now granted. This retries after the user
                // returns from the permission dialog or settings; a first grant loads in initView.
                val granted = PermissionUtils.isGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // Example: denied, then granted in settings, gives granted=true with
                // storageDenied=true, so the flag resets and media reloads once. Not granted with
                // no folders loaded calls initMedia on every resume.
                if ((!granted && viewModel.folders.isEmpty()) || (granted && storageDenied)){
                    if (granted) storageDenied = false
                    viewModel.initMedia()
                }
                // Turns special pages off on each resume. This pairs with launchCamera, which
                // turns them on just before the camera opens.
                activity?.let { act ->
                    (act as SelectCutoutMediaActivity).application.let  {
                        app ->
                        (app as VideoEditorApplication).mAppOpenManager.setShowSpecialPages(false)
                    }
                }
            }
        })

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) { VisibilityFlowLambda(this@SelectCutoutMediaPopupFragment).run() }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) { viewModel.currentFolderFlow.collect { showFolder(it) } }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) { viewModel.closeDefaultListFlow.collect { hideMediaList() } }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) { CameraPermissionFlowLambda(this@SelectCutoutMediaPopupFragment).run() }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) { viewModel.openDefaultListFlow.collect { hidePopupList() } }
        }
    }

    private fun createAdapter(): YoloAdapter {
        return YoloAdapter()
    }


    /**
     * Runs the save on the IO dispatcher, using the context taken from the launcher callback.
     */
    fun saveImgToSystemAlbum(path: String, context: Context) {
        lifecycleScope.launch(Dispatchers.IO) { SaveImgToAlbumLambda(context, path, this@SelectCutoutMediaPopupFragment).run() }
    }

    /**
     * Adds CameraPermissionDialogFragment as a child. commitAllowingStateLoss lets the commit go
     * through after state is saved, and any Throwable is only printed.
     */
    fun showMediaList() {
        val dialog = CameraPermissionDialogFragment.newInstance()
        try {
            childFragmentManager.beginTransaction().add(dialog, dialog.toString())
                .commitAllowingStateLoss()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Returns if the list is already collapsed or an animation is running. It then animates the
     * container from listHeight to 0 and the list alpha from 1 to 0 over 400 ms, and turns the
     * arrow from 0 to 180 degrees.
     */
    fun hideMediaList() {
        if (!isListShown || isAnimating) return
        isAnimating = true

        // 创建动画
        val translateAnimator = ObjectAnimator.ofFloat(
            binding.clDefaultList,
            "translation",
            listHeight,
            0f
        )
        translateAnimator.duration = 400
        val alphaAnimator = ObjectAnimator.ofFloat(binding.rvMediaDefaultList, "alpha", 1f, 0f)
        alphaAnimator.duration = 400

        // 创建动画集
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translateAnimator, alphaAnimator)


        // 设置更新监听器
        animatorSet.start()
        // Each animation frame passes through onHideUpdate, which resizes the container to the
        // animated value.
        translateAnimator.addUpdateListener({ valueAnimator -> onHideUpdate(valueAnimator) })
        val nextAnimation = AnimationUtils.loadAnimation(
            context,
            R.anim.anim_list_out_top
        )
        binding.rvMediaDefaultList.animation = nextAnimation
        // The list is marked gone at once; the view animation set just before plays as it leaves.
        binding.rvMediaDefaultList.isGone = true
        // 设置动画监听器
        alphaAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Only the alpha animator's end resets the flags, so the list counts as collapsed only
            // after the fade completes.
            override fun onAnimationEnd(animation: Animator) {
                isListShown = false
                isAnimating = false
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // 旋转箭头动画
        val rotateAnimator =
            ObjectAnimator.ofFloat(binding.ivSelectDefaultArrow, "Rotation", 0f, 180f)
        rotateAnimator.duration = 200
        rotateAnimator.start()
    }

    /**
     * Example: with listHeight 600, a frame value of 300.0f sets the container height to 300 px
     * and requests a layout.
     */
    private fun onHideUpdate(valueAnimator: ValueAnimator) {
        checkLifecycleScope {
            // 跟随动画值调整列表容器高度
            binding.clDefaultList.layoutParams.height = (valueAnimator.animatedValue as Float).toInt()
            binding.clDefaultList.requestLayout()
        }
    }

    // 设置文件夹数据
    fun showFolder(localMediaFolder: LocalMediaFolder) {
        // The loading state stands in the list container's place; it goes before a folder's list is added there.
        skeleton().hide()
        // 显示文件夹标题
        if (!binding.selectMediaFolder.isVisible) {
            // The title is made visible and focused only the first time a folder arrives.
            binding.selectMediaFolder.isVisible = true
            binding.selectMediaFolder.requestFocus()
        }
        val folderName = localMediaFolder.folderName
        val folderKey = localMediaFolder.bucketId.toString()
        binding.selectMediaFolder.text = folderName

        // 获取或创建 Fragment
        var targetFragment = folderFragments[folderKey]
        if (targetFragment == null) {
            targetFragment =
                MediaCutoutListFragment.newInstance(folderName, localMediaFolder.bucketId)
            folderFragments[folderKey] = targetFragment
        }

        // 切换 Fragment
        val transaction = childFragmentManager.beginTransaction()
        // The previous fragment is added first if needed and then hidden. If the target is the
        // same fragment, hide and then show in one transaction leave it shown.
        if (currentMediaFragment != null) {
            if (!currentMediaFragment!!.isAdded) {
                transaction.add(R.id.media_list_container, currentMediaFragment!!)
            }
            transaction.hide(currentMediaFragment!!)
        }
        if (!targetFragment.isAdded) {
            transaction.add(R.id.media_list_container, targetFragment)
        }
        transaction.show(targetFragment)
        // Allows the commit even after state was saved, because flow emissions can arrive late.
        transaction.commitAllowingStateLoss()
        currentMediaFragment = targetFragment
    }


    /**
     * Builds a file named with the current millis in the app's external pictures directory and
     * stores its path in currentPath. Without a context, currentPath is left empty.
     */
    fun createPhotoUri(): Uri {
        val fileName = String.format("catcut_photo_%s.jpg", System.currentTimeMillis())
        val photoFile = context?.let {
            File(it.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName)
        }
        currentPath = photoFile?.path ?: ""
        return if (photoFile != null) {
            Uri.fromFile(photoFile)
        } else {
            Uri.parse("")
        }
    }

    /**
     * Turns special pages on before leaving for the camera. The camera launches only when the new
     * file path is not blank.
     */
    fun launchCamera() {
        if (activity != null) {
            ((activity as SelectCutoutMediaActivity).application as VideoEditorApplication).mAppOpenManager.setShowSpecialPages(true)
        }
        photoUri = createPhotoUri()
        photoUri.path?.let { currentPhotoPath ->
            if (!currentPhotoPath.isBlank()) {
                // From Android N on, the file path goes through FileProvider with the app's
                // authority, so the camera app gets a content URI instead of a file URI.
                photoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(
                        requireContext(),
                        "com.video.music.editor.maker.provider",
                        File(currentPhotoPath)
                    )
                } else {
                    createPhotoUri()
                }
                takePictureLauncher.launch(photoUri)
            }
        }
    }

    /**
     * The substring keeps the leading slash, e.g. "/a/b/x.jpg" gives "/x.jpg", which File then
     * resolves inside the download directory. It returns the absolute path only when that file
     * exists, otherwise an empty string.
     */
    fun extractFileName(photoPath: String): String {
        return try {
            // With no "/" in the path, lastIndexOf gives -1 and substring throws; the catch below
            // then returns an empty string.
            val fileName = photoPath.substring(
                photoPath.lastIndexOf("/"), photoPath.length
            )
            val externalFilesDir: String =
                PathConstants.getDownloadDir(BaseApplication.appContext)
            val downloadFile = File(externalFilesDir, fileName)

            // 检查文件是否存在
            if (downloadFile.exists()) {
                downloadFile.absolutePath
            } else {
                // 文件不存在时返回空字符串
                ""
            }
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * Returns unless the list is collapsed and idle. It clears the view animation left by
     * hideMediaList, animates the container from 0 to listHeight and the alpha from 0 to 1, and
     * turns the arrow from 180 back to 0.
     */
    fun hidePopupList() {
        if (isListShown || isAnimating) return
        isAnimating = true
        binding.rvMediaDefaultList.clearAnimation()
        // 创建动画
        val translateAnimator = ObjectAnimator.ofFloat(
            binding.clDefaultList,
            "translation",
            0f,
            listHeight
        )
        translateAnimator.duration = 400
        val alphaAnimator = ObjectAnimator.ofFloat(binding.rvMediaDefaultList, "alpha", 0f, 1f)
        alphaAnimator.duration = 400

        // 创建动画集
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translateAnimator, alphaAnimator)


        // 设置更新监听器
        animatorSet.start()
        translateAnimator.addUpdateListener { valueAnimator -> onShowUpdate(valueAnimator) }
        val nextAnimation = AnimationUtils.loadAnimation(
            context,
            R.anim.anim_list_show_top
        )
        binding.rvMediaDefaultList.animation = nextAnimation
        binding.rvMediaDefaultList.requestLayout()
        nextAnimation.start()
        // 设置动画监听器
        alphaAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // runCatching swallows any exception here. If a step throws before the flags are set,
            // isListShown and isAnimating keep their old values.
            override fun onAnimationEnd(animation: Animator) {
                runCatching {
                    binding.rvMediaDefaultList.isVisible = true
                    adapter.notifyDataSetChanged()
                    isListShown = true
                    isAnimating = false
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // 旋转箭头动画
        val rotateAnimator =
            ObjectAnimator.ofFloat(binding.ivSelectDefaultArrow, "Rotation", 180f, 0f)
        rotateAnimator.duration = 200
        rotateAnimator.start()
    }

    /**
     * Does the same for expansion as onHideUpdate: each frame value becomes the container height
     * in pixels.
     */
    private fun onShowUpdate(valueAnimator: ValueAnimator) {
        checkLifecycleScope {
            // 跟随动画值调整列表容器高度
            binding.clDefaultList.layoutParams.height = (valueAnimator.animatedValue as Float).toInt()
            binding.clDefaultList.requestLayout()
        }
    }

    /**
     * The first call builds the state views over mediaListContainer.
     */
    fun skeleton(): StateViewController {
        return viewSkeleton
    }

    /**
     * isMusicAlbum chooses between the music album list and the magic picture list from
     * ModelPictureCache. Filling mediaList is done on the IO dispatcher.
     */
    fun setDefaultList(isMusicAlbum: Boolean, mediaList: ArrayList<LocalMedia>) {
        if (isMusicAlbum){
            val pictureList = ModelPictureCache.getModelPictures()
            // pictureList is read from ModelPictureCache on the calling thread; only the filling
            // of mediaList runs on IO.
            lifecycleScope.launch(Dispatchers.IO) {
                addLocalMediaItems(pictureList, this@SelectCutoutMediaPopupFragment, mediaList)
            }
        }else
        {
            val pictureList = ModelPictureCache.getModelCutoutPictures()
            lifecycleScope.launch(Dispatchers.IO) {
                addCutoutMediaItems(pictureList, this@SelectCutoutMediaPopupFragment, mediaList)
            }
        }
    }

    override fun initData() {}

    /**
     * Called from the denied callback in initView. Like showMediaList, any Throwable from the
     * commit is only printed.
     */
    fun showPermissionDialog() {
        val permissionDialogFragment = MediaPermissionDialogFragment.newInstance()
        try {
            childFragmentManager.beginTransaction()
                .add(permissionDialogFragment, permissionDialogFragment.toString())
                .commitAllowingStateLoss()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    // 仅在生命周期至少处于 CREATED 时执行界面更新
    fun checkLifecycleScope(block: () -> Unit) {
        runCatching {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    block()
                }
            }
        }
    }

    /**
     * A click on the no-permission state opens the app's system settings page. Coming back
     * triggers the onResume reload check in initFlow.
     */
    class PermissionStatusClickListener : StateViewController.OnStateClickListener {
        override fun onStateClick(view: View?, state: Int) {
            // 状态为 4 时交给 PermissionUtils 处理
            if (state == ViewStates.STATE_NO_PERMISSION) {
                PermissionUtils.launchAppDetailsSettings()
            }
        }
    }

    companion object {
        /**
         * Attaches an empty arguments Bundle; nothing is read from it in this fragment.
         */
        fun newInstance(): SelectCutoutMediaPopupFragment {
            val fragment = SelectCutoutMediaPopupFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
