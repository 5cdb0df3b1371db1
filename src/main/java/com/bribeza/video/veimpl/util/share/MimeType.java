/*
 * Lists the MIME type strings used for sharing; StringDef lets lint flag String values outside
 * this set wherever the annotation is applied.
 */
package com.bribeza.video.veimpl.util.share;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the annotation for compile-time checks only.
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({
        MimeType.TEXT,
        MimeType.IMAGE,
        MimeType.VIDEO,
        MimeType.AUDIO,
        MimeType.ALL
})
public @interface MimeType {
    String TEXT = "text/plain";
    String IMAGE = "image/*";
    String VIDEO = "video/*";
    String AUDIO = "audio/*";
    String ALL = "*/*";
}
