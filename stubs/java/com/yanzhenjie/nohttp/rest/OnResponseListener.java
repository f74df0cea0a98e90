// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.OnResponseListener: the callbacks RequestQueue delivers on the main looper.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
