/*
 * JSON reply wrapper in which code 0 means success and msg holds the error text.
 */
package com.evveza.adsdk.core.d;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseData extends JSONObject {
    public ResponseData(String json) throws JSONException {
        super(json);
    }

    public final boolean isSuccess() {
        // A missing code becomes -1, so {"msg":"x"} counts as a failure.
        return optInt("code", -1) == 0;
    }

    public final String getMessage() {
        return optString("msg");
    }

    @Override
    public final JSONArray getJSONArray(String name) {
        // Returns null instead of throwing when the key is absent or not an array.
        return optJSONArray(name);
    }
}
