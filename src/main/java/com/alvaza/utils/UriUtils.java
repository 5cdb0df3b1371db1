package com.alvaza.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alvaza.internal.editor.utils.EditorUtils;

/**
 * 统一处理URI转发。
 * 支持内容提供者类型（Content provider）和File类型。
 */
public class UriUtils {

    /**
     * Uri 转为本地路径
     * <p>
     *
     * @param uri
     * @return 路径
     */
    public static String getUriLegacyPath(Context context, Uri uri) {
        // Conversion is left to EditorUtils.getPathFromUri.
        return EditorUtils.getPathFromUri(context, uri);
    }

    /**
     * 是否是URI
     * <p>
     *
     * @param url
     * @return
     */
    public static boolean isUri(String url) {
        // A plain prefix test on the scheme names "content" and "file", so any string starting
        // with those words passes; null and empty give false.
        return !TextUtils.isEmpty(url)
                && (url.startsWith(ContentResolver.SCHEME_CONTENT) || url.startsWith(ContentResolver.SCHEME_FILE));
    }

    /**
     * Uri 转为本地路径
     * <p>
     *
     * @param context
     * @param url
     * @return 路径
     */
    public static String getAbsolutePath(Context context, String url) {
        String path;
        // Unlike isUri, a null url throws NullPointerException here. Strings that are not URIs are
        // returned as they are.
        if (url.startsWith(ContentResolver.SCHEME_CONTENT)
                || url.startsWith(ContentResolver.SCHEME_FILE)) {

            path = getUriLegacyPath(context, Uri.parse(url));

        } else {
            //如果不是URI，直接为文件名。
            path = url;
        }
        return path;
    }
}
