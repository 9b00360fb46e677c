// Stand-in for the app's backend server (see BackendServer): orders.
package backend;

public final class OrderApi {

    final BackendServer server;

    OrderApi(BackendServer server) {
        this.server = server;
    }
}
