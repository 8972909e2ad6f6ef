// Stand-in for the feedback SDK's reply model: one reply of a feedback thread, read from its JSON
// form {"threadId": id, "time": ms since 1970 (optional), "status": "Sent" | "Sending" | "Fail"}.
package com.dramenia.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Reply {
    public String threadId;
    public Date time;
    public ReplyStatus status = ReplyStatus.Sent;

    public Reply(JSONObject json) throws JSONException {
        threadId = json.getString("threadId");
        time = json.has("time") ? new Date(json.getLong("time")) : null;
        String state = json.optString("status", ReplyStatus.Sent.name());
        for (ReplyStatus s : ReplyStatus.values()) {
            if (s.name().equals(state)) {
                status = s;
            }
        }
    }
}
