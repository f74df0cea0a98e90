// Stand-in for NoHttp's com.yanzhenjie.nohttp.error.UnKnownHostError: raised for an UnknownHostException.
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
