/*
 * Part of the stand-in for the app's content server (see BackendServer): the settings pages and the
 * notification hub, computed from settings.json. "About Overdrive" (api/about) answers the about,
 * terms and privacy texts that AboutUsActivity shows; "Notification Hub" (api/notifications) answers
 * the sent notifications, newest first, one page (&page=N) at a time, with the keys of
 * NotificationHubResponseModel and NotificationHubItem.
 */
package com.brivavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class SettingsRoutes {

    private final BackendServer s;
    private final JsonObject data;
    private final List<JsonObject> notifications = new ArrayList<>();

    private SettingsRoutes(BackendServer s) throws IOException {
        this.s = s;
        data = BackendServer.load("settings.json").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("notifications")) notifications.add(e.getAsJsonObject());
        Collections.sort(notifications, (a, b) -> BackendServer.str(b, "date").compareTo(BackendServer.str(a, "date")));
    }

    static void register(BackendServer s) throws IOException {
        SettingsRoutes r = new SettingsRoutes(s);
        s.route("/api/about", (q, ex) -> r.about());
        s.route("/api/notifications", (q, ex) -> r.notifications(q));
    }

    /** The three texts (HTML body fragments) under the keys AboutUsActivity reads. */
    private JsonObject about() {
        JsonObject o = new JsonObject();
        o.addProperty("msg", "success");
        for (String key : new String[] {"about", "terms", "privacy"}) o.addProperty(key, BackendServer.str(data, key));
        return o;
    }

    /** NotificationHubResponseModel: one page; its page total is "totalpage" and its count "length". */
    private JsonObject notifications(Map<String, String> q) {
        JsonObject model = BackendServer.paged(notifications, BackendServer.intParam(q, "page"), data.get("page_size").getAsInt(), true);
        model.addProperty("totalpage", model.get("total_page").getAsInt());
        model.addProperty("length", String.valueOf(notifications.size()));
        model.addProperty("type", "notification");
        JsonArray node = new JsonArray();
        for (JsonElement n : model.remove("items").getAsJsonArray()) node.add(item(n.getAsJsonObject()));
        model.add("node", node);
        return model;
    }

    /** NotificationHubItem keys; an item opens (STATUS 1) when it names a post and a known type. */
    private JsonObject item(JsonObject n) {
        String category = BackendServer.str(n, "category");
        String postId = BackendServer.str(n, "post_id");
        JsonObject feeds = data.getAsJsonObject("feeds");
        String feed = BackendServer.str(feeds, category);
        String color = BackendServer.str(n, "color");
        JsonObject o = new JsonObject();
        o.addProperty("ID", BackendServer.str(n, "id"));
        o.addProperty("MESSAGE", BackendServer.str(n, "message"));
        o.addProperty("POST_ID", postId);
        o.addProperty("POST_TYPE", BackendServer.str(n, "type"));
        o.addProperty("CATEGORY", category);
        o.addProperty("RSS_URL", feed);
        o.addProperty("SHARING_URL", category.equals("news") ? s.base + "news/" + postId : feed.isEmpty() ? s.base : feed + postId);
        o.addProperty("NOTIFICATION_TSTAMP", shown(BackendServer.str(n, "date")));
        o.addProperty("IMAGE_URL", color.isEmpty() ? "" : s.base + "img/" + color + ".png?w=640&h=360");
        o.addProperty("STATUS", postId.isEmpty() || feed.isEmpty() ? 0 : 1);
        return o;
    }

    private static String shown(String date) {
        try {
            return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
