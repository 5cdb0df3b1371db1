/*
 * Wraps FileProvider so a local file can be handed to another app as a content uri.
 */
package com.bribeza.video.veimpl.util.share;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {

    /**
     * A content uri other apps may read, through the app's file provider; the share type does not
     * change the uri.
     */
    public static Uri getFileUri(Context context, String shareContentType, File file) {
        // The authority is the package name plus ".provider". It must match a provider declared in
        // the manifest, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
