/*
 * Binds the local video layout. It inflates R.layout.fragment_local_video, and bind then finds an
 * add-audio text view, the included empty-state view and the video RecyclerView under the
 * ConstraintLayout root. The included view is wrapped in its own LayoutVideoEmptyBinding, so its
 * children are reached through emptyBinding. Lookups run in field order, and the first missing ID
 * stops binding with a NullPointerException naming it.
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
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class FragmentLocalVideoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Declared as NunitoTextView, so the btn_add_audio element in the layout must be that class or
     * the assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final NunitoTextView btnAddAudio;

    @NonNull
    public final LayoutVideoEmptyBinding emptyBinding;

    @NonNull
    public final RecyclerView videoList;

    public FragmentLocalVideoBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull NunitoTextView btnAddAudio,
                                      @NonNull LayoutVideoEmptyBinding emptyBinding,
                                      @NonNull RecyclerView videoList) {
        this.rootView = rootView;
        this.btnAddAudio = btnAddAudio;
        this.emptyBinding = emptyBinding;
        this.videoList = videoList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLocalVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLocalVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // The parent is used for layout params; attaching is done explicitly below and requires a
        // non-null parent when attachToRoot is true.
        View root = inflater.inflate(R.layout.fragment_local_video, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLocalVideoBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is assigned before every lookup, so the error path names btn_add_audio if this
            // first check fails.
            id = R.id.btn_add_audio;
            NunitoTextView btnAddAudio = ViewBindings.findChildViewById(rootView, id);
            if (btnAddAudio == null) {
                break missingId;
            }

            id = R.id.i_empty;
            View iempty = ViewBindings.findChildViewById(rootView, id);
            if (iempty == null) {
                break missingId;
            }
            // The found include is wrapped before video_list is checked, so a missing list still
            // fails after the nested binding was built.
            LayoutVideoEmptyBinding emptyBinding = LayoutVideoEmptyBinding.bind(iempty);

            id = R.id.video_list;
            RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
            if (videoList == null) {
                break missingId;
            }

            // Requires the root to be a ConstraintLayout; otherwise this cast throws a
            // ClassCastException.
            return new FragmentLocalVideoBinding((ConstraintLayout) rootView, btnAddAudio,
                    emptyBinding, videoList);
        }
        // Reached only by a break, so id names the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
