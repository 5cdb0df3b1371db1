/*
 * Holds the root ConstraintLayout of the activity_purhcase layout and the single FrameLayout with
 * ID fl_purchase_container. The inflate overloads inflate the layout and hand its root to bind.
 * bind throws NullPointerException naming that ID when the view is absent.
 */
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

public final class ActivityPurhcaseBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flPurchaseContainer;

    public ActivityPurhcaseBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull FrameLayout flPurchaseContainer) {
        this.rootView = rootView;
        this.flPurchaseContainer = flPurchaseContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPurhcaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPurhcaseBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams here and is never attached by the inflater;
        // addView below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_purhcase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a single lookup, the only missing-view message bind can produce names
     * fl_purchase_container. A root that is not a ConstraintLayout fails with ClassCastException
     * only after that lookup succeeds.
     */
    @NonNull
    public static ActivityPurhcaseBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        missingId:
        {
            id = R.id.fl_purchase_container;
            FrameLayout flPurchaseContainer = ViewBindings.findChildViewById(rootView, id);
            if (flPurchaseContainer == null) {
                break missingId;
            }

            return new ActivityPurhcaseBinding((ConstraintLayout) rootView, flPurchaseContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
