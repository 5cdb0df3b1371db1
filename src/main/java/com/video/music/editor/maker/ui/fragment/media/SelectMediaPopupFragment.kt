/*
 * Hosts the media picker screen. It asks for storage access, loads local media through the
 * activity-scoped SelectMediaMainViewModel, and shows one MediaListFragment per chosen folder in
 * the list container, with a popup to pick the folder. Above the lists, a horizontal default list
 * collapses and expands with height and alpha animations; isDefaultListShowing and isAnimating
 * make sure only one toggle runs at a time. initView calls initFlow, which adds the crop or plain
 * edit panel and launches collectors that link view-model flows to these views; helper classes
 * receive this fragment to reach its internal members. The camera path runs takePhoto, then
 * createPhotoUri, then the takePictureLauncher callback, and these steps share the target file
 * path through currPath.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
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
import com.alvaza.base.lib.utils.LogUtil
import com.video.music.editor.maker.R
import com.video.music.editor.maker.VideoEditorApplication
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentSelectMediaPopupBinding
import com.video.music.editor.maker.ui.activity.SelectMediaActivity
import com.video.music.editor.maker.ui.view.GuideView
import com.video.music.editor.maker.ui.view.SelectLocalMediaFolderPopup
import com.video.music.editor.maker.util.ViewUtils
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.LocalMediaFolder
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.PhotoInfo
import com.bribeza.view.skeleton.StateViewController
import com.bribeza.view.skeleton.StateViewManager
import com.bribeza.view.skeleton.ViewStates
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow

class SelectMediaPopupFragment :
    BaseFragment(R.layout.fragment_select_media_popup) {

    /**
     * Dismissed when the fragment stops, together with the guide view.
     */
    private var popupWindow: BasePopupWindow? = null
    /**
     * The folder list fragment now shown in media_list_container; switchFolder hides it before
     * showing the next one.
     */
    private var currentFragment: Fragment? = null
    private var guideView: GuideView? = null
    /**
     * Path of the file the camera writes to. createPhotoUri sets it before launch and the launcher
     * callback reads it, so reading it before takePhoto has run would throw as an uninitialized
     * lateinit.
     */
    private lateinit var currPath: String
    /**
     * Bottom offset passed to the guide view: the navigation bar height when that bar is visible,
     * else 0.
     */
    private var guideOffset = 0
    /**
     * True while a collapse or expand animation runs; both toggles refuse to start while it is
     * set.
     */
    private var isAnimating = false
    /**
     * Set when the storage request is denied, so onResume can load media once the permission is
     * granted later.
     */
    private var storageDenied = false
    /**
     * Set when the folder popup opens; internal so helper classes given this fragment can read it.
     */
    internal var isFolderPopupShowing = false
    /**
     * Full measured height of the default-list panel, taken once by the global layout listener;
     * the collapse and expand animations move the panel height between this value and 0.
     */
    private var defaultListHeight = 0f
    /**
     * Uri handed to the camera: a file uri from createPhotoUri, replaced by a content uri on
     * Android 7.0 and later.
     */
    private lateinit var photoUri: Uri
    internal val adapter by lazy { YoloAdapter() }
    internal val viewModel by activityViewModels<SelectMediaMainViewModel>()
    internal val binding: FragmentSelectMediaPopupBinding by viewBinding(CreateMethod.BIND)
    /**
     * Loading overlay placed over the list container; shown in initView and hidden when a folder
     * is switched to.
     */
    private val viewSkeleton: StateViewController by lazy {
        StateViewManager.createStateViews(binding.mediaListContainer)
    }
    /**
     * Cache of folder list fragments keyed by bucketId as text, so returning to a folder reuses
     * its fragment instead of building another.
     */
    private val mediaListFragments = mutableMapOf<String, Fragment>()
    /**
     * Built on first click, so requireContext is only called once the fragment is attached.
     */
    private val selectMediaPopup: BasePopupWindow by lazy {
        SelectLocalMediaFolderPopup(requireContext())
    }
    /**
     * Local mirror of the view model's selected media, replaced whole on each emission of
     * selectedMediaFlow.
     */
    private val selectedMediaList = mutableListOf<LocalMedia>()
    /**
     * Starts true because the default list begins expanded.
     */
    private var isDefaultListShowing = true
    /**
     * The TakePicture contract writes into the uri given at launch and reports only success or
     * failure; on success the file at currPath is handed to saveImgToSystemAlbum.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            context?.let {
                saveImgToSystemAlbum(currPath, it)
            }
        }
    }

    /**
     * Shows the loading state and starts the collectors before asking for storage access, so flows
     * are already collected when initMedia runs from the grant callback.
     */
    override fun initView(savedInstanceState: Bundle?) {
        viewSkeleton.showState(ViewStates.STATE_LOADING)
        initFlow()
        // A grant loads media through the view model; a denial records storageDenied and shows the
        // media permission dialog.
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    storageDenied = true
                    showMediaPermissionDialog()
                }
                override fun onGranted() {
                    viewModel.initMedia()
                }
            }).request()
        // One listener serves the folder row, its arrow and the folder title, so tapping any of
        // the three opens the folder popup.
        val onClickListener = View.OnClickListener { view ->
            if (ViewUtils.isFastClick(view)) {
                return@OnClickListener
            }
            // The report is wrapped so a failure while building it cannot stop the popup from
            // opening; type is "special" for segmentation templates and "normal" otherwise.
            runCatching {
                if (viewModel.templateResponse != null) {
                    viewModel.templateResponse?.let {
                        val type = if (it.isSegmentation()) {
                            "special"
                        } else {
                            "normal"
                        }
                        PhotoInfo.reportPhotoInfo(PhotoInfo.PhotoAction.ACTION_411, viewModel.createFormerPage(), type, it.id, isPro = it.isPro)
                    }
                }
            }
            // The mask starts below the folder row: row bottom plus status bar height, e.g. 120 +
            // 63 = 183 px.
            selectMediaPopup.setMaskOffsetY(binding.lySelectFolder.bottom + BarUtils.getStatusBarHeight())
            selectMediaPopup.showPopupWindow(binding.lySelectFolder)
            // The arrow turns from 0 to 180 degrees over 200 ms while the popup is open.
            val arrowAnimator = ObjectAnimator.ofFloat(binding.ivSelectMediaForward, "Rotation", 0f, 180f)
            arrowAnimator.duration = 200
            arrowAnimator.start()
            isFolderPopupShowing = true
            // A new dismiss listener is set on each open, replacing the previous one.
            selectMediaPopup.setOnDismissListener(SelectMediaPopupFragmentDismissListener(this))
        }
        binding.lySelectFolder.setOnClickListener(onClickListener)
        binding.ivSelectMediaForward.setOnClickListener(onClickListener)
        binding.selectMediaFolder.setOnClickListener(onClickListener)
        // Sets up the default list only when the RecyclerView has no adapter yet.
        if (binding.rvMediaDefaultList.adapter == null) {
            adapter.register(LocalMedia::class.java, MediaDefaultCardItemViewDelegate(viewModel))
            binding.rvMediaDefaultList.adapter = adapter
            binding.rvMediaDefaultList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // setDefaultList fills this list from an IO coroutine, so setList below may receive
            // the list before any item is in it; loadDefaultList gets this fragment and the list.
            val mediaList = ArrayList<LocalMedia>()
            viewModel.templateResponse?.let {
                setDefaultList(it.isSegmentation(), mediaList)
            }
            // With no template, the view model's isSpecialMode picks the kind of default list
            // instead.
            if (mediaList.size == 0 && viewModel.templateResponse == null) {
                setDefaultList(viewModel.isSpecialMode, mediaList)
            }
            adapter.setList(mediaList)
        }
        // Tapping the title toggles the panel; while an animation runs, the guards in both toggle
        // methods ignore the tap.
        binding.clDefaultTitle.setOnClickListener { view ->
            if (ViewUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            if (isDefaultListShowing) {
                closeDefaultList()
                LogUtil.i("closeDefaultList")
            } else {
                showDefaultList()
                LogUtil.i("showDefaultList")
            }
        }
        // The listener keeps firing until the panel has a nonzero height, then removes itself, so
        // defaultListHeight keeps the first real measurement; a toggle before that animates
        // between 0 and 0.
        binding.clDefaultList.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                defaultListHeight = binding.clDefaultList.height.toFloat()
                if (defaultListHeight > 0f) {
                    binding.clDefaultList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * Hides the guide and dismisses popupWindow on every stop; runCatching keeps a failure here
     * from escaping the lifecycle callback.
     */
    override fun initListener() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                runCatching {
                    guideView?.hide()
                    popupWindow?.dismiss()
                }
            }
        })
    }

    /**
     * Adds the edit panel for the current template and starts collecting the view model's flows.
     */
    private fun initFlow() {
        // Segmentation templates get the crop editor in edit_media_container and other templates
        // get the plain editor; with no template no panel is added.
        if (viewModel.templateResponse != null) {
            val template = viewModel.templateResponse
            if (template != null && template.isSegmentation()) {
                FragmentUtils.add(childFragmentManager,
                    SelectMediaCropEditFragment.newInstance(), R.id.edit_media_container)
            } else {
                FragmentUtils.add(childFragmentManager,
                    SelectMediaEditFragment.newInstance(), R.id.edit_media_container)
            }
        }
        // Each collector runs while the fragment is at least CREATED; repeatOnLifecycle cancels it
        // when the lifecycle drops below that state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The folder and camera collectors live in helper classes that are invoked with
                // this fragment and the coroutine scope.
                SelectMediaPopupFragmentCurrentFolderCollector(this@SelectMediaPopupFragment)(this)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                InitFlowCameraLauncher(this@SelectMediaPopupFragment)(this)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // collectLatest cancels a handler that is still running when a new value arrives;
                // the toggle itself returns at once if its guard fails.
                viewModel.openDefaultListFlow.collectLatest {
                    showDefaultList()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.closeDefaultListFlow.collectLatest {
                    closeDefaultList()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.selectedMediaFlow.collectLatest {
                    // Clear and then addAll replaces the contents while keeping the same list
                    // object.
                    selectedMediaList.clear()
                    selectedMediaList.addAll(it)
                }
            }
        }
    }

    /**
     * Order matters: createPhotoUri sets currPath, the uri is converted, and then the launcher
     * starts; the callback reads currPath after the camera returns.
     */
    internal fun takePhoto() {
        // Turns the app-open manager's special-pages flag on before leaving for the camera;
        // onResume turns it off again.
        if (activity != null) {
            ((activity as SelectMediaActivity).application as VideoEditorApplication).mAppOpenManager.setShowSpecialPages(true)
        }
        runCatching {
            if (viewModel.templateResponse != null) {
                viewModel.templateResponse?.let {
                    val type = if (it.isSegmentation()) {
                        "special"
                    } else {
                        "normal"
                    }
                    PhotoInfo.reportPhotoInfo(PhotoInfo.PhotoAction.ACTION_441, viewModel.createFormerPage(), type, it.id, isPro = it.isPro)
                }
            }
        }
        photoUri = createPhotoUri()
        // A blank path means no context was attached when the file was named, so no camera is
        // launched.
        if (photoUri.path != null) {
            val path = photoUri.path!!
            if (!path.isBlank()) {
                photoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Android 7.0+ requires a content uri for the camera app
                    FileProvider.getUriForFile(requireContext(), "com.video.music.editor.maker.provider", File(photoUri.path!!))
                } else {
                    // Below Android 7.0 a fresh file uri is made, which also moves currPath to
                    // that new file, so the saved path and the camera target stay the same.
                    createPhotoUri()
                }
                // Launch failures, such as no activity able to take the picture, are swallowed by
                // runCatching.
                runCatching {
                    takePictureLauncher.launch(photoUri)
                }
            }
        }
    }

    /**
     * Names the file catcut_photo_<millis>.jpg in the app's external Pictures directory, e.g.
     * catcut_photo_12345.jpg; without a context, currPath becomes "" and an empty uri is returned.
     */
    private fun createPhotoUri(): Uri {
        val fileName = String.format("catcut_photo_%s.jpg", System.currentTimeMillis())
        val cropFile = context?.let { File(it.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName) }
        this.currPath = cropFile?.path ?: ""
        return if (cropFile != null) {
            Uri.fromFile(cropFile)
        } else {
            Uri.parse("")
        }
    }

    /**
     * Uses commitAllowingStateLoss so the dialog can still be added after state is saved; any
     * failure is printed and ignored.
     */
    internal fun showCameraPermissionDialog() {
        val dialogFragment = CameraPermissionDialogFragment.newInstance()
        try {
            childFragmentManager.beginTransaction().add(
                dialogFragment, dialogFragment.toString()
            ).commitAllowingStateLoss()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Returns the local copy of [path] in the download directory, or "" if it is not there.
     */
    internal fun getDownloadPath(path: String): String {
        var downloadPath = ""
        runCatching {
            // The substring keeps the leading slash: "a/b/clip.mp4" gives "/clip.mp4", which File
            // joins under the download directory. A path with no "/" makes substring throw, and
            // runCatching leaves the result as "".
            val fileName = path.substring(path.lastIndexOf("/"), path.length)
            val downloadFile = File(PathConstants.getDownloadDir(BaseApplication.appContext), fileName)
            if (downloadFile.exists()) {
                downloadPath = downloadFile.absolutePath
            }
        }
        return downloadPath
    }

    /**
     * Runs on the IO dispatcher in lifecycleScope, so the save is cancelled if the fragment is
     * destroyed first.
     */
    private fun saveImgToSystemAlbum(path: String, context: Context) {
        lifecycleScope.launch(Dispatchers.IO) {
            SaveImageToAlbumAction(context, path, this@SelectMediaPopupFragment)()
        }
    }

    /**
     * Makes the folder title visible and focused the first time, then hides the current list
     * fragment and shows the cached or new fragment for this folder in one transaction.
     */
    internal fun switchFolder(folder: LocalMediaFolder) {
        // The loading state stands in the list container's place; it goes before a folder's list is added there.
        viewSkeleton.hide()
        binding.selectMediaFolder.apply {
            if (this.visibility != View.VISIBLE) {
                this.visibility = View.VISIBLE
                binding.selectMediaFolder.requestFocus()
            }
        }
        val title = folder.folderName
        val folderId = folder.bucketId.toString()
        binding.selectMediaFolder.text = title
        // Example: switching from bucket 12 to 34 hides the fragment for "12", adds a new one
        // tagged "34" and shows it; going back to 12 later reuses the cached fragment.
        val mediaListFragment = mediaListFragments[folderId] ?: run {
            val tempMediaListFragment = MediaListFragment.newInstance(title, folder.bucketId)
            mediaListFragments[folderId] = tempMediaListFragment
            tempMediaListFragment
        }
        val transaction = childFragmentManager.beginTransaction()
        // A current fragment that is not yet added is added in the same transaction before it is
        // hidden.
        currentFragment?.let {
            if (currentFragment?.isAdded != true) {
                transaction.add(R.id.media_list_container, it)
            }
            transaction.hide(it)
        }
        // The tag check stops a second fragment for the same folder bucketId from being added when
        // one is already registered under that tag; folders of one name keep apart.
        if (!mediaListFragment.isAdded && childFragmentManager.findFragmentByTag(folderId) == null) {
            transaction.add(R.id.media_list_container, mediaListFragment, folderId)
        }
        transaction.show(mediaListFragment)
        transaction.commitAllowingStateLoss()
        // currentFragment is updated right after commit, though the transaction itself runs later
        // on the main thread.
        currentFragment = mediaListFragment
    }

    /**
     * Uses the same commit pattern as the camera dialog; called from the storage denial callback.
     */
    private fun showMediaPermissionDialog() {
        val dialogFragment = MediaPermissionDialogFragment.newInstance()
        try {
            childFragmentManager.beginTransaction().add(
                dialogFragment, dialogFragment.toString()
            ).commitAllowingStateLoss()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Media is loaded again on resume when the storage permission is not granted and no
        // folders have been loaded, or when it was denied and is now granted.
        val granted = PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")
        // Example: a denial at start sets storageDenied; the user then grants access in settings,
        // so on resume granted && storageDenied is true, the flag is cleared and media loads once.
        if ((!granted && viewModel.folderList.isEmpty()) || (granted && storageDenied)) {
            if (granted) storageDenied = false
            viewModel.initMedia()
        }
        // Clears the special-pages flag that takePhoto set.
        if (activity != null) {
            ((activity as SelectMediaActivity).application as VideoEditorApplication).mAppOpenManager.setShowSpecialPages(false)
        }
    }

    /**
     * Collapses the panel: its height goes from defaultListHeight to 0 while the list fades from 1
     * to 0 over 400 ms. The state flips only when the fade ends, and isAnimating blocks a second
     * toggle until then.
     */
    private fun closeDefaultList() {
        if (isDefaultListShowing && !isAnimating) {
            isAnimating = true
            val listAnim: ObjectAnimator =
                ObjectAnimator.ofFloat(
                    binding.clDefaultList, "translation",
                    defaultListHeight, 0f
                )
            listAnim.duration = 400
            val listChangAnim = ObjectAnimator.ofFloat(binding.rvMediaDefaultList, "alpha", 1f, 0f)
            listChangAnim.duration = 400
            AnimatorSet()
                .apply {
                    this.playTogether(listAnim, listChangAnim)
                    this.start()
                }
            // Each frame writes the animated value into the panel's layout height; for example,
            // 300f to 0f over 400 ms gives about 150 px at mid-run.
            listAnim.addUpdateListener { animation ->
                runCatching {
                    val layoutParams = binding.clDefaultList.layoutParams
                    layoutParams.height = (animation.animatedValue as Float).toInt()
                    binding.clDefaultList.layoutParams = layoutParams
                }
            }
            val bottomAnimation =
                AnimationUtils.loadAnimation(context, R.anim.anim_list_out_top)
            // The list goes GONE at once here, while the expand path makes it VISIBLE only after
            // its fade ends.
            binding.rvMediaDefaultList.animation = (bottomAnimation)
            binding.rvMediaDefaultList.visibility = (View.GONE)
            listChangAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    isDefaultListShowing = false
                    isAnimating = false
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }

            })
            // The arrow turns from 0 to 180 degrees on collapse; showDefaultList turns it back.
            val arrowAnimator = ObjectAnimator
                .ofFloat(binding.ivSelectDefaultArrow, "Rotation", 0f, 180f)
            arrowAnimator.duration = 200
            arrowAnimator.start()
        }
    }

    /**
     * Mirrors closeDefaultList: the height goes from 0 to defaultListHeight and alpha from 0 to 1.
     */
    private fun showDefaultList() {
        if (!isDefaultListShowing && !isAnimating) {
            isAnimating = true
            // Drops the out animation that the last collapse left on the list before the show
            // animation is attached.
            binding.rvMediaDefaultList.clearAnimation()
            val listAnim = ObjectAnimator.ofFloat(
                binding.clDefaultList,
                "translation",
                0f,
                defaultListHeight
            )
            listAnim.duration = 400
            val listChangAnim =
                ObjectAnimator.ofFloat(binding.rvMediaDefaultList, "alpha", 0f, 1f)
            listChangAnim.duration = 400
            AnimatorSet().apply {
                this.playTogether(listAnim, listChangAnim)
                this.start()
            }
            listAnim.addUpdateListener { animation ->
                runCatching {
                    val layoutParams = binding.clDefaultList.layoutParams
                    layoutParams.height = (animation.animatedValue as Float).toInt()
                    binding.clDefaultList.layoutParams = layoutParams
                }
            }
            val bottomAnimation =
                AnimationUtils.loadAnimation(context, R.anim.anim_list_show_top)
            binding.rvMediaDefaultList.animation = (bottomAnimation)
            binding.rvMediaDefaultList.requestLayout()
            bottomAnimation.start()
            listChangAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                // At the end the list is made visible and rebound, and only then are the panel
                // marked as showing and the animation lock released.
                override fun onAnimationEnd(p0: Animator) {
                    runCatching {
                        binding.rvMediaDefaultList.visibility = View.VISIBLE
                        adapter.notifyDataSetChanged()
                        isDefaultListShowing = true
                        isAnimating = false
                    }
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }

            })
            val arrowAnimator = ObjectAnimator
                .ofFloat(binding.ivSelectDefaultArrow, "Rotation", 180f, 0f)
            arrowAnimator.duration = 200
            arrowAnimator.start()
        }
    }

    /**
     * Shows the guide above the navigation bar when that bar is visible; the view is built once
     * and shown again each time the lifecycle re-enters CREATED.
     */
    private fun showGuide() {
        activity?.let { activity ->
            guideOffset = if (BarUtils.isNavBarVisible(activity)) BarUtils.getNavBarHeight() else 0
            lifecycleScope.launch(Dispatchers.Main) {
                runCatching {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        if (guideView == null) {
                            guideView = GuideView(activity)
                        }
                        guideView?.show(guideOffset)
                    }
                }
            }
        }
    }

    /**
     * Loading runs on the IO dispatcher; loadDefaultList gets this fragment and the target list,
     * which the adapter may already hold.
     */
    private fun setDefaultList(isSpecial: Boolean, list: ArrayList<LocalMedia>) {
        lifecycleScope.launch(Dispatchers.IO) {
            loadDefaultList(isSpecial, this@SelectMediaPopupFragment, list)
        }
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): SelectMediaPopupFragment {
            val bundle = Bundle()
            val fragment = SelectMediaPopupFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
