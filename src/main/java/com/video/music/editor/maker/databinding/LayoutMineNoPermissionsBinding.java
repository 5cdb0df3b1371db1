/*
 * Binds the layout_mine_no_permissions layout to typed view references. inflate expands the layout
 * and passes its root to bind, which looks up the button and title views by id and builds the
 * holder, or throws if either is absent. The root is cast to ConstraintLayout and stored twice, as
 * rootView and as container, so both fields point at the same view. Callers keep the instance and
 * reach each view through its final fields, and getRoot returns the view to put on screen.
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
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class LayoutMineNoPermissionsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Stores the views without checking them, so only bind verifies that each id exists in the
     * layout.
     */
    public LayoutMineNoPermissionsBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ConstraintLayout container, @NonNull NunitoTextView tvNoPerBtn,
                                          @NonNull NunitoTextView tvNoPerTitle) {
        this.rootView = rootView;
        this.container = container;
        this.tvNoPerBtn = tvNoPerBtn;
        this.tvNoPerTitle = tvNoPerTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Always the same object as rootView, because bind passes the one root view for both
     * constructor parameters.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final NunitoTextView tvNoPerBtn;

    @NonNull
    public final NunitoTextView tvNoPerTitle;

    @NonNull
    public static LayoutMineNoPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMineNoPermissionsBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can still build layout
        // params from it, and attaching is done separately below. If attachToParent is true while
        // parent is null, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.layout_mine_no_permissions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMineNoPermissionsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first writes its id into id and breaks out of the block on null, so after
        // the block id holds the first missing view in lookup order.
        missingId: {
            // Throws ClassCastException if the root view is not a ConstraintLayout, before any
            // child lookup runs.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.tv_no_per_btn;
            NunitoTextView tvNoPerBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvNoPerBtn == null) {
                break missingId;
            }

            id = R.id.tv_no_per_title;
            NunitoTextView tvNoPerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNoPerTitle == null) {
                break missingId;
            }

            return new LayoutMineNoPermissionsBinding((ConstraintLayout) rootView, container, tvNoPerBtn,
                    tvNoPerTitle);
        }
        // getResourceName turns the numeric id into its full "package:id/name" form for the
        // message, for example one ending in id/tv_no_per_btn when the button is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
