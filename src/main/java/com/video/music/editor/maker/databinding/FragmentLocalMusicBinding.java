/*
 * Binds the local music list layout. Besides the RecyclerView, it finds an included empty-state
 * view and wraps it in a nested LayoutVideoEmptyBinding, exposing both alongside the
 * ConstraintLayout root. bind checks i_empty first and music_list second. A missing one ends
 * binding with a NullPointerException that names it.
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

public final class FragmentLocalMusicBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Nested binding for the included empty-state layout, so its inner views are reached through
     * this field rather than directly on this class.
     */
    @NonNull
    public final LayoutVideoEmptyBinding emptyBinding;

    @NonNull
    public final RecyclerView musicList;

    public FragmentLocalMusicBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull LayoutVideoEmptyBinding emptyBinding,
                                      @NonNull RecyclerView musicList) {
        this.rootView = rootView;
        this.emptyBinding = emptyBinding;
        this.musicList = musicList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLocalMusicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLocalMusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.fragment_local_music, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLocalMusicBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The include is found by its own ID and comes back as a plain View, which is why it
            // is passed to LayoutVideoEmptyBinding.bind instead of being stored directly.
            id = R.id.i_empty;
            View iempty = ViewBindings.findChildViewById(rootView, id);
            if (iempty == null) {
                break missingId;
            }
            // Wrapping happens before music_list is checked, so the nested binding is built even
            // when binding later fails on the list.
            LayoutVideoEmptyBinding emptyBinding = LayoutVideoEmptyBinding.bind(iempty);

            id = R.id.music_list;
            RecyclerView musicList = ViewBindings.findChildViewById(rootView, id);
            if (musicList == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; any other root type gives a
            // ClassCastException here.
            return new FragmentLocalMusicBinding((ConstraintLayout) rootView, emptyBinding,
                    musicList);
        }
        // The message carries the full resource name, for example ending in id/music_list when the
        // list is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
