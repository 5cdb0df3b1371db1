/*
 * Holds one final text field that the only constructor sets to empty.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

public class PushTextHolder {

    public final String text;

    public PushTextHolder () {
        text = "";
    }
}
