/*
 * Static holder for a country-code list, an enabled flag and a status text, with a four-code
 * default list when no list is set.
 */
package com.telsavio.handler;

import java.util.ArrayList;
import java.util.List;

public class ConnectState {

    public static List<String> countryCodes;
    public static boolean enabled;
    public static String statusText = "";

    /**
     * A null list is ignored and keeps the previous value. An empty list is stored, but
     * getCountryCodes then still returns the default.
     */
    public static void setCountryCodes(List<String> list) {
        if (list == null) {
            return;
        }
        countryCodes = list;
    }

    public static void setStatusText(String text) {
        ConnectState.statusText = text;
    }

    /**
     * Builds a new default list on each call while the stored list is unset or empty. A stored
     * list is returned itself, so edits by callers change the shared state.
     */
    public static List<String> getCountryCodes() {
        if (countryCodes == null || countryCodes.size() == 0) {
            return new ArrayList<String>() {{
                add("US");
                add("UK");
                add("JP");
                add("CA");
            }};
        }
        return countryCodes;
    }

    public static void setEnabled(boolean enabled) {
        ConnectState.enabled = enabled;
    }

    public static String getStatusText() {
        return statusText;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
