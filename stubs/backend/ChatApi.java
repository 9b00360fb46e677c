// Stand-in for the app's backend server (see BackendServer): chat users and the IM token.
package backend;

public final class ChatApi {

    final BackendServer server;

    ChatApi(BackendServer server) {
        this.server = server;
    }
}
