// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.StringRequest: decodes a body by the charset of its Content-Type (UTF-8 if none).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

import java.nio.charset.Charset;

/**
 * Only the static parser; NoHttp's StringRequest is itself a Request<String> that queues run.
 */
public class StringRequest {

    public static String parseResponseString(Headers headers, byte[] body) {
        if (body == null) return "";
        String type = headers == null ? null : headers.getContentType();
        Charset charset = Charset.forName("UTF-8");
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        charset = Charset.forName(part.substring(8).replace("\"", ""));
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }
        return new String(body, charset);
    }
}
