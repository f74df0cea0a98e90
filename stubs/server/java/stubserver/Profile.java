// Part of the stand-in API server: profile, settings and company endpoints.
package stubserver;

final class Profile {
    private Profile() {
    }

    static void install(ApiServer s) {
    }
}
