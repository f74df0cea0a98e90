// Part of the stand-in API server: the company's database, as tables of JSON rows loaded from
// seed.json ("_defaults": per-table field defaults; "_counters": counts computed when a row is shown;
// a row's "_days_ago" sets its add_time that many days before the start).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final JsonObject defaults, counters;

    /** seed.json, then each area's seed-<area>.json beside it (tables, _defaults and _counters merged). */
    Store(File seed) throws IOException {
        List<JsonObject> roots = new ArrayList<>();
        roots.add(read(seed));
        File[] areas = seed.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        if (areas != null) {
            java.util.Arrays.sort(areas);
            for (File f : areas) {
                roots.add(read(f));
            }
        }
        defaults = new JsonObject();
        counters = new JsonObject();
        for (JsonObject root : roots) {
            for (Map.Entry<String, JsonElement> e : obj(root.get("_defaults")).entrySet()) {
                defaults.add(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, JsonElement> e : obj(root.get("_counters")).entrySet()) {
                counters.add(e.getKey(), e.getValue());
            }
        }
        for (JsonObject root : roots) {
            for (Map.Entry<String, JsonElement> t : root.entrySet()) {
                for (JsonElement e : t.getKey().startsWith("_") ? new JsonArray() : t.getValue().getAsJsonArray()) {
                    JsonObject row = e.getAsJsonObject();
                    // _days_ago: the row was added that many days before the start
                    if (row.has("_days_ago")) {
                        row.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                new Date(System.currentTimeMillis() - row.get("_days_ago").getAsLong() * 86400000L)));
                    }
                    rows(t.getKey()).add(withDefaults(t.getKey(), row));
                }
            }
        }
    }

    private static JsonObject read(File f) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), ApiServer.UTF8)).getAsJsonObject();
    }

    private static JsonObject obj(JsonElement e) {
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    /** The live rows of a table, in display order (new rows first). */
    public List<JsonObject> rows(String table) {
        List<JsonObject> l = tables.get(table);
        if (l == null) {
            tables.put(table, l = new ArrayList<>());
        }
        return l;
    }

    public JsonObject find(String table, String key, String value) {
        for (JsonObject row : rows(table)) {
            if (norm(row.get(key)).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Rows whose fields equal every field of key (numbers and numeric strings alike). */
    public List<JsonObject> match(String table, JsonObject key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (matches(row, key)) {
                out.add(row);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject row, JsonObject key) {
        for (Map.Entry<String, JsonElement> e : key.entrySet()) {
            if (!norm(row.get(e.getKey())).equals(norm(e.getValue()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rows kept by the request's filters. A filter "field|alt|alt2" compares the row's field with
     * the first of those request keys that is given; an empty or "不限" value filters nothing.
     * "keyword" keeps rows with a text field containing it.
     */
    public List<JsonObject> filter(String table, Req r, String... filters) {
        JsonObject key = new JsonObject();
        for (String f : filters) {
            String[] names = f.split("\\|");
            for (String n : names) {
                if (r.has(n)) {
                    key.addProperty(names[0], r.str(n));
                    break;
                }
            }
        }
        String kw = r.has("keyword") ? r.str("keyword") : "";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : match(table, key)) {
            if (kw.isEmpty() || containsText(row, kw)) {
                out.add(row);
            }
        }
        return out;
    }

    private static boolean containsText(JsonObject row, String kw) {
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            JsonElement v = e.getValue();
            if (!e.getKey().startsWith("_") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().contains(kw)) {
                return true;
            }
        }
        return false;
    }

    /** Comments of every kind share one id space (as content does): an id names one comment in all these tables. */
    static final List<String> COMMENTS = java.util.Arrays.asList("topic_comments", "course_comments", "news_comments",
            "video_comments", "hs_comments");

    /** Adds a row at the top, with the table's defaults, the next id (of its id space) and add_time. */
    public JsonObject insert(String table, JsonObject row) {
        long max = 0;
        for (String t : COMMENTS.contains(table) ? COMMENTS : java.util.Collections.singletonList(table)) {
            for (JsonObject r : rows(t)) {
                JsonElement id = r.get("id");
                if (id != null && id.isJsonPrimitive() && norm(id).matches("\\d+")) {
                    max = Math.max(max, Long.parseLong(norm(id)));
                }
            }
        }
        if (!row.has("id")) {
            row.addProperty("id", max + 1);
        }
        if (!row.has("add_time")) {
            row.addProperty("add_time", now());
        }
        rows(table).add(0, withDefaults(table, row));
        return row;
    }

    private JsonObject withDefaults(String table, JsonObject row) {
        JsonObject d = obj(defaults.get(table));
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            if (!row.has(e.getKey())) {
                row.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return row;
    }

    /** Count of rows whose fields equal key. */
    public int count(String table, JsonObject key) {
        return match(table, key).size();
    }

    /**
     * The row as the app sees it: a copy without private "_" fields, with each counter of the
     * table set to the number of rows in counter.table whose counter.key equals this row's id
     * (and whose fields equal counter.where), or with counter.sum to the sum of that field of those rows.
     */
    public JsonObject view(String table, JsonObject row) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.add(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, JsonElement> c : obj(counters.get(table)).entrySet()) {
            JsonObject spec = c.getValue().getAsJsonObject();
            JsonObject key = spec.has("where") ? spec.getAsJsonObject("where").deepCopy() : new JsonObject();
            key.add(spec.get("key").getAsString(), row.get("id"));
            if (spec.has("sum")) {
                java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
                for (JsonObject r : match(spec.get("table").getAsString(), key)) {
                    sum = sum.add(new java.math.BigDecimal(norm(r.get(spec.get("sum").getAsString()))));
                }
                out.addProperty(c.getKey(), sum);
            } else {
                out.addProperty(c.getKey(), count(spec.get("table").getAsString(), key));
            }
        }
        return out;
    }

    /** Text of a value: "" for absent or null; integral numbers without a fraction. */
    static String norm(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (!e.isJsonPrimitive()) {
            return e.toString();
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber() || p.isString() && p.getAsString().matches("-?\\d+\\.0+")) {
            double d = p.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
        }
        return p.getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
