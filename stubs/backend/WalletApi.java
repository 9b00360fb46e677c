// Stand-in for the app's backend server (see BackendServer): the wallet and bank cards.
package backend;

public final class WalletApi {

    final BackendServer server;

    WalletApi(BackendServer server) {
        this.server = server;
    }
}
