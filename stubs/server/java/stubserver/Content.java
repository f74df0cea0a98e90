// Part of the stand-in API server: news, columns, research and content pages.
package stubserver;

final class Content {
    private Content() {
    }

    static void install(ApiServer s) {
    }
}
