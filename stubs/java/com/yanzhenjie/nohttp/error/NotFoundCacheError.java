// Stand-in for NoHttp's com.yanzhenjie.nohttp.error.NotFoundCacheError: the cache-only miss. This stand-in keeps no
// response cache, so it never raises it; the app only tests for it.
package com.yanzhenjie.nohttp.error;

public class NotFoundCacheError extends Exception {
}
