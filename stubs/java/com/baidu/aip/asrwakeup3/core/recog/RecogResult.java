// Stand-in for the Baidu speech recognition demo "core" module (com.baidu.aip.asrwakeup3.core; a speech engine, not to be had):
// one recognition result and its JSON.
package com.baidu.aip.asrwakeup3.core.recog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The recognizer's answer: the recognized text(s), partial or final, or an error. */
public class RecogResult {
    private final String origalJson;

    private RecogResult(String origalJson) {
        this.origalJson = origalJson;
    }

    static RecogResult of(String type, String text, int error, String desc) {
        try {
            JSONObject o = new JSONObject();
            o.put("result_type", type);
            o.put("results_recognition", new JSONArray().put(text == null ? "" : text));
            o.put("best_result", text == null ? "" : text);
            o.put("error", error);
            o.put("desc", desc);
            return new RecogResult(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOrigalJson() {
        return origalJson;
    }
}
