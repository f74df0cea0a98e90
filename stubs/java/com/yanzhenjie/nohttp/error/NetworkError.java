// Stand-in for NoHttp's com.yanzhenjie.nohttp.error.NetworkError: raised for a connection failure (ConnectException or another I/O failure on the network).
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
