// Stand-in for the app's backend server (see BackendServer): home, the shop, goods and their categories.
package backend;

public final class ShopApi {

    final BackendServer server;

    ShopApi(BackendServer server) {
        this.server = server;
    }
}
