/*
 * The tracking and crash-log part of the backend stand-in (see BackendServer). The page-view
 * tracking call (Utils.callArjunApi, sent to the config's arjun_tracking url): api/track records
 * its event, category, section and id, and api/tracks lists what was recorded. Crash reports
 * (CustomExceptionHandler, R.string.crash_log_url): api/crash_log keeps a posted form's filename
 * and stacktrace, and api/crash_logs lists the kept reports.
 */
package com.brivavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class TrackingRoutes {

    private final JsonArray tracks = new JsonArray();
    private final JsonArray crashLogs = new JsonArray();

    static void register(BackendServer s) {
        TrackingRoutes r = new TrackingRoutes();
        s.route("/api/track", (q, ex) -> r.track(q));
        s.route("/api/tracks", (q, ex) -> r.list(r.tracks));
        s.route("/api/crash_log", (q, ex) -> r.crashLog(q));
        s.route("/api/crash_logs", (q, ex) -> r.list(r.crashLogs));
    }

    /** One record per call; a call without an event is refused. */
    private synchronized JsonObject track(Map<String, String> q) {
        JsonObject answer = new JsonObject();
        if (UserStore.isBlank(q.get("event"))) {
            answer.addProperty("error", "No event");
            return answer;
        }
        tracks.add(BackendServer.toJson(q, "event", "category", "section", "id"));
        answer.addProperty("msg", "success");
        return answer;
    }

    /** Keeps a report with a stack trace; the app logs the answer text. */
    private synchronized String crashLog(Map<String, String> q) {
        if (UserStore.isBlank(q.get("stacktrace"))) return "Failed: no stacktrace";
        crashLogs.add(BackendServer.toJson(q, "filename", "stacktrace"));
        return "OK";
    }

    private synchronized JsonArray list(JsonArray records) {
        return records.deepCopy();
    }
}
