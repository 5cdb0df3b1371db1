/*
 * Gives typed, ready-made access to the views of the activity_deep_edit layout so an activity can
 * reach each one without its own lookups. The path runs inflate, then bind, then the constructor.
 * inflate builds the view tree from the layout resource. bind looks up every required child id in
 * a fixed order and builds the object only when all of them are present. If one is missing, bind
 * throws a NullPointerException that names the first missing id. The fields are final and set
 * once, so an instance stays tied to the tree it was bound to.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.bribeza.video.veimpl.ui.view.thumbNail.CenterlineView;
import com.bribeza.video.veimpl.ui.view.thumbNail.EditZoomRelativeLayout;
import com.bribeza.video.veimpl.ui.view.thumbNail.ThumbNailLineGrop;
import com.bribeza.video.veimpl.ui.view.thumbNail.TimeHorizontalScrollView;
import com.bribeza.video.veimpl.ui.view.thumbNail.TimelineView;

/**
 * Holds one final reference per view with an id in the layout, plus the root. Instances come from
 * bind, directly or through inflate, which guarantees that every reference points into the same
 * view tree. The class exposes fields only and keeps no other state, so reading or changing a view
 * goes straight through these references.
 */
public final class ActivityDeepEditBinding implements ViewBinding {
    /**
     * Top of the bound tree, returned by getRoot. bind obtains it by casting the view it was
     * given, so the layout's root element must be a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * This and each later field is checked for null in bind before the constructor runs, so code
     * using a bound instance can read them without null checks. Each holds the view found in the
     * tree, not a copy, so changes made through a field show on screen.
     */
    @NonNull
    public final AppCompatImageView back;
    @NonNull
    public final ImageView btnFastEnd;
    @NonNull
    public final ImageView btnFastStart;
    @NonNull
    public final ConstraintLayout btnResolution;
    @NonNull
    public final NunitoTextView btnSave;
    @NonNull
    public final CenterlineView centerLine;
    @NonNull
    public final AppCompatTextView currentTime;
    @NonNull
    public final EditZoomRelativeLayout edThumbnail;
    @NonNull
    public final LinearLayout editAudioBtn;
    @NonNull
    public final LinearLayout editCanvasBtn;
    @NonNull
    public final LinearLayout editFilterBtn;
    @NonNull
    public final AppCompatTextView endTime;
    @NonNull
    public final FrameLayout flVideoEditContainer;
    @NonNull
    public final FrameLayout flVideoImageContainer;
    @NonNull
    public final TimeHorizontalScrollView hsvTimeline;
    @NonNull
    public final ImageView ivAdd;
    @NonNull
    public final AppCompatImageView ivResolution;
    @NonNull
    public final LinearLayout llAdd;
    @NonNull
    public final AppCompatImageView playControl;
    @NonNull
    public final PreviewFrameLayout previewFrame;
    @NonNull
    public final LinearLayout rlThumbnail;
    @NonNull
    public final LinearLayout rlTimeline;
    @NonNull
    public final RelativeLayout rlTmp;
    @NonNull
    public final LinearLayout templateEditContainer;
    @NonNull
    public final ThumbNailLineGrop thumbnail;
    @NonNull
    public final TimelineView timeline;
    /**
     * Typed as plain View, so any view class carrying the top_bar_space id satisfies the lookup in
     * bind; the same holds for videoControlSpace.
     */
    @NonNull
    public final View topBarSpace;
    @NonNull
    public final TextSwitcher tsView;
    @NonNull
    public final TextView tvLine;
    @NonNull
    public final TextView tvProgress;
    @NonNull
    public final TextView tvTotalDuration;
    @NonNull
    public final View videoControlSpace;
    @NonNull
    public final AppCompatSeekBar videoSeek;
    @NonNull
    public final VirtualVideoView virtualVideoView;

    /**
     * Only stores the references it receives and does no checks of its own. The NonNull
     * annotations are hints for tools and are not enforced at run time, so the non-null guarantee
     * holds only for instances built by bind.
     */
    public ActivityDeepEditBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView back,
                                    @NonNull ImageView btnFastEnd, @NonNull ImageView btnFastStart, @NonNull ConstraintLayout btnResolution,
                                    @NonNull NunitoTextView btnSave, @NonNull CenterlineView centerLine, @NonNull AppCompatTextView currentTime,
                                    @NonNull EditZoomRelativeLayout edThumbnail, @NonNull LinearLayout editAudioBtn, @NonNull LinearLayout editCanvasBtn,
                                    @NonNull LinearLayout editFilterBtn, @NonNull AppCompatTextView endTime, @NonNull FrameLayout flVideoEditContainer,
                                    @NonNull FrameLayout flVideoImageContainer, @NonNull TimeHorizontalScrollView hsvTimeline,
                                    @NonNull ImageView ivAdd, @NonNull AppCompatImageView ivResolution, @NonNull LinearLayout llAdd,
                                    @NonNull AppCompatImageView playControl, @NonNull PreviewFrameLayout previewFrame,
                                    @NonNull LinearLayout rlThumbnail, @NonNull LinearLayout rlTimeline, @NonNull RelativeLayout rlTmp,
                                    @NonNull LinearLayout templateEditContainer, @NonNull ThumbNailLineGrop thumbnail,
                                    @NonNull TimelineView timeline, @NonNull View topBarSpace, @NonNull TextSwitcher tsView,
                                    @NonNull TextView tvLine, @NonNull TextView tvProgress, @NonNull TextView tvTotalDuration,
                                    @NonNull View videoControlSpace, @NonNull AppCompatSeekBar videoSeek,
                                    @NonNull VirtualVideoView virtualVideoView) {
        // The assignments are independent of each other, and their order has no effect; each field
        // simply keeps the argument of the same name.
        this.rootView = rootView;
        this.back = back;
        this.btnFastEnd = btnFastEnd;
        this.btnFastStart = btnFastStart;
        this.btnResolution = btnResolution;
        this.btnSave = btnSave;
        this.centerLine = centerLine;
        this.currentTime = currentTime;
        this.edThumbnail = edThumbnail;
        this.editAudioBtn = editAudioBtn;
        this.editCanvasBtn = editCanvasBtn;
        this.editFilterBtn = editFilterBtn;
        this.endTime = endTime;
        this.flVideoEditContainer = flVideoEditContainer;
        this.flVideoImageContainer = flVideoImageContainer;
        this.hsvTimeline = hsvTimeline;
        this.ivAdd = ivAdd;
        this.ivResolution = ivResolution;
        this.llAdd = llAdd;
        this.playControl = playControl;
        this.previewFrame = previewFrame;
        this.rlThumbnail = rlThumbnail;
        this.rlTimeline = rlTimeline;
        this.rlTmp = rlTmp;
        this.templateEditContainer = templateEditContainer;
        this.thumbnail = thumbnail;
        this.timeline = timeline;
        this.topBarSpace = topBarSpace;
        this.tsView = tsView;
        this.tvLine = tvLine;
        this.tvProgress = tvProgress;
        this.tvTotalDuration = tvTotalDuration;
        this.videoControlSpace = videoControlSpace;
        this.videoSeek = videoSeek;
        this.virtualVideoView = virtualVideoView;
    }

    /**
     * Returns the same ConstraintLayout on every call. A caller typically passes it to
     * setContentView or adds it to a container, and it is the view bind was handed.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, the usual form when the result goes to
     * setContentView. With a null parent the inflater has nothing to build layout params from, so
     * the root's own layout attributes are not turned into params here.
     */
    @NonNull
    public static ActivityDeepEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Lets a caller give a parent so the root's layout attributes are resolved against it, and
     * optionally attaches the result. Attaching is done here rather than by the inflater, so the
     * value handed to bind is always the layout root.
     */
    @NonNull
    public static ActivityDeepEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Passes false even when attaching is wanted. With true, the inflater would return the
        // parent instead of the new root, and bind would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.activity_deep_edit, parent, false);
        // Attaching requires a non-null parent; with attachToParent true and parent null, the
        // addView call throws a NullPointerException before any binding happens.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, but the lookups only search the subtree under root, so
        // the result is the same whether or not it sits in a parent.
        return bind(root);
    }

    /**
     * Works on any already-inflated tree of this layout, not only one built by inflate. Each id is
     * looked up in turn, and each step runs only if every earlier view was found. All the views
     * must exist before anything is built, and the root cast happens last, so a wrong root type
     * shows up as a ClassCastException only after all children were found.
     */
    @NonNull
    public static ActivityDeepEditBinding bind(@NonNull View rootView) {
        // Always holds the id most recently looked up. When a lookup fails, control leaves the
        // nesting with id still set to the failing one, and the exception message uses that value.
        int id;
        // Every failed null check falls through its closing braces to the end of this block and
        // then to the throw below. Only the innermost branch returns, so reaching the code after
        // the block means some view was missing.
        missingId:
        {
            // Setting id before each lookup is what lets the final message name the exact missing
            // view.
            id = R.id.back;
            // ViewBindings.findChildViewById searches the views under rootView, not rootView
            // itself. The result is generic and is assigned to the declared type. If a view with
            // this id exists but has a different class, the assignment throws ClassCastException
            // rather than reaching the null check.
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
            // Null means no view under rootView carries this id, for example with a layout variant
            // that leaves it out. The remaining lookups are then skipped.
            if (back != null) {
                id = R.id.btn_fast_end;
                ImageView btnFastEnd = ViewBindings.findChildViewById(rootView, id);
                if (btnFastEnd != null) {
                    id = R.id.btn_fast_start;
                    ImageView btnFastStart = ViewBindings.findChildViewById(rootView, id);
                    if (btnFastStart != null) {
                        id = R.id.btn_resolution;
                        // The resolution button is a whole ConstraintLayout container, so the view
                        // tagged btn_resolution must itself be that container and not a child
                        // inside it.
                        ConstraintLayout btnResolution = ViewBindings.findChildViewById(rootView, id);
                        if (btnResolution != null) {
                            id = R.id.btn_save;
                            // The save button must be the NunitoTextView subclass; a plain
                            // TextView with this id would fail the typed assignment.
                            NunitoTextView btnSave = ViewBindings.findChildViewById(rootView, id);
                            if (btnSave != null) {
                                id = R.id.center_line;
                                CenterlineView centerLine = ViewBindings.findChildViewById(rootView, id);
                                if (centerLine != null) {
                                    id = R.id.current_time;
                                    AppCompatTextView currentTime = ViewBindings.findChildViewById(rootView, id);
                                    if (currentTime != null) {
                                        // For example, if every view up to current_time is found
                                        // but ed_thumbnail is absent, id now holds
                                        // R.id.ed_thumbnail. The message then ends with that id's
                                        // full resource name, in package:type/entry form.
                                        id = R.id.ed_thumbnail;
                                        EditZoomRelativeLayout edThumbnail = ViewBindings.findChildViewById(rootView, id);
                                        if (edThumbnail != null) {
                                            id = R.id.edit_audio_btn;
                                            LinearLayout editAudioBtn = ViewBindings.findChildViewById(rootView, id);
                                            if (editAudioBtn != null) {
                                                id = R.id.edit_canvas_btn;
                                                LinearLayout editCanvasBtn = ViewBindings.findChildViewById(rootView, id);
                                                if (editCanvasBtn != null) {
                                                    id = R.id.edit_filter_btn;
                                                    LinearLayout editFilterBtn = ViewBindings.findChildViewById(rootView, id);
                                                    if (editFilterBtn != null) {
                                                        id = R.id.end_time;
                                                        AppCompatTextView endTime = ViewBindings.findChildViewById(rootView, id);
                                                        if (endTime != null) {
                                                            id = R.id.fl_video_edit_container;
                                                            FrameLayout flVideoEditContainer = ViewBindings.findChildViewById(rootView, id);
                                                            if (flVideoEditContainer != null) {
                                                                id = R.id.fl_video_image_container;
                                                                FrameLayout flVideoImageContainer = ViewBindings.findChildViewById(rootView, id);
                                                                if (flVideoImageContainer != null) {
                                                                    id = R.id.hsv_timeline;
                                                                    TimeHorizontalScrollView hsvTimeline = ViewBindings.findChildViewById(rootView, id);
                                                                    if (hsvTimeline != null) {
                                                                        id = R.id.iv_add;
                                                                        ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
                                                                        if (ivAdd != null) {
                                                                            id = R.id.iv_resolution;
                                                                            AppCompatImageView ivResolution = ViewBindings.findChildViewById(rootView, id);
                                                                            if (ivResolution != null) {
                                                                                id = R.id.ll_add;
                                                                                LinearLayout llAdd = ViewBindings.findChildViewById(rootView, id);
                                                                                if (llAdd != null) {
                                                                                    id = R.id.play_control;
                                                                                    AppCompatImageView playControl = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (playControl != null) {
                                                                                        id = R.id.preview_frame;
                                                                                        PreviewFrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (previewFrame != null) {
                                                                                            id = R.id.rl_thumbnail;
                                                                                            LinearLayout rlThumbnail = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (rlThumbnail != null) {
                                                                                                id = R.id.rl_timeline;
                                                                                                LinearLayout rlTimeline = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (rlTimeline != null) {
                                                                                                    id = R.id.rl_tmp;
                                                                                                    RelativeLayout rlTmp = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (rlTmp != null) {
                                                                                                        id = R.id.template_edit_container;
                                                                                                        LinearLayout templateEditContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (templateEditContainer != null) {
                                                                                                            id = R.id.thumbnail;
                                                                                                            ThumbNailLineGrop thumbnail = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (thumbnail != null) {
                                                                                                                id = R.id.timeline;
                                                                                                                TimelineView timeline = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (timeline != null) {
                                                                                                                    id = R.id.top_bar_space;
                                                                                                                    // Only presence is checked here, since any View
                                                                                                                    // subclass passes; size or visibility are left to
                                                                                                                    // the layout.
                                                                                                                    View topBarSpace = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (topBarSpace != null) {
                                                                                                                        id = R.id.ts_view;
                                                                                                                        TextSwitcher tsView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (tsView != null) {
                                                                                                                            id = R.id.tv_line;
                                                                                                                            TextView tvLine = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (tvLine != null) {
                                                                                                                                id = R.id.tv_progress;
                                                                                                                                TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (tvProgress != null) {
                                                                                                                                    id = R.id.tv_total_duration;
                                                                                                                                    TextView tvTotalDuration = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (tvTotalDuration != null) {
                                                                                                                                        id = R.id.video_control_space;
                                                                                                                                        View videoControlSpace = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (videoControlSpace != null) {
                                                                                                                                            id = R.id.video_seek;
                                                                                                                                            AppCompatSeekBar videoSeek = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (videoSeek != null) {
                                                                                                                                                id = R.id.virtual_video_view;
                                                                                                                                                // Last lookup; after this check succeeds, every
                                                                                                                                                // field the constructor needs has a non-null value.
                                                                                                                                                VirtualVideoView virtualVideoView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (virtualVideoView != null) {
                                                                                                                                                    // The only return path. The unchecked cast of
                                                                                                                                                    // rootView to ConstraintLayout is the one type check
                                                                                                                                                    // on the root, and the argument order must match the
                                                                                                                                                    // constructor's parameter order exactly, or views of
                                                                                                                                                    // the same type would land in the wrong fields.
                                                                                                                                                    return new ActivityDeepEditBinding((ConstraintLayout) rootView, back, btnFastEnd,
                                                                                                                                                            btnFastStart, btnResolution, btnSave, centerLine, currentTime, edThumbnail,
                                                                                                                                                            editAudioBtn, editCanvasBtn, editFilterBtn, endTime, flVideoEditContainer,
                                                                                                                                                            flVideoImageContainer, hsvTimeline, ivAdd, ivResolution, llAdd, playControl,
                                                                                                                                                            previewFrame, rlThumbnail, rlTimeline, rlTmp, templateEditContainer, thumbnail,
                                                                                                                                                            timeline, topBarSpace, tsView, tvLine, tvProgress, tvTotalDuration,
                                                                                                                                                            videoControlSpace, videoSeek, virtualVideoView);
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The exception names the failing id through
        // getResourceName, for example "Missing required view with ID: " followed by the
        // package:type/entry name. This makes a mismatch between this class and the layout show up
        // at bind time rather than later as a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
