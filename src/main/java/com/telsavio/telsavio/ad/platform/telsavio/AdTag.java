/*
 * Wraps a single final string field, fixed once at construction.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

public class AdTag {
    public final String tag;

    public AdTag() {
        tag = "";
    }
}
