/*
 * Builds a share request through Builder and turns it into an ACTION_SEND chooser. The builder
 * collects the content type, an optional file uri, the chooser title and the text. build() copies
 * them into final fields, and shareBySystem() starts the chooser from the stored context, so one
 * built Share2 can be shared again.
 */
package com.bribeza.video.veimpl.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares one file (or text) through the system share sheet.
 */
public class Share2 {

    private final Context context;
    private final String contentType;
    private final Uri shareFileUri;
    private final String title;
    private final String text;

    private Share2(Builder builder) {
        this.context = builder.context;
        this.contentType = builder.contentType;
        this.shareFileUri = builder.shareFileUri;
        this.title = builder.title;
        this.text = builder.text;
    }

    /**
     * Opens the chooser with a send intent: the file as a readable stream, or the text (else the
     * title) when there is no file.
     */
    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        if (shareFileUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            // The read grant lets the receiving app open the content uri; without it the receiver
            // can't read a FileProvider uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // When both text and title are null, EXTRA_TEXT is put as null.
            intent.putExtra(Intent.EXTRA_TEXT, text != null ? text : title);
        }
        Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static class Builder {
        private final Context context;
        /**
         * This default type matches any receiver when setContentType is never called.
         */
        private String contentType = "*/*";
        private Uri shareFileUri;
        private String title;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
