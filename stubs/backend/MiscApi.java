// Stand-in for the app's backend server (see BackendServer): the splash image, update checks and the rest.
package backend;

public final class MiscApi {

    final BackendServer server;

    MiscApi(BackendServer server) {
        this.server = server;
    }
}
