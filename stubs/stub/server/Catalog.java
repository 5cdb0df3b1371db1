// Stand-in server's data and state: the catalog read from stub/server/data, counts, likes and what was posted.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/** Answers one request: the payload that goes under "data" of the envelope. */
final class Catalog {

    static final class NotFound extends RuntimeException {
        NotFound(String msg) {
            super(msg);
        }
    }

    /** A request the server turns down: sent with this error code in the envelope. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final String DATA = "/stub/server/data/";
    private static final String FILES = "files/";

    private final String baseUrl;
    private final JsonObject data;
    private final Map<String, int[]> counts = new HashMap<>(); // template id -> use, share, export, like, view
    private final Map<String, Integer> audioUses = new HashMap<>();
    private final Set<String> likes = new HashSet<>();        // did + "/" + template id
    private final Map<String, JsonObject> installs = new HashMap<>();
    private final Map<String, JsonObject> visitors = new HashMap<>();
    private final Map<String, List<JsonObject>> posted = new HashMap<>();

    Catalog(String baseUrl) {
        this.baseUrl = baseUrl;
        try (InputStream in = Catalog.class.getResourceAsStream(DATA + "catalog.json")) {
            if (in == null) throw new IllegalStateException("missing " + DATA + "catalog.json");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    byte[] file(String name) throws IOException {
        if (name.contains("..")) return null;
        try (InputStream in = Catalog.class.getResourceAsStream(DATA + FILES + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    synchronized List<JsonObject> posted(String kind) {
        return new ArrayList<>(posted.getOrDefault(kind, List.of()));
    }

    synchronized JsonElement answer(String method, String path, JsonObject p) {
        boolean post = "POST".equals(method);
        String did = text(p, "did");
        if (!post) {
            switch (path) {
                case "/client_api/v2/templates":
                    // A tag names a category or a topic (the topic screen asks as a category's).
                    return page(sorted(templates(t -> matches(t, "tag_id", text(p, "tag_id")) || inArray(t, "topic_ids", text(p, "tag_id"))), p), p);
                case "/client_api/topics/templates":
                    return page(sorted(templates(t -> inArray(t, "topic_ids", text(p, "topic_id"))), p), p);
                case "/client_api/v3/magic_pictures":
                    return page(sorted(templates(t -> "mpic".equals(text(t, "type"))), p), p);
                case "/client_api/v2/recommendation/templates":
                    return recommendations();
                case "/client_api/v2/index":
                    return index();
                case "/client_api/templates/categories":
                    return page(list("template_categories"), p);
                case "/client_api/audio":
                    return page(filter(list("audio"), a -> matches(a, "category_id", text(p, "tag_id"))), p);
                case "/client_api/audio/categories":
                    return page(list("audio_categories"), p);
                case "/client_api/magic_pictures":
                    return page(list("magic_pictures"), p);
                case "/client_api/templates/model_picture":
                    return urls(data.get("model_picture"));
                case "/client_api/music_photo/categories":
                    return page(list("music_photo_categories"), p);
                case "/client_api/music_photo/transitions/categories":
                    return page(list("transition_categories"), p);
                case "/client_api/shot_same/categories":
                    return page(list("shot_same_categories"), p);
                case "/client_api/cfg":
                    return urls(data.get("cloud_config"));
                case "/cfg":
                    return urls(data.get("server_config"));
                case "/api/ad_unit/cfg":
                    return urls(data.get("ad_unit_config"));
                case "/client_api/":
                    return page(list("template_categories"), p);
                case "/api/subscription/cfg":
                    return urls(data.get("subscription_config"));
                default:
                    if (path.startsWith("/client_api/templates/detail/")) {
                        return detail(template(path.substring("/client_api/templates/detail/".length())), did);
                    }
                    if (path.startsWith("/client_api/v2/templates/")) {
                        JsonObject t = template(path.substring("/client_api/v2/templates/".length()));
                        count(text(t, "id"))[4]++;
                        JsonObject info = new JsonObject();
                        info.add("template", withCounts(t));
                        return info;
                    }
                    throw new NotFound("no such path: " + path);
            }
        }
        switch (path) {
            case "/client_api/templates/use":
                count(text(template(text(p, "template_id")), "id"))[0]++;
                return JsonNull.INSTANCE;
            case "/client_api/templates/share":
                count(text(template(text(p, "template_id")), "id"))[1]++;
                return JsonNull.INSTANCE;
            case "/client_api/templates/export":
                count(text(template(text(p, "template_id")), "id"))[2]++;
                return JsonNull.INSTANCE;
            case "/client_api/templates/like": {
                String id = text(template(text(p, "template_id")), "id");
                boolean liked = likes.remove(did + "/" + id) ? false : likes.add(did + "/" + id);
                count(id)[3] += liked ? 1 : -1;
                JsonObject o = new JsonObject();
                o.addProperty("is_like", liked);
                return o;
            }
            case "/client_api/audio/use": {
                String id = text(p, "audio_id");
                if (filter(list("audio"), a -> id.equals(text(a, "id"))).isEmpty()) throw new NotFound("no audio " + id);
                audioUses.merge(id, 1, Integer::sum);
                return JsonNull.INSTANCE;
            }
            case "/event":
                return store("event", p, "events");
            case "/client_api/action":
                return store("action", p, "actions");
            case "/api/anchor_log":
                return store("anchor_log", p, "events");
            case "/client_api/fcm":
                return store("fcm", p, null);
            case "/client_api/feedback":
                return store("feedback", p, null);
            case "/usage/user":
                return store("usage", p, null);
            case "/login/visitor":
                return visitors.computeIfAbsent(did, d -> {
                    JsonObject v = new JsonObject();
                    v.addProperty("uid", String.valueOf(100000 + visitors.size()));
                    v.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                    return v;
                });
            case "/hi": {
                JsonObject o = new JsonObject();
                boolean locked = inArray(data.getAsJsonObject("regions"), "locked_mcc", text(p, "mcc"));
                o.addProperty("error", 0);
                o.addProperty("msg", locked ? "region locked" : "");
                o.addProperty("lock", locked ? "1" : "0");
                return o;
            }
            case "/install_call":
            case "/api/first_open/":
                return installs.computeIfAbsent(did, d -> {
                    JsonObject o = new JsonObject();
                    String cnl = unset(text(p, "cnl")) ? text(p, "utm_source") : text(p, "cnl");
                    o.addProperty("cnl", unset(cnl) ? "organic" : cnl);
                    return o;
                });
            case "/goddo/block_white_list":
                return new JsonPrimitive(inArray(data.getAsJsonObject("regions"), "white_list", did));
            case "/pay/products":
                return urls(data.get("products"));
            case "/api/subscription/cfg":
                return urls(data.get("subscription_config"));
            case "/vip/status": {
                // No purchase reaches this server: every device stays unpaid.
                JsonObject o = new JsonObject();
                o.addProperty("is_vip", false);
                o.addProperty("expire_time", 0);
                return o;
            }
            case "/pay/gp":
                throw new Refused(2, "order can not be verified");
            default:
                throw new NotFound("no such path: " + path);
        }
    }

    // ---- templates ----

    private List<JsonObject> templates(Predicate<JsonObject> keep) {
        return filter(list("templates"), keep);
    }

    private JsonObject template(String id) {
        for (JsonObject t : list("templates")) {
            if (text(t, "id").equals(id)) return t;
        }
        throw new NotFound("no template " + id);
    }

    private int[] count(String id) {
        return counts.computeIfAbsent(id, k -> new int[5]);
    }

    private JsonObject withCounts(JsonObject t) {
        JsonObject o = urls(t).getAsJsonObject();
        o.remove("topic_ids");
        int[] c = count(text(t, "id"));
        o.addProperty("like_cnt", c[3]);
        o.addProperty("share_cnt", c[1]);
        o.addProperty("popularity", String.valueOf(c[0]));
        return o;
    }

    /** A seed gives the same shuffled order on every page; without one, by weight. */
    private List<JsonObject> sorted(List<JsonObject> items, JsonObject p) {
        List<JsonObject> out = new ArrayList<>(items);
        String seed = text(p, "seed");
        if (!unset(seed)) {
            Collections.shuffle(out, new Random(seed.hashCode()));
        } else {
            out.sort(Comparator.comparingInt((JsonObject t) -> num(t, "weight")).reversed());
        }
        return out;
    }

    private JsonObject detail(JsonObject t, String did) {
        String id = text(t, "id");
        int[] c = count(id);
        c[4]++;
        JsonObject o = new JsonObject();
        o.addProperty("is_like", likes.contains(did + "/" + id));
        o.addProperty("like_cnt", String.valueOf(c[3]));
        o.addProperty("share_cnt", String.valueOf(c[1]));
        o.addProperty("template_id", id);
        o.addProperty("hasCount", true);
        o.addProperty("currentCount", c[0]);
        return o;
    }

    private JsonObject recommendations() {
        JsonObject o = new JsonObject();
        o.add("click_ratio", ranked(4));
        o.add("export_ratio", ranked(2));
        o.add("use_ratio", ranked(0));
        return o;
    }

    private JsonArray ranked(int which) {
        List<JsonObject> all = new ArrayList<>(list("templates"));
        all.sort(Comparator.comparingInt((JsonObject t) -> count(text(t, "id"))[which]).reversed());
        JsonArray a = new JsonArray();
        all.forEach(t -> a.add(withCounts(t)));
        return a;
    }

    private JsonObject index() {
        JsonObject o = new JsonObject();
        JsonArray recs = new JsonArray();
        for (JsonObject c : list("template_categories")) {
            JsonObject r = new JsonObject();
            r.add("category", c);
            JsonArray items = new JsonArray();
            String id = text(c, "id");
            sorted(templates(t -> id.equals(text(t, "tag_id"))), new JsonObject()).forEach(t -> items.add(withCounts(t)));
            r.add("list", items);
            recs.add(r);
        }
        o.add("banner", recs.size() > 0 ? recs.get(0) : JsonNull.INSTANCE);
        o.add("categories", data.get("template_categories"));
        o.add("topics", data.get("topics"));
        o.add("recommendations", recs);
        return o;
    }

    // ---- paging and helpers ----

    private JsonObject page(List<JsonObject> items, JsonObject p) {
        int size = Math.max(1, num(p, "size", 20));
        int total = items.size();
        int pages = (total + size - 1) / size;
        int page = Math.max(1, num(p, "page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) {
            JsonObject item = items.get(i);
            list.add(item.has("tag_id") ? withCounts(item) : urls(item));
        }
        JsonObject info = new JsonObject();
        info.addProperty("current_page", page);
        info.addProperty("has_next", page < pages);
        info.addProperty("has_prev", page > 1);
        info.addProperty("item_count", total);
        info.addProperty("page_size", size);
        info.addProperty("total_page", pages);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("pagination", info);
        return o;
    }

    private JsonElement store(String kind, JsonObject p, String listKey) {
        List<JsonObject> into = posted.computeIfAbsent(kind, k -> new ArrayList<>());
        if (listKey != null && p.has(listKey) && p.get(listKey).isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray(listKey)) {
                if (e.isJsonObject()) into.add(e.getAsJsonObject());
            }
        } else {
            into.add(p.deepCopy());
        }
        return JsonNull.INSTANCE;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) if (keep.test(o)) out.add(o);
        return out;
    }

    /** An empty or "empty" (the app's word for unset) filter value keeps everything. */
    private static boolean matches(JsonObject o, String key, String wanted) {
        return unset(wanted) || wanted.equals(text(o, key));
    }

    private static boolean unset(String value) {
        return value.isEmpty() || "empty".equals(value);
    }

    private static boolean inArray(JsonObject o, String key, String value) {
        if (o == null || !o.has(key)) return false;
        for (JsonElement e : o.getAsJsonArray(key)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key) {
        return num(o, key, 0);
    }

    private static int num(JsonObject o, String key, int fallback) {
        try {
            return Integer.parseInt(text(o, key).replaceAll("\\.0+$", ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A copy in which the data's "files/..." paths point at this server. */
    private JsonElement urls(JsonElement e) {
        if (e == null || e.isJsonNull()) return JsonNull.INSTANCE;
        if (e.isJsonPrimitive()) {
            String s = e.getAsJsonPrimitive().isString() ? e.getAsString() : null;
            return s != null && s.startsWith(FILES) ? new JsonPrimitive(baseUrl + s) : e;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(urls(x)));
            return a;
        }
        JsonObject o = new JsonObject();
        e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), urls(x.getValue())));
        return o;
    }
}
