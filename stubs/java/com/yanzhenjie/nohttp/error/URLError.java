// Stand-in for NoHttp's com.yanzhenjie.nohttp.error.URLError: raised for a MalformedURLException.
package com.yanzhenjie.nohttp.error;

public class URLError extends Exception {
    public URLError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
