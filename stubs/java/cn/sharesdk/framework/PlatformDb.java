// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: a platform's stored sign-in. Nobody is ever signed in
// here, so every value is null.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String get(String key) {
        return null;
    }
}
