package com.video.music.editor.maker.ui.activity

import com.bribeza.adapter.YoloAdapter

import java.util.ArrayList

/**
 * 适配器初始化
 */
val AdapterInitializer = { YoloAdapter(ArrayList<Any>()) }
