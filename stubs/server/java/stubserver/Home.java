// Part of the stand-in API server: the home page, splash ad, news columns and the tabs of the start.
package stubserver;

final class Home {
    private Home() {
    }

    static void install(ApiServer s) {
    }
}
