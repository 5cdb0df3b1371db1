/*
 * Moves a photo into the album folder under a millisecond-timestamp name and asks the media
 * scanner to index it. Once scanning finishes, it passes the scanned path to the view model
 * through sendPhotoPath. Any exception is printed and swallowed.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

import com.blankj.utilcode.util.FileUtils
import com.video.music.editor.maker.util.FilePathHelper
import com.bribeza.base.app.BaseApplication

class SaveImageToAlbumAction(
  private val context: Context,
  private val path: String,
  private val fragment: SelectMediaPopupFragment
) {
  operator fun invoke() {
    try {
      val dirPath: String = FilePathHelper.albumRootPath() + "/"

      val currentTime = System.currentTimeMillis()
      // For example, a time of 1234 gives the album root path followed by /1234.jpg.
      val newPath = dirPath + "${currentTime}.jpg"
      // If the copy fails, the source file stays and nothing is scanned; the delete only follows a
      // successful copy.
      if (!FileUtils.copy(path, newPath)) return

      FileUtils.delete(path)

      MediaScannerConnection.scanFile(BaseApplication.appContext, arrayOf(newPath), null) { path, uri ->
        onImageScanned(fragment, path, uri)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  companion object {
    private fun onImageScanned(fragment: SelectMediaPopupFragment, path: String, uri: Uri?) {
      fragment.viewModel.sendPhotoPath(path)
    }
  }
}
