/*
 * Gives typed access to the fragment_recorder layout, whose only required child is a
 * RecyclerViewInVP2 under R.id.template_list. inflate creates the tree and bind finds that child,
 * so a returned binding always holds it alongside the ConstraintLayout root.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.RecyclerViewInVP2;

public final class FragmentRecorderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerViewInVP2 templateList;

  public FragmentRecorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerViewInVP2 templateList) {
    this.rootView = rootView;
    this.templateList = templateList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView, so bind
    // always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecorderBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only mean template_list was missing, and id still holds
    // its value for the message.
    missingId: {
      id = R.id.template_list;
      // The search covers the root's descendants and returns null when no view has the id.
      RecyclerViewInVP2 templateList = ViewBindings.findChildViewById(rootView, id);
      if (templateList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails this cast with
      // ClassCastException.
      return new FragmentRecorderBinding((ConstraintLayout) rootView, templateList);
    }
    // The id is converted to its package:type/entry resource name so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
