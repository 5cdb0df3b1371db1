/*
 * State for one browser tab: the tag that names it in BrowserManager, then either a URL or, for
 * new-window requests, a Message, plus an optional config.
 */
package com.telsavio.telsavio.ad.ui.browser.bean;

import android.os.Message;

import androidx.lifecycle.MutableLiveData;

public class BrowserTab {


    public String tag = null;
    public String url = null;
    public BrowserConfig config = null;
    public Message message = null;

    /**
     * Each tab gets its own LiveData objects, so observers attach per tab; the chrome client
     * writes progress and title here with setValue, which LiveData requires on the main thread.
     */
    public MutableLiveData<Integer> progress = new MutableLiveData<>();

    public MutableLiveData<String> title = new MutableLiveData<>();

    public MutableLiveData<String> urlLive = new MutableLiveData<>();

    public void setUrlLive(MutableLiveData<String> urlLive) {
        this.urlLive = urlLive;
    }

    public String getTag() {
        return tag;
    }

    public MutableLiveData<String> getUrlLive() {
        return urlLive;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setConfig(BrowserConfig config) {
        this.config = config;
    }

    public MutableLiveData<String> getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public MutableLiveData<Integer> getProgress() {
        return progress;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * Replacing a LiveData through a setter leaves observers of the old object without further
     * updates.
     */
    public void setTitle(MutableLiveData<String> title) {
        this.title = title;
    }

    public void setProgress(MutableLiveData<Integer> progress) {
        this.progress = progress;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public BrowserConfig getConfig() {
        return config;
    }
}
