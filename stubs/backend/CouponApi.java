// Stand-in for the app's backend server (see BackendServer): coupons.
package backend;

public final class CouponApi {

    final BackendServer server;

    CouponApi(BackendServer server) {
        this.server = server;
    }
}
