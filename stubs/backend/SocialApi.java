// Stand-in for the app's backend server (see BackendServer): the store feed, friends, customers and the team.
package backend;

public final class SocialApi {

    final BackendServer server;

    SocialApi(BackendServer server) {
        this.server = server;
    }
}
