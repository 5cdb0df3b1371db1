/*
 * Builds the fixed list of filter choices, each pairing a localized name from string resources
 * with a preview image from mipmap resources. The name and icon variables are reused and
 * overwritten for every entry, so each FilterItem must be created before the next pair is loaded.
 */
package com.video.music.editor.maker.model

import android.content.Context

import androidx.core.content.ContextCompat

import com.video.music.editor.maker.R

import java.util.ArrayList

/**
 * Returns eleven items in a fixed order with the none filter first, so a caller selecting by
 * position maps index 0 to no filter and index 10 to diamond; inserting an entry shifts every
 * later index.
 */
fun filterItems(context: Context): List<FilterItem> {
    val result = ArrayList<FilterItem>()

    var name = context.getString(R.string.filter_none)
    // getDrawable returns a nullable drawable, so a FilterItem can receive a null icon if the
    // resource cannot be loaded.
    var icon = ContextCompat.getDrawable(context, R.mipmap.cat_img_filter_none)

    val item0 = FilterItem(name, icon)
    result.add(item0)

    name = context.getString(R.string.filter_bright)
    icon = ContextCompat.getDrawable(context, R.mipmap.cat_img_filter_bright)
    val item1 = FilterItem(name, icon)
    result.add(item1)

    name = context.getString(R.string.filter_story)
    icon = ContextCompat.getDrawable(context, R.mipmap.cat_img_filter_story)
    val item2 = FilterItem(name, icon)
    result.add(item2)

    name = context.getString(R.string.filter_natural)
    icon = ContextCompat.getDrawable(context, R.mipmap.cat_img_filter_natural)
    val item3 = FilterItem(name, icon)
    result.add(item3)

    name = context.getString(R.string.filter_warm)
    icon = ContextCompat.getDrawable(context, R.mipmap.cat_img_filter_warm)
    val item4 = FilterItem(name, icon)
    result.add(item4)

    name = context.getString(R.string.filter_dew)
    icon = ContextCompat.getDrawable(context, R.mipmap.cat_img_filter_dew)
    val item5 = FilterItem(name, icon)
    result.add(item5)

    name = context.getString(R.string.filter_pink)
    icon = ContextCompat.getDrawable(context, R.mipmap.cat_img_filter_pink)
    val item6 = FilterItem(name, icon)
    result.add(item6)

    name = context.getString(R.string.filter_dark)
    icon = ContextCompat.getDrawable(context, R.mipmap.cat_img_filter_dark)
    val item7 = FilterItem(name, icon)
    result.add(item7)

    name = context.getString(R.string.filter_memo)
    icon = ContextCompat.getDrawable(context, R.mipmap.cat_img_filter_memo)
    val item8 = FilterItem(name, icon)
    result.add(item8)

    name = context.getString(R.string.filter_ginkgo)
    icon = ContextCompat.getDrawable(context, R.mipmap.cat_img_filter_ginkgo)
    val item9 = FilterItem(name, icon)
    result.add(item9)

    name = context.getString(R.string.filter_diamond)
    icon = ContextCompat.getDrawable(context, R.mipmap.cat_img_filter_diamond)
    val item10 = FilterItem(name, icon)
    result.add(item10)

    return result
}
