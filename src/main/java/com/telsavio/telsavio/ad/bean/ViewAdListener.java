/*
 * An AdListener that holds its view only weakly, so getView returns null once the view is
 * collected.
 */
package com.telsavio.telsavio.ad.bean;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import java.lang.ref.WeakReference;

public class ViewAdListener extends AdListener {

    public final WeakReference<View> viewRef;

    public ViewAdListener(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public View getView() {
        return viewRef.get();
    }
}
