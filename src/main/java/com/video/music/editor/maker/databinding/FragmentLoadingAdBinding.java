/*
 * Binds the loading-ad layout. inflate builds the tree from R.layout.fragment_loading_ad, and bind
 * then finds three children in order: loading, loading_space and statue. The binding is built
 * around the ConstraintLayout root. Lookup stops at the first missing ID, which a
 * NullPointerException reports by its resource name.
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

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class FragmentLoadingAdBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView loading;

    /**
     * Typed only as View, so callers get no subclass-specific methods for this element without a
     * cast.
     */
    @NonNull
    public final View loadingSpace;

    @NonNull
    public final NunitoTextView statue;

    public FragmentLoadingAdBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull LottieAnimationView loading,
                                     @NonNull View loadingSpace,
                                     @NonNull NunitoTextView statue) {
        this.rootView = rootView;
        this.loading = loading;
        this.loadingSpace = loadingSpace;
        this.statue = statue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoadingAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoadingAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // The parent still supplies layout params, while attaching is done explicitly below and
        // needs a non-null parent when attachToRoot is true.
        View root = inflater.inflate(R.layout.fragment_loading_ad, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoadingAdBinding bind(@NonNull View rootView) {
        int id;
        // The label lets any failed lookup jump straight to the error path, and id keeps the value
        // set just before that lookup.
        missingId:
        {
            id = R.id.loading;
            LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.loading_space;
            View loadingSpace = ViewBindings.findChildViewById(rootView, id);
            if (loadingSpace == null) {
                break missingId;
            }

            id = R.id.statue;
            NunitoTextView statue = ViewBindings.findChildViewById(rootView, id);
            if (statue == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast; otherwise binding fails with a
            // ClassCastException even when all three children were found.
            return new FragmentLoadingAdBinding((ConstraintLayout) rootView, loading, loadingSpace,
                    statue);
        }
        // Reached only through a break, so id always names a lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
