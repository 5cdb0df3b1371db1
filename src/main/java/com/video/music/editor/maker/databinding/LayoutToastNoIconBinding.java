/*
 * Binds the toast layout without an icon: a ConstraintLayout root whose only bound child is a
 * YoloTextView under tv_no_net. inflate builds the tree and passes it to bind. bind looks up that
 * one id and either wraps it with the root or throws, naming the absent id.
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

public final class LayoutToastNoIconBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final YoloTextView tvNoNet;

    public LayoutToastNoIconBinding(@NonNull ConstraintLayout rootView, @NonNull YoloTextView tvNoNet) {
        this.rootView = rootView;
        this.tvNoNet = tvNoNet;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutToastNoIconBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attaching. The caller is left to place
        // the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutToastNoIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent serves only for layout params during inflation. Attaching happens below and only
        // when asked, which then requires parent to be non-null.
        View root = inflater.inflate(R.layout.layout_toast_no_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutToastNoIconBinding bind(@NonNull View rootView) {
        // On a missing view, id names it for the exception below.
        int id;
        missingId: {
            id = R.id.tv_no_net;
            // A single lookup decides the outcome. A null result breaks out with id set to
            // R.id.tv_no_net.
            YoloTextView tvNoNet = ViewBindings.findChildViewById(rootView, id);
            if (tvNoNet == null) {
                break missingId;
            }

            // The cast needs the inflated root to be a ConstraintLayout. Any other type throws a
            // ClassCastException.
            return new LayoutToastNoIconBinding((ConstraintLayout) rootView, tvNoNet);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
