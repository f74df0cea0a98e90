// Part of the stand-in API server: one request's merged parameters (query, form fields and the
// decrypted "param"), uploaded files and the caller's session.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Req {
    static final class Upload {
        final String name, filename;
        final byte[] data;

        Upload(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    final ApiServer srv;
    final String host, path;
    /** All parameters; numbers and numeric strings are read alike through str/num. */
    public final JsonObject p = new JsonObject();
    final List<Upload> files = new ArrayList<>();
    String sid, setSid;
    boolean bad;

    Req(ApiServer srv, String host, String path) {
        this.srv = srv;
        this.host = host;
        this.path = path;
    }

    /** The value as text ("" when absent or null); 1, 1.0 and "1" all read "1". */
    public String str(String k) {
        return Store.norm(p.get(k));
    }

    /** Present and neither empty nor "不限". */
    public boolean has(String k) {
        String v = str(k);
        return !v.isEmpty() && !"不限".equals(v);
    }

    public int num(String k, int def) {
        try {
            return (int) Double.parseDouble(str(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A new object of the given request keys that are present; "field|alt" stores alt's value as field. */
    public JsonObject pick(String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            String[] names = k.split("\\|");
            for (String n : names) {
                JsonElement v = p.get(n);
                if (v != null && !v.isJsonNull()) {
                    o.add(names[0], v);
                    break;
                }
            }
        }
        return o;
    }

    /** The caller's user record, from the token (with user_id or id) or the SID cookie, or null. */
    public JsonObject userOrNull() {
        String id = srv.sessions.get(str("token"));
        if (id != null && has("user_id") && !id.equals(str("user_id"))) {
            id = null;
        }
        if (id == null && sid != null) {
            id = srv.sessions.get(sid);
        }
        return id == null ? null : srv.store().find("users", "id", id);
    }

    /** The caller's user record; answers status 3 when there is none. */
    public JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) {
            throw new ApiServer.NeedLogin();
        }
        return u;
    }

    public long uid() {
        return user().get("id").getAsLong();
    }
}
