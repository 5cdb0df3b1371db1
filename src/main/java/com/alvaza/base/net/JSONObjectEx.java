/*
 * Adds nothing to JSONObject but a parsing constructor; text that is not a valid JSON object
 * throws JSONException.
 */
package com.alvaza.base.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object parsed from the text of a resource's config file.
 */
public class JSONObjectEx extends JSONObject {

    public JSONObjectEx(String json) throws JSONException {
        super(json);
    }
}
