/*
 * Part of the stand-in for the app's content server (see BackendServer): the comments page of a
 * story (R.string.vukkle_comments_path, opened by VukkleComments in a WebView). It stands in for
 * the hosted comments service: the page shows the title it is given and the comments of
 * newsextra.json for the story id, oldest first, or "No comments yet".
 */
package com.brivavan.stubserver;

import static com.brivavan.stubserver.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

class NewsExtraRoutes {

    private final JsonObject data;

    private NewsExtraRoutes() throws IOException {
        data = BackendServer.load("newsextra.json").getAsJsonObject();
    }

    static void register(BackendServer s) throws IOException {
        NewsExtraRoutes r = new NewsExtraRoutes();
        s.route("/comments", (q, ex) -> r.comments(q));
    }

    /** The comments page: ?url=&title=&id=&tags= as VukkleComments sends them. */
    private String comments(Map<String, String> q) {
        StringBuilder list = new StringBuilder();
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "story").equals(q.get("id"))) {
                list.append("<li><b>").append(html(str(c, "name"))).append("</b>: ").append(html(str(c, "text"))).append("</li>");
                n++;
            }
        }
        String title = html(q.get("title") == null ? "" : q.get("title"));
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + (n == 0 ? "No comments yet" : n + " comments") + "</p><ul>" + list + "</ul></body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
