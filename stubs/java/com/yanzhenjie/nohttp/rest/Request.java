// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.Request: a request whose body the subclass turns into T in
// parseResponse (run on the queue's worker thread; what it throws reaches onFailed as the response's exception).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

public abstract class Request<T> extends BasicRequest {

    public Request(String url, RequestMethod method) {
        super(url, method);
    }

    public abstract T parseResponse(Headers headers, byte[] body) throws Exception;
}
