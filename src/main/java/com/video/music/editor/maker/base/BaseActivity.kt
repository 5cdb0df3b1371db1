/*
 * Template-method base for activities: onCreate drives a fixed sequence of empty hooks that
 * subclasses override. The layout id goes to AppCompatActivity's constructor, which sets it as the
 * content view during super.onCreate.
 */
package com.video.music.editor.maker.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: runs initWindow, sets the content view from the given layout, then
 * runs the hooks init, initView, initListener and initData once the activity is created, then
 * showLoading, preloadAds and onInitFinished.
 */
abstract class BaseActivity(@LayoutRes contentLayoutId: Int) : AppCompatActivity(contentLayoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // initWindow has to run before super.onCreate, because window features and transitions
        // must be requested before the content view is set from the layout id.
        initWindow()
        super.onCreate(savedInstanceState)
        // The hooks run after super.onCreate, so the content view already exists when initView
        // looks up views. savedInstanceState is null on a first creation.
        init(savedInstanceState)
        initView(savedInstanceState)
        initListener()
        initData()
        showLoading()
        preloadAds()
        onInitFinished()
    }

    /** Runs before the content view is set (window flags, transitions). */
    open fun initWindow() {
    }

    open fun init(savedInstanceState: Bundle?) {
    }

    /** Shows the page's loading state and starts loading its data. */
    open fun showLoading() {
    }

    open fun preloadAds() {
    }

    open fun onInitFinished() {
    }

    open fun initView(savedInstanceState: Bundle?) {
    }

    open fun initListener() {
    }

    open fun initData() {
    }
}
