/*
 * Binds the activity_edit_template layout. inflate builds the view tree, and bind resolves the
 * back image and the edit template container by id, then wraps them with the root
 * ConstraintLayout. A missing child aborts with a NullPointerException naming it, so a binding
 * from bind has both fields set.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class ActivityEditTemplateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final FrameLayout editTemplateContainer;

    public ActivityEditTemplateBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView back, @NonNull FrameLayout editTemplateContainer) {
        this.rootView = rootView;
        this.back = back;
        this.editTemplateContainer = editTemplateContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEditTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent only for layout params. addView does the attaching, so root rather
     * than parent reaches bind. A null parent with attachToParent true throws.
     */
    @NonNull
    public static ActivityEditTemplateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_edit_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks back first, then edit_template_container. If only the container is absent, id still
     * holds R.id.edit_template_container at the break, and the message carries its full resource
     * name.
     */
    @NonNull
    public static ActivityEditTemplateBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            id = R.id.back;
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.edit_template_container;
            FrameLayout editTemplateContainer = ViewBindings.findChildViewById(rootView, id);
            if (editTemplateContainer == null) {
                break missingId;
            }

            return new ActivityEditTemplateBinding((ConstraintLayout) rootView, back,
                    editTemplateContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
