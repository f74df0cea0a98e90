/*
 * Lazily builds one shared TLS SSLContext with the platform's default key managers, trust managers
 * and random source, and returns that same instance on later calls.
 */
package com.solbevel.newmaterial.http;

import javax.net.ssl.SSLContext;

/**
 * https 请求用的 SSLContext：TLS，使用系统默认的密钥与信任证书
 */
public class SSLContextUtil {
    private static SSLContext sslContext;

    public static synchronized SSLContext getDefaultSLLContext() {
        if (sslContext == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // Null for all three arguments makes init fall back to the default providers.
                context.init(null, null, null);
                sslContext = context;
            } catch (Exception e) {
                // On failure nothing is stored, so this call returns null and the next call tries
                // again.
                e.printStackTrace();
            }
        }
        return sslContext;
    }
}
