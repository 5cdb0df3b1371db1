/*
 * Holds typed references to nine views of the activity_pre_music_video layout, among them a
 * VideoEmptyControlVideo player, a seek bar and a time label. Either inflate overload inflates the
 * layout and passes the root to bind. bind looks the views up in field order and builds the
 * binding only when every one is found; otherwise it throws, naming the first missing ID.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.VideoEmptyControlVideo;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class ActivityPreMusicVideoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView back;

    /**
     * Despite its btn prefix, this is a text view: the view with ID btn_add must be a
     * NunitoTextView or the cast in bind fails.
     */
    @NonNull
    public final NunitoTextView btnAdd;

    @NonNull
    public final LinearLayout btnSelect;

    @NonNull
    public final ConstraintLayout clBottomControl;

    @NonNull
    public final AppCompatImageView ivSelect;

    @NonNull
    public final NunitoTextView tvSelect;

    @NonNull
    public final NunitoTextView tvTime;

    /**
     * The view with ID video must be a VideoEmptyControlVideo. The seek bar and the time label are
     * separate fields, each looked up on its own.
     */
    @NonNull
    public final VideoEmptyControlVideo video;

    @NonNull
    public final AppCompatSeekBar videoSeek;

    /**
     * Takes the views in field order and assigns them without checks; a caller bypassing bind must
     * make sure none is null.
     */
    public ActivityPreMusicVideoBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull AppCompatImageView back, @NonNull NunitoTextView btnAdd,
                                         @NonNull LinearLayout btnSelect, @NonNull ConstraintLayout clBottomControl,
                                         @NonNull AppCompatImageView ivSelect, @NonNull NunitoTextView tvSelect,
                                         @NonNull NunitoTextView tvTime, @NonNull VideoEmptyControlVideo video,
                                         @NonNull AppCompatSeekBar videoSeek) {
        this.rootView = rootView;
        this.back = back;
        this.btnAdd = btnAdd;
        this.btnSelect = btnSelect;
        this.clBottomControl = clBottomControl;
        this.ivSelect = ivSelect;
        this.tvSelect = tvSelect;
        this.tvTime = tvTime;
        this.video = video;
        this.videoSeek = videoSeek;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPreMusicVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreMusicVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the result is the layout root, with parent only
        // supplying LayoutParams. A true attachToParent requires a non-null parent for the addView
        // below.
        View root = inflater.inflate(R.layout.activity_pre_music_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's root. The final cast throws ClassCastException for another
     * root type, and findChildViewById searches only below rootView, so views outside a passed
     * child are not found.
     */
    @NonNull
    public static ActivityPreMusicVideoBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        // Any break skips the return. For example, if only video_seek were missing, the eight
        // earlier lookups would succeed and id would still be R.id.video_seek at the throw.
        missingId:
        {
            id = R.id.back;
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.btn_add;
            NunitoTextView btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.id.btn_select;
            LinearLayout btnSelect = ViewBindings.findChildViewById(rootView, id);
            if (btnSelect == null) {
                break missingId;
            }

            id = R.id.cl_bottom_control;
            ConstraintLayout clBottomControl = ViewBindings.findChildViewById(rootView, id);
            if (clBottomControl == null) {
                break missingId;
            }

            id = R.id.iv_select;
            AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            id = R.id.tv_select;
            NunitoTextView tvSelect = ViewBindings.findChildViewById(rootView, id);
            if (tvSelect == null) {
                break missingId;
            }

            id = R.id.tv_time;
            NunitoTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.video;
            VideoEmptyControlVideo video = ViewBindings.findChildViewById(rootView, id);
            if (video == null) {
                break missingId;
            }

            id = R.id.video_seek;
            AppCompatSeekBar videoSeek = ViewBindings.findChildViewById(rootView, id);
            if (videoSeek == null) {
                break missingId;
            }

            // Argument order must follow the constructor; tvSelect and tvTime are both
            // NunitoTextView, so swapping them would compile and bind the wrong labels.
            return new ActivityPreMusicVideoBinding((ConstraintLayout) rootView, back, btnAdd, btnSelect,
                    clBottomControl, ivSelect, tvSelect, tvTime, video, videoSeek);
        }
        // getResourceName turns the failed id into its full resource name, which becomes the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
