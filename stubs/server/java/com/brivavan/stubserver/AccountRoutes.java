/*
 * Part of the stand-in for the app's content server (see BackendServer): accounts and My Garage.
 * Login, registration (form posts) and the token check go to the in-memory UserStore; each user's
 * garage (vehicles, their images and expenses by type) is kept in the user's data map. The demo
 * users, the expense types and the vehicle catalogue (names of the vehicles the app can pick) come
 * from garage.json. Multipart posts (add vehicle, add expense, upload image) are read here, their
 * "file[]" parts kept in memory and served back under /garage-img/<id>.
 */
package com.brivavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each route returns a JSON object whose "msg" is "success" or "failure". Routes that read or
 * change a garage first look up the user through s.user and return the login-again failure when no
 * user is found. Vehicle, expense, image and uploaded-file ids all come from the single lastId
 * counter, so they never clash within a run. Each new AccountRoutes starts the counter again at
 * 1001, and its garages are rebuilt from garage.json.
 */
class AccountRoutes {

    private final BackendServer s;
    private final JsonObject data;
    private final Map<String, byte[]> files = new HashMap<>();
    private int lastId = 1000;

    private AccountRoutes(BackendServer s) throws IOException {
        this.s = s;
        data = BackendServer.load("garage.json").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            s.users.register(str(u, "name"), str(u, "username"), str(u, "email"), str(u, "password"));
            UserStore.User user = s.users.findByUsername(str(u, "username"));
            for (JsonElement v : u.getAsJsonArray("vehicles")) {
                JsonObject in = v.getAsJsonObject();
                JsonObject vehicle = newVehicle(in, strings(in.getAsJsonArray("images")));
                for (JsonElement x : in.getAsJsonArray("expenses")) {
                    JsonObject ex = x.getAsJsonObject();
                    addExpense(vehicle, str(ex, "type"), str(ex, "date"), str(ex, "cost"), str(ex, "detail"),
                            str(ex, "otype"), strings(ex.getAsJsonArray("images")));
                }
                vehicles(user).add(vehicle);
            }
        }
    }

    static void register(BackendServer s) throws IOException {
        final AccountRoutes r = new AccountRoutes(s);
        s.route("/api/login", (q, ex) -> r.login(q));
        s.route("/api/register", (q, ex) -> r.register(q));
        s.route("/api/checktoken", (q, ex) -> s.user(q) == null ? fail(BackendServer.LOGIN_AGAIN) : ok());
        s.route("/api/garage", (q, ex) -> r.garage(q));
        s.route("/api/garage/expense-types", (q, ex) -> r.expenseTypes());
        s.route("/api/garage/expense/add", (q, ex) -> r.addExpense(r.multipart(q, ex)));
        s.route("/api/garage/expense/update", (q, ex) -> r.updateExpense(q));
        s.route("/api/garage/expense/delete", (q, ex) -> r.deleteExpense(q));
        s.route("/api/garage/vehicle/add", (q, ex) -> r.addVehicle(r.multipart(q, ex)));
        s.route("/api/garage/vehicle/update", (q, ex) -> r.updateVehicle(q));
        s.route("/api/garage/image/delete", (q, ex) -> r.deleteImage(q));
        s.route("/api/garage/image/upload", (q, ex) -> r.uploadImage(r.multipart(q, ex)));
        // "/garage-img/" is 12 characters long, so the rest of the path is the file id that keep
        // returned; an unknown id gives null.
        s.route("/garage-img/", (q, ex) -> r.file(ex.getRequestURI().getPath().substring(12)));
    }

    // ---- accounts ---------------------------------------------------------------------------

    /** Native login ("login": username and password), or a social one ("facebook"/"twitter": username is the account id). */
    private synchronized JsonObject login(Map<String, String> q) {
        String action = str(q, "action");
        String username = str(q, "username");
        String password = str(q, "password");
        // A social login here checks nothing with the service. Any non-empty id creates or reuses
        // a local account named action_id, and that account's stored password is then fed into the
        // ordinary login below to issue the token.
        if (action.equals("facebook") || action.equals("twitter")) {
            if (username.isEmpty()) return fail("Please fill all the fields");
            String name = action + "_" + username;
            if (s.users.findByUsername(name) == null) {
                s.users.register(name, name, name + "@" + action + ".example", "social-" + username);
            }
            password = s.users.findByUsername(name).password;
            username = name;
        } else if (!action.equals("login")) {
            return fail("Unknown action");
        }
        if (username.isEmpty() || password.isEmpty()) return fail("Please fill all the fields");
        String token = s.users.login(username, password);
        return token == null ? fail("Invalid username or password") : session(s.users.findByUsername(username), token);
    }

    private synchronized JsonObject register(Map<String, String> q) {
        String error = s.users.register(str(q, "name"), str(q, "username"), str(q, "email"), str(q, "password"));
        if (error != null) return fail(error);
        return session(s.users.findByUsername(str(q, "username")), s.users.login(str(q, "username"), str(q, "password")));
    }

    /** {"msg":"success","data":{user_token, user_id, user_name (the login name), user_email}}. */
    private static JsonObject session(UserStore.User u, String token) {
        JsonObject d = new JsonObject();
        d.addProperty("user_token", token);
        d.addProperty("user_id", u.id);
        d.addProperty("user_name", u.username);
        d.addProperty("user_email", u.email);
        JsonObject o = ok();
        o.add("data", d);
        return o;
    }

    // ---- garage -----------------------------------------------------------------------------

    /** MyGarage: the user's vehicles (CarAndBike keys), in the order added. */
    private synchronized JsonObject garage(Map<String, String> q) {
        UserStore.User u = s.user(q);
        if (u == null) return fail(BackendServer.LOGIN_AGAIN);
        JsonArray list = new JsonArray();
        for (JsonObject v : vehicles(u)) list.add(v.deepCopy());
        JsonObject d = new JsonObject();
        d.addProperty("user_id", u.id);
        d.add("vehicles", list);
        JsonObject o = ok();
        o.add("data", d);
        return o;
    }

    private JsonObject expenseTypes() {
        JsonArray types = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("expense_types")) {
            JsonObject t = new JsonObject();
            t.addProperty("id", str(e.getAsJsonObject(), "id"));
            t.addProperty("name", str(e.getAsJsonObject(), "name"));
            types.add(t);
        }
        JsonObject o = ok();
        o.add("expense_types", types);
        return o;
    }

    private synchronized JsonObject addVehicle(Map<String, String> q) {
        UserStore.User u = s.user(q);
        if (u == null) return fail(BackendServer.LOGIN_AGAIN);
        if (str(q, "vch_id").isEmpty()) return fail("Please select a vehicle");
        if (q.get("files").isEmpty()) return fail("Please add an image");
        JsonObject in = new JsonObject();
        for (String k : new String[]{"vch_id", "vch_type", "make_id", "model_id", "vch_pyear", "vch_condition", "vch_regno"}) {
            in.addProperty(k, str(q, k));
        }
        JsonObject v = newVehicle(in, files(q));
        vehicles(u).add(v);
        JsonObject o = ok();
        o.addProperty("uv_id", str(v, "uv_id"));
        return o;
    }

    private synchronized JsonObject updateVehicle(Map<String, String> q) {
        UserStore.User u = s.user(q);
        if (u == null) return fail(BackendServer.LOGIN_AGAIN);
        JsonObject v = vehicle(u, str(q, "uv_id"));
        if (v == null) return fail("Vehicle not found");
        v.addProperty("vch_pyear", str(q, "vch_pyear"));
        v.addProperty("vch_condition", str(q, "vch_condition"));
        v.getAsJsonArray("vch_details").get(0).getAsJsonObject().addProperty("value", str(q, "vch_regno"));
        return ok();
    }

    /** Adds the uploaded images to a vehicle (UPLOAD VEHICLE IMAGE). */
    private synchronized JsonObject uploadImage(Map<String, String> q) {
        UserStore.User u = s.user(q);
        if (u == null) return fail(BackendServer.LOGIN_AGAIN);
        JsonObject v = vehicle(u, str(q, "uv_id"));
        if (v == null) return fail("Vehicle not found");
        if (q.get("files").isEmpty()) return fail("Please add an image");
        for (String url : files(q)) v.getAsJsonArray("vch_image").add(image(url));
        return ok();
    }

    /** Deletes a vehicle or expense image by id; the last image of a vehicle stays. */
    private synchronized JsonObject deleteImage(Map<String, String> q) {
        UserStore.User u = s.user(q);
        if (u == null) return fail(BackendServer.LOGIN_AGAIN);
        String id = str(q, "img_id");
        for (JsonObject v : vehicles(u)) {
            List<JsonArray> lists = new ArrayList<>();
            lists.add(v.getAsJsonArray("vch_image"));
            for (JsonObject e : expenses(v)) lists.add(e.getAsJsonArray("image"));
            for (int l = 0; l < lists.size(); l++) {
                for (Iterator<JsonElement> it = lists.get(l).iterator(); it.hasNext(); ) {
                    if (str(it.next().getAsJsonObject(), "id").equals(id)) {
                        // List 0 is always the vehicle's own image list. Refusing to remove its
                        // only image keeps vch_image non-empty, as addVehicle requires when a
                        // vehicle is created. Expense image lists may become empty.
                        if (l == 0 && lists.get(0).size() == 1) return fail("A vehicle keeps at least one image");
                        it.remove();
                        return ok();
                    }
                }
            }
        }
        return fail("Image not found");
    }

    private synchronized JsonObject addExpense(Map<String, String> q) {
        UserStore.User u = s.user(q);
        if (u == null) return fail(BackendServer.LOGIN_AGAIN);
        JsonObject v = vehicle(u, str(q, "uv_id"));
        if (v == null) return fail("Vehicle not found");
        if (group(str(q, "expn_type")) == null) return fail("Unknown expense type");
        if (!isNumber(str(q, "expn_expense"))) return fail("Please enter the cost");
        addExpense(v, str(q, "expn_type"), str(q, "expn_date"), str(q, "expn_expense"), str(q, "expn_detail"),
                str(q, "expn_otype"), files(q));
        return ok();
    }

    /** UPDATE EXPENSE: new values, and a new group when the type changes. */
    private synchronized JsonObject updateExpense(Map<String, String> q) {
        UserStore.User u = s.user(q);
        if (u == null) return fail(BackendServer.LOGIN_AGAIN);
        String group = group(str(q, "expn_type"));
        if (group == null) return fail("Unknown expense type");
        if (!isNumber(str(q, "expn_expense"))) return fail("Please enter the cost");
        for (JsonObject v : vehicles(u)) {
            JsonObject exp = v.getAsJsonObject("expense");
            for (String g : new String[]{"fuel", "service", "miscellaneous"}) {
                for (Iterator<JsonElement> it = exp.getAsJsonArray(g).iterator(); it.hasNext(); ) {
                    JsonObject e = it.next().getAsJsonObject();
                    if (!str(e, "expn_id").equals(str(q, "expn_id"))) continue;
                    e.addProperty("expn_date", str(q, "expn_date"));
                    e.addProperty("expn_expense", str(q, "expn_expense"));
                    e.addProperty("expn_detail", str(q, "expn_detail"));
                    e.addProperty("expn_otype", str(q, "expn_otype"));
                    // The expense is moved only after its fields have been updated. Returning
                    // straight after it.remove() and add means the iterator is never advanced over
                    // the changed list.
                    if (!g.equals(group)) {
                        it.remove();
                        exp.getAsJsonArray(group).add(e);
                    }
                    return ok();
                }
            }
        }
        return fail("Expense not found");
    }

    private synchronized JsonObject deleteExpense(Map<String, String> q) {
        UserStore.User u = s.user(q);
        if (u == null) return fail(BackendServer.LOGIN_AGAIN);
        for (JsonObject v : vehicles(u)) {
            for (String g : new String[]{"fuel", "service", "miscellaneous"}) {
                for (Iterator<JsonElement> it = v.getAsJsonObject("expense").getAsJsonArray(g).iterator(); it.hasNext(); ) {
                    if (str(it.next().getAsJsonObject(), "expn_id").equals(str(q, "expn_id"))) {
                        it.remove();
                        return ok();
                    }
                }
            }
        }
        return fail("Expense not found");
    }

    private synchronized byte[] file(String id) {
        return files.get(id);
    }

    // ---- records ----------------------------------------------------------------------------

    /** A CarAndBike from the picked catalogue vehicle and the form values (vch_id, vch_pyear, ...). */
    private JsonObject newVehicle(JsonObject in, List<String> imageUrls) {
        JsonObject cat = null;
        for (JsonElement e : data.getAsJsonArray("catalogue")) {
            if (str(e.getAsJsonObject(), "vch_id").equals(str(in, "vch_id"))) cat = e.getAsJsonObject();
        }
        if (cat == null) cat = variant(str(in, "vch_id"));
        JsonObject v = new JsonObject();
        v.addProperty("uv_id", String.valueOf(++lastId));
        v.addProperty("vch_id", str(in, "vch_id"));
        v.addProperty("vch_name", cat != null ? str(cat, "name") : "Vehicle " + str(in, "vch_id"));
        v.addProperty("vch_make_id", cat != null ? str(cat, "make_id") : str(in, "make_id"));
        v.addProperty("vch_model_id", cat != null ? str(cat, "model_id") : str(in, "model_id"));
        v.addProperty("vch_pyear", str(in, "vch_pyear"));
        v.addProperty("vch_condition", str(in, "vch_condition"));
        v.addProperty("vch_entry_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        v.addProperty("vch_type", cat != null ? str(cat, "type") : str(in, "vch_type"));
        JsonArray details = new JsonArray();
        JsonObject reg = new JsonObject();
        reg.addProperty("value", str(in, "vch_regno"));
        details.add(reg);
        v.add("vch_details", details);
        JsonArray images = new JsonArray();
        for (String url : imageUrls) images.add(image(url));
        v.add("vch_image", images);
        JsonObject exp = new JsonObject();
        for (String g : new String[]{"fuel", "service", "miscellaneous"}) exp.add(g, new JsonArray());
        v.add("expense", exp);
        return v;
    }

    /**
     * A vehicle picked through the app's make/model/variant screens: its variant in the cars and
     * bikes catalogue (CatalogueRoutes), as a catalogue entry; else null.
     */
    private JsonObject variant(String id) {
        for (String type : new String[]{"cars", "bikes"}) {
            for (JsonObject model : s.catalogue.models(type)) {
                JsonObject var = CatalogueRoutes.findVariant(model, id), make = s.catalogue.makeOf.get(model);
                if (var == null) continue;
                JsonObject c = new JsonObject();
                c.addProperty("name", str(make, "name") + " " + str(model, "name") + " " + str(var, "name"));
                c.addProperty("type", type.equals("cars") ? "car" : "bike");
                c.addProperty("make_id", str(make, "id"));
                c.addProperty("model_id", str(model, "id"));
                return c;
            }
        }
        return null;
    }

    /** An ExpenseDetailModel added to the vehicle's group of the type. */
    private void addExpense(JsonObject v, String type, String date, String cost, String detail, String otype, List<String> imageUrls) {
        JsonObject e = new JsonObject();
        e.addProperty("expn_id", String.valueOf(++lastId));
        e.addProperty("expn_otype", otype);
        e.addProperty("expn_date", date);
        e.addProperty("expn_expense", cost);
        e.addProperty("expn_detail", detail);
        JsonArray images = new JsonArray();
        for (String url : imageUrls) images.add(image(url));
        e.add("image", images);
        v.getAsJsonObject("expense").getAsJsonArray(group(type)).add(e);
    }

    /** {id, url}; a colour name from the data set becomes a placeholder image. */
    private JsonObject image(String url) {
        JsonObject i = new JsonObject();
        i.addProperty("id", String.valueOf(++lastId));
        // Only a string of exactly six lowercase hex digits is rewritten to a {base}img/ path. Any
        // other value, such as an uploaded file URL, is stored unchanged.
        i.addProperty("url", url.matches("[0-9a-f]{6}") ? "{base}img/" + url + ".png?w=640&h=360" : url);
        return i;
    }

    private String group(String typeId) {
        for (JsonElement e : data.getAsJsonArray("expense_types")) {
            if (str(e.getAsJsonObject(), "id").equals(typeId)) return str(e.getAsJsonObject(), "group");
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> vehicles(UserStore.User u) {
        List<JsonObject> list = (List<JsonObject>) u.data.get("vehicles");
        if (list == null) u.data.put("vehicles", list = new ArrayList<>());
        return list;
    }

    private static JsonObject vehicle(UserStore.User u, String uvId) {
        for (JsonObject v : vehicles(u)) if (str(v, "uv_id").equals(uvId)) return v;
        return null;
    }

    private static List<JsonObject> expenses(JsonObject v) {
        List<JsonObject> list = new ArrayList<>();
        for (String g : new String[]{"fuel", "service", "miscellaneous"}) {
            for (JsonElement e : v.getAsJsonObject("expense").getAsJsonArray(g)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The stored URLs of the request's uploaded files (ids joined with "," under "files"). */
    private List<String> files(Map<String, String> q) {
        List<String> urls = new ArrayList<>();
        for (String id : q.get("files").split(",")) if (!id.isEmpty()) urls.add(s.base + "garage-img/" + id);
        return urls;
    }

    // ---- multipart --------------------------------------------------------------------------

    /**
     * Adds the text parts of a multipart/form-data body to q, keeps its file parts (under ids
     * joined with "," in q's "files") and returns q.
     */
    private Map<String, String> multipart(Map<String, String> q, HttpExchange ex) throws IOException {
        q.put("files", "");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return q;
        // For the header "multipart/form-data; boundary=\"xyz\"; charset=x", quotes are dropped
        // and the value is cut at the first ";". That gives the delimiter "--xyz".
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = BackendServer.readAll(ex.getRequestBody());
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(boundary);
        while (pos >= 0) {
            int start = pos + boundary.length();
            // A delimiter followed by "--" closes the body. A part with no header end or no
            // following delimiter also stops the loop, so any parts read before it are kept.
            if (text.startsWith("--", start)) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + boundary, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = text.substring(start, headEnd);
            String name = attr(head, "name");
            if (head.contains("filename=")) {
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
                String id = keep(content);
                q.put("files", q.get("files").isEmpty() ? id : q.get("files") + "," + id);
            } else if (name != null) {
                // The app sends spaces in the expense texts as %20.
                q.put(name, new String(body, headEnd + 4, next - headEnd - 4, StandardCharsets.UTF_8).replace("%20", " "));
            }
            // Stepping over the CRLF before the next delimiter puts pos on that delimiter for the
            // next loop pass.
            pos = next + 2;
        }
        return q;
    }

    private synchronized String keep(byte[] content) {
        String id = String.valueOf(++lastId);
        files.put(id, content);
        return id;
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("msg", "success");
        return o;
    }

    /** {"msg":"failure","error":...}: the app reads "error" only when "msg" is there. */
    private static JsonObject fail(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", "failure");
        o.addProperty("error", error);
        return o;
    }

    private static boolean isNumber(String v) {
        return v.trim().matches("\\d+(\\.\\d+)?");
    }

    private static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    private static String str(JsonObject o, String key) {
        return BackendServer.str(o, key);
    }

    private static String str(Map<String, String> q, String key) {
        return q.get(key) == null ? "" : q.get(key).trim();
    }
}
