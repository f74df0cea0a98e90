// Part of the stand-in API server: VIP membership, wallet, mall and rewards.
package stubserver;

final class Vip {
    private Vip() {
    }

    static void install(ApiServer s) {
    }
}
