// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: a share/sign-in platform by name (Wechat, WechatMoments,
// QQ, SinaWeibo). Third-party sign-in can't be had: authorize() and showUser() answer onError, isAuthValid() is false.
package cn.sharesdk.framework;

public class Platform {
    /** The action codes passed to the listener. */
    public static final int AUTHORIZE = 1, USER_INFO = 2, SHARE = 3;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void authorize() {
        notSignedIn(AUTHORIZE);
    }

    public void showUser(String account) {
        notSignedIn(USER_INFO);
    }

    private void notSignedIn(int action) {
        if (listener != null) listener.onError(this, action, new IllegalStateException(name + ": third-party sign-in is not available"));
    }
}
