/*
 * Shows the download dialog for a template and, when that dialog is destroyed, reads its result
 * arguments to open the saved-album dialog.
 */
package com.video.music.editor.maker.ui.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.video.music.editor.maker.ui.fragment.template.DownloadVideoDialogFragment
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

/**
 * 下载模板视频
 */
fun downloadTemplateVideo(data: TemplateResponse?, activity: VideoTemplateDetailListActivity) {
    // runCatching drops any exception from this setup, and null data does nothing.
    runCatching {
        data?.let {
            val fragment = DownloadVideoDialogFragment.newInstance(it)
            activity.supportFragmentManager.beginTransaction()
                .add(fragment, fragment.toString())
                .commitAllowingStateLoss()
            // This callback reacts to the first DownloadVideoDialogFragment destroyed in this
            // manager, then unregisters itself so it runs only once.
            val callback = object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {

                    super.onFragmentDestroyed(fm, f)
                    if (f is DownloadVideoDialogFragment) {
                        // Missing arguments count as a failed download, and a missing path becomes
                        // an empty string.
                        val downloadSuccess =
                            f.arguments?.getBoolean("DOWNLOAD_SUCCESS", false) ?: false
                        val downloadFile = f.arguments?.getString("DOWNLOAD_FILE_PATH");
                        if (downloadSuccess) {
                            activity.showSavedAlbumDialog(downloadFile.orEmpty())
                        }
                        activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                    }
                }
            }
            // Passing false limits the callback to fragments held directly by the activity's
            // manager, not their child fragments.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(callback, false)
        }
    }
}
