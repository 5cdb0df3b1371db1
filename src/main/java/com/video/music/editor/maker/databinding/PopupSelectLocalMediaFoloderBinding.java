/*
 * Binds the popup_select_local_media_foloder layout, a ConstraintLayout root holding a
 * RecyclerView, to final fields. inflate creates the tree and passes it to bind. bind finds the
 * RecyclerView by id and, if it is absent, throws with the id's resource name.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class PopupSelectLocalMediaFoloderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by the resource id recyclerview, whose spelling differs from this field's name.
   */
  @NonNull
  public final RecyclerView recyclerView;

  public PopupSelectLocalMediaFoloderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSelectLocalMediaFoloderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSelectLocalMediaFoloderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag makes inflate return the popup root that bind needs. Attaching to
    // parent happens afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_select_local_media_foloder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSelectLocalMediaFoloderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Searches for R.id.recyclerview and records it in id only when it is missing, which is the
      // only case that reads id.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerview);
      if (recyclerView == null) {
        id = R.id.recyclerview;
        break missingId;
      }

      // Reached only when the RecyclerView exists. The root must be a ConstraintLayout for the
      // cast.
      return new PopupSelectLocalMediaFoloderBinding((ConstraintLayout) rootView, recyclerView);
    }
    // Converts the missing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
