// Stand-in for NoHttp's com.yanzhenjie.nohttp.error.TimeoutError: raised for a SocketTimeoutException.
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
