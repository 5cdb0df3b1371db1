/*
 * Plain holder for per-tab browser settings: a title, host, source and integer source type, with
 * no validation, all null or 0 until set.
 */
package com.telsavio.telsavio.ad.ui.browser.bean;

public class BrowserConfig {

    public int getSourceType() {
        return sourceType;
    }

    public int sourceType;

    public void setTitle(String title) {
        this.title = title;
    }

    public String title;

    public void setHost(String host) {
        this.host = host;
    }

    public String host;

    public String getHost() {
        return host;
    }


    public void setSource(String source) {
        this.source = source;
    }

    public String source;

    public String getSource() {
        return source;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getTitle() {
        return title;
    }


}
