// Part of the stand-in API server: contacts, groups, topics, supply/demand and messages.
package stubserver;

final class Contact {
    private Contact() {
    }

    static void install(ApiServer s) {
    }
}
