// Stand-in for the app's backend server (see BackendServer): accounts, sessions and the store's
// application status.
package backend;

public final class AccountApi {

    final BackendServer server;

    AccountApi(BackendServer server) {
        this.server = server;
    }
}
