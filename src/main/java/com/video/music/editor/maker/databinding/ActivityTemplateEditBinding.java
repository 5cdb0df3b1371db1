package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

/**
 * A view binding for the {@code activity_template_edit} layout.
 * Instances of this class should be accessed using
 * {@link #inflate(LayoutInflater)},
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)}, or
 * {@link #bind(View)}, which match the different ways to create the view.
 */
public final class ActivityTemplateEditBinding implements ViewBinding {
    /**
     * The layout's outermost view; bind casts the view it is given to ConstraintLayout, so a
     * layout whose root is another type fails there with a ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    public ActivityTemplateEditBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the view and sets up the view binding, but does NOT attach it to the view hierarchy.
     *
     * @param inflater The LayoutInflater to use for inflating the view.
     * @return The newly created and inflated view binding.
     */
    @NonNull
    public static ActivityTemplateEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the view and sets up the view binding.
     *
     * @param inflater The LayoutInflater to use for inflating the view.
     * @param parent Optional parent to attach the inflated view to. If null, the inflated view will not be attached to any parent.
     * @param attachToParent Whether to attach the inflated view to the parent.
     * @return The newly created and inflated view binding.
     */
    @NonNull
    public static ActivityTemplateEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps the parent's layout params but returns the
        // inflated root itself, not the parent, so bind always receives this layout's own root.
        View root = inflater.inflate(R.layout.activity_template_edit, parent, false);
        // A true flag with a null parent throws a NullPointerException here; callers passing true
        // must supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a missing view throws only after the root has already
        // been added to the parent.
        return bind(root);
    }

    /**
     * Binds the view hierarchy to the view binding.
     *
     * @param rootView The root view of the view hierarchy to bind.
     * @return The newly created view binding.
     */
    @NonNull
    public static ActivityTemplateEditBinding bind(@NonNull View rootView) {
        // A missing view records its id and leaves the block so its name can be reported.
        int id;
        // Each required view is looked up in turn; the first one not found stops the search, so
        // only that single id appears in the error.
        missingId: {
            FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
            if (container == null) {
                id = R.id.container;
                break missingId;
            }

            // Reached only when every required child was found; the cast assumes the root is a
            // ConstraintLayout.
            return new ActivityTemplateEditBinding((ConstraintLayout) rootView, container);
        }
        // The id is turned into its resource name so the error names the view rather than a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
