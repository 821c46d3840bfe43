package stubserver;

/**
 * Test code only: Google Play's record that a purchase was paid, which the real server checks
 * with Play before it credits anything. Only a test that sets billing to paid writes it.
 */
public final class PlayRecord {

    private PlayRecord() {
    }

    public static void paid(StubServer server, String purchaseToken, String productId) {
        synchronized (server.state) {
            server.state.playPurchases.put(purchaseToken, productId);
        }
    }
}
