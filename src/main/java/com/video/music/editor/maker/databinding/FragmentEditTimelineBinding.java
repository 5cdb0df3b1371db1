/*
 * Wraps the views of the fragment_edit_timeline layout so callers reach them as typed final fields
 * instead of repeated lookups. Callers either call one of the inflate methods, which build the
 * view tree and pass its root to bind, or call bind directly on a tree they already inflated. bind
 * looks up fifteen child views by id in a fixed order and calls the constructor only if every one
 * is found; otherwise it throws an exception naming the first id that was absent. The resulting
 * object holds only these references, each set once in the constructor.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.bribeza.video.veimpl.ui.view.thumbNail.CenterlineView;
import com.bribeza.video.veimpl.ui.view.thumbNail.EditZoomRelativeLayout;
import com.bribeza.video.veimpl.ui.view.thumbNail.ThumbNailLineGrop;
import com.bribeza.video.veimpl.ui.view.thumbNail.TimeHorizontalScrollView;
import com.bribeza.video.veimpl.ui.view.thumbNail.TimelineView;

public final class FragmentEditTimelineBinding implements ViewBinding {
  /**
   * The root of the bound tree; bind casts the view it is given to this type, so the layout's top
   * element must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnFastEnd;

  @NonNull
  public final ImageView btnFastStart;

  @NonNull
  public final CenterlineView centerLine;

  @NonNull
  public final EditZoomRelativeLayout edThumbnail;

  @NonNull
  public final TimeHorizontalScrollView hsvTimeline;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final LinearLayout llAdd;

  @NonNull
  public final LinearLayout rlThumbnail;

  @NonNull
  public final LinearLayout rlTimeline;

  @NonNull
  public final RelativeLayout rlTmp;

  @NonNull
  public final ThumbNailLineGrop thumbnail;

  @NonNull
  public final TimelineView timeline;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTotalDuration;

  public FragmentEditTimelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnFastEnd, @NonNull ImageView btnFastStart,
      @NonNull CenterlineView centerLine, @NonNull EditZoomRelativeLayout edThumbnail,
      @NonNull TimeHorizontalScrollView hsvTimeline, @NonNull ImageView ivAdd,
      @NonNull LinearLayout llAdd, @NonNull LinearLayout rlThumbnail,
      @NonNull LinearLayout rlTimeline, @NonNull RelativeLayout rlTmp,
      @NonNull ThumbNailLineGrop thumbnail, @NonNull TimelineView timeline,
      @NonNull TextView tvLine, @NonNull TextView tvProgress, @NonNull TextView tvTotalDuration) {
    this.rootView = rootView;
    this.btnFastEnd = btnFastEnd;
    this.btnFastStart = btnFastStart;
    this.centerLine = centerLine;
    this.edThumbnail = edThumbnail;
    this.hsvTimeline = hsvTimeline;
    this.ivAdd = ivAdd;
    this.llAdd = llAdd;
    this.rlThumbnail = rlThumbnail;
    this.rlTimeline = rlTimeline;
    this.rlTmp = rlTmp;
    this.thumbnail = thumbnail;
    this.timeline = timeline;
    this.tvLine = tvLine;
    this.tvProgress = tvProgress;
    this.tvTotalDuration = tvTotalDuration;
  }

  /**
   * Returns the same ConstraintLayout passed to the constructor, the top of the bound tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so no layout params are generated for the root and
   * the caller must add it to a container itself.
   */
  @NonNull
  public static FragmentEditTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since addView is called on
   * it.
   */
  @NonNull
  public static FragmentEditTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent; parent is still passed so the root's layout params are generated for that container.
    View root = inflater.inflate(R.layout.fragment_edit_timeline, parent, false);
    // Attaching is done by hand after inflation, so the view handed to bind is the layout root
    // whether or not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditTimelineBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be named in the error.
    int id;
    // The labeled block gives failure a single exit: each missing view breaks out to the error
    // code after the block, while success returns from inside it.
    missingId: {
      // Lookups run in field order and stop at the first miss; for example, if btn_fast_end is
      // present but btn_fast_start is not, id still holds R.id.btn_fast_start at the break and
      // that name is reported.
      id = R.id.btn_fast_end;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      ImageView btnFastEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnFastEnd == null) {
        break missingId;
      }

      id = R.id.btn_fast_start;
      ImageView btnFastStart = ViewBindings.findChildViewById(rootView, id);
      if (btnFastStart == null) {
        break missingId;
      }

      id = R.id.center_line;
      CenterlineView centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.ed_thumbnail;
      EditZoomRelativeLayout edThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (edThumbnail == null) {
        break missingId;
      }

      id = R.id.hsv_timeline;
      TimeHorizontalScrollView hsvTimeline = ViewBindings.findChildViewById(rootView, id);
      if (hsvTimeline == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ll_add;
      LinearLayout llAdd = ViewBindings.findChildViewById(rootView, id);
      if (llAdd == null) {
        break missingId;
      }

      id = R.id.rl_thumbnail;
      LinearLayout rlThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (rlThumbnail == null) {
        break missingId;
      }

      id = R.id.rl_timeline;
      LinearLayout rlTimeline = ViewBindings.findChildViewById(rootView, id);
      if (rlTimeline == null) {
        break missingId;
      }

      id = R.id.rl_tmp;
      RelativeLayout rlTmp = ViewBindings.findChildViewById(rootView, id);
      if (rlTmp == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ThumbNailLineGrop thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.timeline;
      TimelineView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.tv_line;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_total_duration;
      TextView tvTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDuration == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout, even when
      // every child was found.
      return new FragmentEditTimelineBinding((ConstraintLayout) rootView, btnFastEnd, btnFastStart,
          centerLine, edThumbnail, hsvTimeline, ivAdd, llAdd, rlThumbnail, rlTimeline, rlTmp,
          thumbnail, timeline, tvLine, tvProgress, tvTotalDuration);
    }
    // getResourceName turns the numeric id into its full package, type and entry name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, in line with the @NonNull promise on
    // every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
