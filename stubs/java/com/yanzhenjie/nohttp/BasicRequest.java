// Stand-in for NoHttp's shared request base (com.yanzhenjie.nohttp.BasicRequest): the url, method, form fields,
// uploads, cancel sign and flag, and the HttpURLConnection work shared by rest.Request and download.DownloadRequest.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public abstract class BasicRequest {
    /** NoHttp's default connect and read timeouts (10 s); -Dnohttp.timeout=ms sets them (the tests' JVM, whose server waits for each screen's first frame). */
    private static final int TIMEOUT = Integer.getInteger("nohttp.timeout", 10000);

    private final String url;
    private final RequestMethod method;
    private final Map<String, List<Object>> params = new LinkedHashMap<>();
    private SSLSocketFactory sslSocketFactory;
    private Object sign;
    private volatile boolean canceled;

    public BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    /** Adds a form field. A Binary, or a collection of them, goes up as multipart file parts under the key. */
    public void add(String key, Object value) {
        List<Object> values = params.get(key);
        if (values == null) params.put(key, values = new ArrayList<>());
        if (value instanceof Collection) values.addAll((Collection<?>) value);
        else values.add(value);
    }

    public void add(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) add(e.getKey(), e.getValue());
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }

    /** The object that RequestQueue/DownloadQueue.cancelBySign matches. */
    public void setCancelSign(Object sign) {
        this.sign = sign;
    }

    public boolean hasSign(Object sign) {
        return this.sign != null && this.sign.equals(sign);
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Opens the connection, sends the fields (query for GET, url-encoded or multipart body for POST) and reads the status. */
    public HttpURLConnection connect() throws IOException {
        boolean multipart = false;
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, List<Object>> e : params.entrySet()) {
            for (Object v : e.getValue()) {
                if (v instanceof Binary) multipart = true;
                else query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(v == null ? "" : v.toString(), "UTF-8"));
            }
        }
        String target = url;
        if (method == RequestMethod.GET && query.length() > 0) target += (url.contains("?") ? "&" : "?") + query;
        // No cookie store is attached to these connections, unlike NoHttp, which by default keeps
        // response cookies and sends them with later requests.
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        c.setConnectTimeout(TIMEOUT);
        c.setReadTimeout(TIMEOUT);
        if (sslSocketFactory != null && c instanceof HttpsURLConnection) ((HttpsURLConnection) c).setSSLSocketFactory(sslSocketFactory);
        c.setRequestMethod(method.name());
        if (method == RequestMethod.POST) {
            String boundary = "NoHttpBoundary" + System.nanoTime();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                    : "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                if (multipart) writeMultipart(out, boundary);
                else out.write(query.toString().getBytes("UTF-8"));
            }
        }
        c.getResponseCode();
        return c;
    }

    private void writeMultipart(OutputStream out, String boundary) throws IOException {
        for (Map.Entry<String, List<Object>> e : params.entrySet()) {
            for (Object v : e.getValue()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"");
                if (v instanceof Binary) {
                    Binary b = (Binary) v;
                    write(out, "; filename=\"" + b.fileName + "\"\r\nContent-Type: " + b.mimeType + "\r\n\r\n");
                    b.writeTo(out);
                } else {
                    write(out, "\r\n\r\n" + (v == null ? "" : v));
                }
                write(out, "\r\n");
            }
        }
        write(out, "--" + boundary + "--\r\n");
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }

    /** The NoHttp error for a network failure's real cause. */
    public static Exception toError(IOException e) {
        if (e instanceof UnknownHostException) return new UnKnownHostError(e);
        if (e instanceof SocketTimeoutException) return new TimeoutError(e);
        if (e instanceof MalformedURLException) return new URLError(e);
        return new NetworkError(e);
    }
}
