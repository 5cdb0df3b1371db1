/*
 * Response handler that runs its callbacks on the main looper. After trimming and JSONObjectEx's
 * start check, a body beginning with "{" or "[" is parsed to a JSON value; otherwise the string
 * itself is returned.
 */
package com.alvaza.base.net;

import android.os.Looper;

import com.alvaza.base.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONTokener;

public class JsonHttpResHandler extends JsonHttpResponseHandler {

	public JsonHttpResHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public Object parseResponse(String rawJsonData) throws JSONException {
		Object result = null;
		rawJsonData = JSONObjectEx.checkJsonStringStart(rawJsonData.trim());
		if (rawJsonData.startsWith("{") || rawJsonData.startsWith("[")) {
			result = new JSONTokener(rawJsonData).nextValue();
		}
		if (result == null) {
			result = rawJsonData;
		}
		return result;
	}
}
