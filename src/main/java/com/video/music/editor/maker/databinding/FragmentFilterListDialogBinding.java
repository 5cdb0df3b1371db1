/*
 * Gives direct references to the views of the filter list dialog layout, so callers skip repeated
 * lookups. The inflate overloads build the tree from R.layout.fragment_filter_list_dialog and pass
 * its root to bind. bind finds twelve child views by ID in a fixed order and hands them, with the
 * root, to the constructor. The first missing ID stops binding with a NullPointerException that
 * names it, and the root must be a ConstraintLayout. Every field is final and set once, so a
 * binding always reflects the hierarchy it was built from.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class FragmentFilterListDialogBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; bind casts the passed root view to this
     * type.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View bottomView;

    @NonNull
    public final ConstraintLayout headBarLayout;

    @NonNull
    public final ConstraintLayout seekControlLayout;

    @NonNull
    public final FrameLayout confirmButton;

    @NonNull
    public final FrameLayout filterContainer;

    @NonNull
    public final AppCompatSeekBar filterSeek;

    /**
     * The declared field types matter: the lookup result is assigned to this type, so a layout
     * element with filter_tab_layout of another class fails with a ClassCastException in bind.
     */
    @NonNull
    public final TabLayout filterTabLayout;

    @NonNull
    public final FrameLayout emptyViewLayout;

    @NonNull
    public final LottieAnimationView loading;

    @NonNull
    public final FrameLayout recoverButton;

    @NonNull
    public final NunitoTextView tvFilterEnd;

    @NonNull
    public final NunitoTextView tvFilterStart;

    /**
     * Only stores the references and does no lookup or null check itself; bind is the path that
     * ensures every argument was found under the same root.
     */
    public FragmentFilterListDialogBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull View bottomView,
                                            @NonNull ConstraintLayout headBarLayout,
                                            @NonNull ConstraintLayout seekControlLayout,
                                            @NonNull FrameLayout confirmButton,
                                            @NonNull FrameLayout filterContainer,
                                            @NonNull AppCompatSeekBar filterSeek,
                                            @NonNull TabLayout filterTabLayout,
                                            @NonNull FrameLayout emptyViewLayout,
                                            @NonNull LottieAnimationView loading,
                                            @NonNull FrameLayout recoverButton,
                                            @NonNull NunitoTextView tvFilterEnd,
                                            @NonNull NunitoTextView tvFilterStart) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.headBarLayout = headBarLayout;
        this.seekControlLayout = seekControlLayout;
        this.confirmButton = confirmButton;
        this.filterContainer = filterContainer;
        this.filterSeek = filterSeek;
        this.filterTabLayout = filterTabLayout;
        this.emptyViewLayout = emptyViewLayout;
        this.loading = loading;
        this.recoverButton = recoverButton;
        this.tvFilterEnd = tvFilterEnd;
        this.tvFilterStart = tvFilterStart;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root gets no layout params from a parent and stays detached until
     * the caller adds it.
     */
    @NonNull
    public static FragmentFilterListDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFilterListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // The parent is passed so the inflater can create layout params from it, but attaching is
        // done explicitly below before binding; attachToRoot true needs a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.fragment_filter_list_dialog, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFilterListDialogBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when the labeled block is left early it still holds the ID of
        // the view that was not found.
        int id;
        // Each failed lookup breaks out of this block, skipping the return and falling through to
        // the exception; only a complete set of views reaches the constructor.
        missingId:
        {
            // Lookups run in this order, so if both bottom_view and filter_seek were absent the
            // error would name bottom_view, the first one checked.
            id = R.id.bottom_view;
            View bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.cl_head_bar;
            ConstraintLayout headBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (headBarLayout == null) {
                break missingId;
            }

            id = R.id.cl_seek_control;
            ConstraintLayout seekControlLayout = ViewBindings.findChildViewById(rootView, id);
            if (seekControlLayout == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            FrameLayout confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.filter_container;
            FrameLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
            if (filterContainer == null) {
                break missingId;
            }

            id = R.id.filter_seek;
            AppCompatSeekBar filterSeek = ViewBindings.findChildViewById(rootView, id);
            if (filterSeek == null) {
                break missingId;
            }

            id = R.id.filter_tab_layout;
            TabLayout filterTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (filterTabLayout == null) {
                break missingId;
            }

            id = R.id.fl_empty_view;
            FrameLayout emptyViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyViewLayout == null) {
                break missingId;
            }

            id = R.id.loading;
            LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.recover_button;
            FrameLayout recoverButton = ViewBindings.findChildViewById(rootView, id);
            if (recoverButton == null) {
                break missingId;
            }

            id = R.id.tv_filter_end;
            NunitoTextView tvFilterEnd = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterEnd == null) {
                break missingId;
            }

            id = R.id.tv_filter_start;
            NunitoTextView tvFilterStart = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterStart == null) {
                break missingId;
            }

            // The cast needs the layout's top element to be a ConstraintLayout; any other root
            // type fails here with a ClassCastException rather than the missing-view error.
            return new FragmentFilterListDialogBinding((ConstraintLayout) rootView, bottomView,
                    headBarLayout, seekControlLayout, confirmButton, filterContainer, filterSeek,
                    filterTabLayout, emptyViewLayout, loading, recoverButton, tvFilterEnd,
                    tvFilterStart);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name, so a missing
        // filter_seek gives a message ending in id/filter_seek.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
