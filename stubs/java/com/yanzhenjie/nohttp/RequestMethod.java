// Stand-in for NoHttp's com.yanzhenjie.nohttp.RequestMethod: the HTTP methods in use (the app posts; images and downloads get).
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
