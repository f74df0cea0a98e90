// Part of the stand-in API server: the web pages and documents the app loads.
package stubserver;

final class Pages {
    private Pages() {
    }

    static void install(ApiServer s) {
    }
}
