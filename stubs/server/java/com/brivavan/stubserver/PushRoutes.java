/*
 * The push and deep-link part of the backend stand-in (see BackendServer). Token registration
 * (R.string.push_token_url, called by SplashActivity through Utils and by FirebaseRegistration):
 * api/add_token records the device token with its device type, app and device id and answers "OK",
 * or an error text without a token; api/tokens lists what was recorded. The link feed
 * (R.string.deep_link_feed_url, called by AppIndexingActivity): api/feed takes the web link at the
 * end of its url parameter (after "query="), picks the content route by the link's first path
 * segment (push.json "feeds") and the item id from the digits ending the link, and answers that
 * route's JSON.
 */
package com.brivavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PushRoutes {

    private final BackendServer s;
    private final JsonObject feeds;
    private final Map<String, JsonObject> tokens = new LinkedHashMap<>();

    private PushRoutes(BackendServer s) throws IOException {
        this.s = s;
        feeds = BackendServer.load("push.json").getAsJsonObject().getAsJsonObject("feeds");
    }

    static void register(BackendServer s) throws IOException {
        PushRoutes r = new PushRoutes(s);
        s.route("/api/add_token", (q, ex) -> r.addToken(q));
        s.route("/api/tokens", (q, ex) -> r.tokens());
        s.route("/api/feed", (q, ex) -> r.feed(q.get("url")));
    }

    /** One record per token (a later registration of the same token replaces it). */
    private synchronized String addToken(Map<String, String> q) {
        String token = q.get("dt");
        if (token == null || token.trim().isEmpty() || token.equals("null")) return "Failed: no device token";
        tokens.put(token, BackendServer.toJson(q, "dt", "dtype", "app", "t_uid"));
        return "OK";
    }

    private synchronized JsonArray tokens() {
        JsonArray a = new JsonArray();
        for (JsonObject o : tokens.values()) a.add(o);
        return a;
    }

    /** The content of a web link such as http://host/news/some-title-101, from the route its category names. */
    private JsonElement feed(String url) {
        String link = url == null || !url.contains("query=") ? "" : url.substring(url.indexOf("query=") + 6);
        String[] parts = link.split("/");
        Matcher id = Pattern.compile("(\\d+)/?$").matcher(link);
        String route = parts.length > 3 ? BackendServer.str(feeds, parts[3].toLowerCase(Locale.ROOT)) : "";
        if (!route.isEmpty() && id.find()) {
            try (InputStream in = new URL(s.base + route + id.group(1)).openStream()) {
                return JsonParser.parseString(new String(BackendServer.readAll(in), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // the item is not in the data set (its route answered 404)
            }
        }
        JsonObject err = new JsonObject();
        err.addProperty("error", "No content for this link");
        return err;
    }
}
