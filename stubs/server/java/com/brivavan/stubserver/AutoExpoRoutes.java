/*
 * The Auto Expo part of the backend stand-in (see BackendServer): the AUTO EXPO feed
 * (AutoExpoResponseModel) from autoexpo.json. Each feed entry names a news story, review, photo
 * gallery or video of the other data files by type and id; its title, date and picture come from
 * there, and its rss_url + post_id is that item's existing route (api/story, api/reviews/story,
 * api/photo, api/video). Newest first, paged with &p=N; &type= picks a section (news, review(s),
 * photo(s), video(s); empty: all). status 1 marks an entry the app may open.
 */
package com.brivavan.stubserver;

import static com.brivavan.stubserver.BackendServer.intParam;
import static com.brivavan.stubserver.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class AutoExpoRoutes {

    private final BackendServer s;
    private final JsonObject data;
    /** Each feed entry as a row of AutoExpoItem keys with its type, newest first. */
    private final List<JsonObject> rows = new ArrayList<>();

    private AutoExpoRoutes(BackendServer s) throws IOException {
        this.s = s;
        this.data = BackendServer.load("autoexpo.json").getAsJsonObject();
        Map<String, JsonElement> files = new HashMap<>();
        JsonObject sources = data.getAsJsonObject("sources");
        for (JsonElement e : data.getAsJsonArray("feed")) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject source = sources.getAsJsonObject(str(entry, "type"));
            if (!files.containsKey(str(source, "file"))) files.put(str(source, "file"), BackendServer.load(str(source, "file")));
            JsonObject item = BackendServer.find(files.get(str(source, "file")).getAsJsonObject().getAsJsonArray(str(source, "list")), str(entry, "id"));
            if (item != null) rows.add(row(entry, source, item));
        }
        Collections.sort(rows, (a, b) -> str(b, "post_date").compareTo(str(a, "post_date")));
    }

    static void register(BackendServer s) throws IOException {
        final AutoExpoRoutes a = new AutoExpoRoutes(s);
        s.route("/api/autoexpo", (q, ex) -> a.feed(q));
    }

    /** One page of the feed, or of one section of it. */
    private JsonObject feed(Map<String, String> q) {
        String section = q.get("type") == null ? "" : q.get("type").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : rows) {
            String type = str(r, "post_type");
            // "news" and "review", "reviews", "photo", "photos"... all pick their type
            if (section.isEmpty() || section.startsWith(type.substring(0, type.length() - 1))) found.add(r);
        }
        JsonObject model = BackendServer.paged(found, intParam(q, "p"), data.get("page_size").getAsInt(), true);
        model.add("node", model.remove("items"));
        return model;
    }

    /** AutoExpoItem keys of a feed entry, from the item it names. */
    private JsonObject row(JsonObject entry, JsonObject source, JsonObject item) {
        String color = item.has("color") ? str(item, "color")
                : item.getAsJsonArray("pictures").get(0).getAsJsonArray().get(0).getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("post_id", str(item, "id"));
        o.addProperty("title", str(item, "title"));
        o.addProperty("post_date", str(item, "date"));
        o.addProperty("post_type", str(entry, "type"));
        o.addProperty("img_url", s.img(color, 640, 360));
        o.addProperty("rss_url", s.base + str(source, "url"));
        o.addProperty("status", String.valueOf(entry.get("status").getAsInt()));
        return o;
    }
}
