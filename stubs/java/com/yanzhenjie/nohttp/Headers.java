// Stand-in for NoHttp's com.yanzhenjie.nohttp.Headers: the response header fields of one HttpURLConnection.
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;

/**
 * Unlike NoHttp's Headers, only Content-Type is readable here.
 */
public class Headers {
    private final Map<String, List<String>> fields;

    public Headers(Map<String, List<String>> fields) {
        this.fields = fields;
    }

    public String getContentType() {
        for (Map.Entry<String, List<String>> e : fields.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(e.getKey()) && !e.getValue().isEmpty()) return e.getValue().get(0);
        }
        return null;
    }
}
