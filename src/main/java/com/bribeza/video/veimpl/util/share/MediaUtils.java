/*
 * Static helpers that load media from either a content or file URI string or a plain file path.
 * getFileDescriptor tries to open the string through the ContentResolver. getVideoFrame and
 * decodeBitmap use that descriptor when it opens, fall back to treating the string as a path when
 * it is null, and close what they opened before returning.
 */
package com.bribeza.video.veimpl.util.share;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaUtils {

    /**
     * Matches by prefix on the scheme name alone, so any string starting with "content" or "file"
     * counts, with or without "://".
     */
    public static boolean isUriString(String path) {
        return !TextUtils.isEmpty(path)
                && (path.startsWith(ContentResolver.SCHEME_CONTENT) || path
                .startsWith(ContentResolver.SCHEME_FILE));
    }

    public static Bitmap getVideoFrame(Context context, String videoPath) {
        MediaMetadataRetriever retriever = null;
        ParcelFileDescriptor pfd = null;
        try {
            retriever = new MediaMetadataRetriever();
            pfd = getFileDescriptor(context, videoPath);
            if (pfd != null) {
                retriever.setDataSource(pfd.getFileDescriptor());
            } else {

                // Without a descriptor the string is used as a path; failures here are swallowed
                // and leave the retriever without a source.
                retriever.setDataSource(videoPath);
            }
        } catch (RuntimeException ignored) {
        }

        try {
            // With no argument getFrameAtTime picks a representative frame; release and close run
            // in finally even when it throws.
            return retriever != null ? retriever.getFrameAtTime() : null;
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static Bitmap decodeBitmap(Context context, String imagePath,
                                      BitmapFactory.Options options) {
        ParcelFileDescriptor pfd = getFileDescriptor(context, imagePath);
        try {
            // options go straight to the decoder, so callers can ask for bounds only or for
            // subsampling.
            return pfd != null ? BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options)
                    : BitmapFactory.decodeFile(imagePath, options);
        } finally {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The caller closes the returned descriptor once it has read the media. */
    public static ParcelFileDescriptor getFileDescriptor(Context context, String imagePath) {
        try {

            // A string the resolver cannot open, such as one without a scheme, lands in the catch
            // blocks and yields null.
            return context.getContentResolver().openFileDescriptor(Uri.parse(imagePath), "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
