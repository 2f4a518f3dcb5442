/*
 * Part of the stand-in for the app's content server (see BackendServer): a plain stand-in of
 * Twitter's OAuth 1.0a sign-in and user endpoints, as twitter4j calls them (pointed here by
 * src/main/resources/twitter4j.properties). Twitter is a sign-in service that can't be had, so:
 * request_token hands out a request token for the app's consumer key and keeps its callback;
 * the authenticate page shows one "Sign in as" link per test account of
 * social.json, each leading to the callback with the token and a verifier for that account, and
 * a Cancel link leading to it with "denied";
 * access_token trades token and verifier for an access token of the account (user_id,
 * screen_name); users/show answers the account as a user object.
 * Signatures are not checked. The Facebook sign-in is a client-side stand-in (stubs/java).
 */
package com.brivavan.stubserver;

import static com.brivavan.stubserver.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SocialRoutes {

    private final JsonObject twitter;
    /** Request token -> {secret, callback}. */
    private final Map<String, String[]> requests = new HashMap<>();
    /** Verifier -> {request token, account id}. */
    private final Map<String, String[]> verifiers = new HashMap<>();
    /** Access token -> account id. */
    private final Map<String, String> accessTokens = new HashMap<>();

    private SocialRoutes() throws IOException {
        twitter = BackendServer.load("social.json").getAsJsonObject().getAsJsonObject("twitter");
    }

    static void register(BackendServer s) throws IOException {
        final SocialRoutes r = new SocialRoutes();
        s.route("/twitter/oauth/request_token", (q, ex) -> r.requestToken(q, oauth(ex)));
        s.route("/twitter/oauth/authenticate", (q, ex) -> r.signInPage(q.get("oauth_token")));
        s.route("/twitter/oauth/access_token", (q, ex) -> r.accessToken(q, oauth(ex)));
        s.route("/twitter/1.1/users/show.json", (q, ex) -> r.signedIn(oauth(ex)) == null ? null : r.user(q.get("user_id")));
    }

    /** oauth_token=..&oauth_token_secret=..&oauth_callback_confirmed=true; null for another app's key. */
    private synchronized String requestToken(Map<String, String> q, Map<String, String> oauth) {
        if (!str(twitter, "consumer_key").equals(oauth.get("oauth_consumer_key"))) return null;
        String callback = q.containsKey("oauth_callback") ? q.get("oauth_callback") : oauth.get("oauth_callback");
        if (callback == null || callback.isEmpty()) return null;
        String token = newToken(), secret = newToken();
        requests.put(token, new String[]{secret, callback});
        return "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true";
    }

    /** The sign-in page of a request token: a link per account back to the app's callback. */
    private synchronized String signInPage(String token) {
        String[] req = token == null ? null : requests.get(token);
        if (req == null) return null;
        StringBuilder page = new StringBuilder("<html><head><title>Sign in</title></head><body><h1>Authorize the app to use your account?</h1>");
        for (JsonElement e : twitter.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            String verifier = newToken();
            verifiers.put(verifier, new String[]{token, str(u, "id")});
            String url = req[1] + (req[1].contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + verifier;
            page.append("<p><a id=\"allow\" href=\"").append(url).append("\">Sign in as @").append(str(u, "screen_name"))
                    .append("</a></p>");
        }
        String cancel = req[1] + (req[1].contains("?") ? "&" : "?") + "denied=" + token;
        return page.append("<p><a href=\"").append(cancel).append("\">Cancel</a></p></body></html>").toString();
    }

    /** oauth_token=..&oauth_token_secret=..&user_id=..&screen_name=..; each verifier serves once. */
    private synchronized String accessToken(Map<String, String> q, Map<String, String> oauth) {
        String verifier = q.containsKey("oauth_verifier") ? q.get("oauth_verifier") : oauth.get("oauth_verifier");
        String[] v = verifier == null ? null : verifiers.get(verifier);
        if (v == null || !v[0].equals(oauth.get("oauth_token"))) return null;
        verifiers.remove(verifier);
        requests.remove(v[0]);
        String token = v[1] + "-" + newToken();
        accessTokens.put(token, v[1]);
        return "oauth_token=" + token + "&oauth_token_secret=" + newToken() + "&user_id=" + v[1]
                + "&screen_name=" + str(BackendServer.find(twitter.getAsJsonArray("users"), v[1]), "screen_name");
    }

    /** The account id of the request's access token, or null. */
    private synchronized String signedIn(Map<String, String> oauth) {
        return oauth.get("oauth_token") == null ? null : accessTokens.get(oauth.get("oauth_token"));
    }

    /** A user object with the keys twitter4j reads; null for an unknown account. */
    private JsonObject user(String id) {
        JsonObject a = BackendServer.find(twitter.getAsJsonArray("users"), id);
        if (a == null) return null;
        JsonObject u = new JsonObject();
        u.addProperty("id", a.get("id").getAsLong());
        u.addProperty("id_str", str(a, "id"));
        u.addProperty("name", str(a, "name"));
        u.addProperty("screen_name", str(a, "screen_name"));
        u.addProperty("location", str(a, "location"));
        u.addProperty("description", str(a, "description"));
        u.addProperty("profile_image_url", "{base}img/" + str(a, "color") + ".png?w=48&h=48");
        u.addProperty("profile_image_url_https", "{base}img/" + str(a, "color") + ".png?w=48&h=48");
        u.addProperty("created_at", str(a, "created_at"));
        u.addProperty("protected", false);
        u.addProperty("verified", false);
        return u;
    }

    /** The parameters of the request's "Authorization: OAuth k="v", ..." header, decoded. */
    private static Map<String, String> oauth(HttpExchange ex) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("OAuth ")) return map;
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
        while (m.find()) map.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
        return map;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
