// Part of the stand-in API server: courses, videos and comments.
package stubserver;

final class Course {
    private Course() {
    }

    static void install(ApiServer s) {
    }
}
