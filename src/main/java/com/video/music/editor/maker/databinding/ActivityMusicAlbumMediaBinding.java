/*
 * Wraps the view tree of the activity_music_album_media layout, keeping typed references to its
 * root ConstraintLayout and seven required children, among them a TabLayout and a ViewPager2.
 * inflate builds the tree and passes it to bind, which looks up the children in order and either
 * returns a fully filled binding or throws naming the first absent id. All fields are final and
 * set once in the constructor.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.video.music.editor.maker.R;
import com.bribeza.video.common.ui.BannerContainerLayout;

public final class ActivityMusicAlbumMediaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final BannerContainerLayout adViewContainer;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout btnReset;

  @NonNull
  public final ConstraintLayout clHeadBack;

  @NonNull
  public final ConstraintLayout clHeadBar;

  @NonNull
  public final TabLayout mediaTabLayout;

  @NonNull
  public final ViewPager2 musicMediaVp;

  /**
   * Assigns the references without checking them; only a binding built by bind is known to have
   * none null.
   */
  public ActivityMusicAlbumMediaBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull BannerContainerLayout adViewContainer, @NonNull AppCompatImageView backButton,
      @NonNull ConstraintLayout btnReset, @NonNull ConstraintLayout clHeadBack,
      @NonNull ConstraintLayout clHeadBar, @NonNull TabLayout mediaTabLayout,
      @NonNull ViewPager2 musicMediaVp) {
    this.rootLayout = rootLayout;
    this.adViewContainer = adViewContainer;
    this.backButton = backButton;
    this.btnReset = btnReset;
    this.clHeadBack = clHeadBack;
    this.clHeadBar = clHeadBar;
    this.mediaTabLayout = mediaTabLayout;
    this.musicMediaVp = musicMediaVp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityMusicAlbumMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it after
   * inflation.
   */
  @NonNull
  public static ActivityMusicAlbumMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_music_album_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout containing all seven ids.
   */
  @NonNull
  public static ActivityMusicAlbumMediaBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the error.
    int id;
    // A miss breaks out with id left at the id just searched, so the code after the block runs
    // only on failure.
    missingId: {
      id = R.id.ad_view_container;
      BannerContainerLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      ConstraintLayout btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.cl_head_back;
      ConstraintLayout clHeadBack = ViewBindings.findChildViewById(rootView, id);
      if (clHeadBack == null) {
        break missingId;
      }

      // For example, if every earlier view is found but cl_head_bar is not, the method breaks here
      // and the exception names cl_head_bar.
      id = R.id.cl_head_bar;
      ConstraintLayout clHeadBar = ViewBindings.findChildViewById(rootView, id);
      if (clHeadBar == null) {
        break missingId;
      }

      id = R.id.media_tab_layout;
      TabLayout mediaTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaTabLayout == null) {
        break missingId;
      }

      id = R.id.music_media_vp;
      ViewPager2 musicMediaVp = ViewBindings.findChildViewById(rootView, id);
      if (musicMediaVp == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a missing child is reported
      // ahead of a wrong root type.
      return new ActivityMusicAlbumMediaBinding((ConstraintLayout) rootView, adViewContainer,
          backButton, btnReset, clHeadBack, clHeadBar, mediaTabLayout, musicMediaVp);
    }
    // getResourceName gives the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
