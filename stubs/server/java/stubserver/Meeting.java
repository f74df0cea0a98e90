// Part of the stand-in API server: meetings, events, tickets and live.
package stubserver;

final class Meeting {
    private Meeting() {
    }

    static void install(ApiServer s) {
    }
}
