/*
 * Callback pair passed to HttpServer.addRequest; what identifies the request.
 */
package com.solbevel.newmaterial.http;

import com.yanzhenjie.nohttp.rest.Response;

public interface RequestListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
