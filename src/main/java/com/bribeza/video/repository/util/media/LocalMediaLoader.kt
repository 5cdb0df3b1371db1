/*
 * Scans MediaStore once each time the flow is collected and emits a single folder list.
 * AlbumConfig decides which media types are queried, whether GIFs are kept and, through
 * queryOnlyList, which MIME types are allowed. Bucket folders follow in the order their buckets
 * first appear in the scan, and each folder's totalNum is set from its list size just before the
 * list is emitted.
 */
package com.bribeza.video.repository.util.media

import android.content.Context
import android.provider.MediaStore
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.LocalMediaFolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Reads the device's images and videos from MediaStore, newest first, as folders: "Recent"
 * holding everything, then one folder per bucket.
 */
object LocalMediaLoader {

    /**
     * The query runs inside flow { }, so it blocks whichever dispatcher collects the flow unless
     * the caller applies flowOn.
     */
    fun loadMedia(context: Context, config: AlbumConfig): Flow<MutableList<LocalMediaFolder>> = flow {
        val mediaTypes = mutableListOf<String>()
        // Each wanted type adds its MediaStore MEDIA_TYPE value as a string, because query
        // selection arguments are strings.
        if (config.mediaTypes.contains(MediaMimeTypes.IMAGE_TYPE)) {
            mediaTypes.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
        }
        if (config.mediaTypes.contains(MediaMimeTypes.VIDEO_TYPE)) {
            mediaTypes.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        }
        val recent = LocalMediaFolder(folderName = "Recent")
        val buckets = linkedMapOf<Long, LocalMediaFolder>()
        // When neither image nor video is requested, no query runs and only an empty Recent folder
        // is emitted.
        if (mediaTypes.isNotEmpty()) {
            // One ? per type, so asking for both types gives IN (?,?); zero-byte files are left
            // out.
            val selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" +
                mediaTypes.joinToString(",") { "?" } + ") AND " + MediaStore.MediaColumns.SIZE + " > 0"
            // use closes the cursor even if a row throws, and a null cursor from query skips the
            // scan entirely.
            context.contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                arrayOf(
                    MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                    MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED,
                    MediaStore.Video.Media.DURATION, MediaStore.MediaColumns.BUCKET_ID,
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
                ),
                selection, mediaTypes.toTypedArray(), MediaStore.MediaColumns.DATE_ADDED + " DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection order above, so reordering that array
                    // breaks every getX call below. A null MIME type becomes empty, which fails
                    // any non-empty queryOnlyList.
                    val mimeType = cursor.getString(3) ?: ""
                    if (!config.gif && mimeType == "image/gif") continue
                    // An empty queryOnlyList allows every MIME type.
                    if (config.queryOnlyList.isNotEmpty() && !config.queryOnlyList.contains(mimeType)) continue
                    // Rows with no file path are dropped before any folder sees them.
                    val path = cursor.getString(1) ?: continue
                    val media = LocalMedia(
                        id = cursor.getLong(0), path = path, originPath = path,
                        fileName = cursor.getString(2) ?: "", folderName = cursor.getString(10) ?: "",
                        duration = cursor.getLong(8), width = cursor.getInt(4), height = cursor.getInt(5),
                        mineType = mimeType, size = cursor.getLong(6), bucketId = cursor.getLong(9),
                        dateAddedTime = cursor.getLong(7)
                    )
                    // The same LocalMedia object goes into Recent and into its bucket folder, so a
                    // change to one shows in both.
                    recent.mediaList.add(media)
                    // getOrPut builds a bucket's folder on its first row. Rows arrive newest
                    // first, so the folder's path is that bucket's newest item.
                    buckets.getOrPut(media.bucketId) {
                        LocalMediaFolder(media.bucketId, media.folderName, path)
                    }.mediaList.add(media)
                }
            }
        }
        val folders = mutableListOf<LocalMediaFolder>()
        // Recent's cover path is its first, and newest, item, or empty when nothing matched.
        recent.path = recent.mediaList.firstOrNull()?.path ?: ""
        folders.add(recent)
        folders.addAll(buckets.values)
        // totalNum counts only the rows kept after the GIF and MIME filters.
        folders.forEach { it.totalNum = it.mediaList.size }
        // Exactly one list is emitted, and then the flow completes.
        emit(folders)
    }
}
