/*
 * Binds the confirm toast layout, a ConstraintLayout root with a single YoloTextView. inflate
 * creates the tree and hands it to bind. bind needs just one lookup, so it either returns a
 * binding holding that text view or throws a NullPointerException naming tv_no_net.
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
import com.video.music.editor.maker.ui.view.YoloTextView;

public final class LayoutToastConfirmBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final YoloTextView tvNoNet;

    public LayoutToastConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull YoloTextView tvNoNet) {
        this.rootView = rootView;
        this.tvNoNet = tvNoNet;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutToastConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached, with no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutToastConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Layout params come from parent, but attaching is done by addView so that it happens only
        // when asked. That call needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_toast_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutToastConfirmBinding bind(@NonNull View rootView) {
        // On a missing view, id names it for the exception below.
        int id;
        missingId: {
            id = R.id.tv_no_net;
            // This is the only required child. A tree with no view under tv_no_net cannot be
            // bound, and a view there that is not a YoloTextView fails the assignment with a
            // ClassCastException.
            YoloTextView tvNoNet = ViewBindings.findChildViewById(rootView, id);
            if (tvNoNet == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails at this cast.
            return new LayoutToastConfirmBinding((ConstraintLayout) rootView, tvNoNet);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
