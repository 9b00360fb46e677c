// Stand-in for the app's backend server (see BackendServer): chat users and the IM token.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

public final class ChatApi {

    final BackendServer server;

    ChatApi(BackendServer server) {
        this.server = server;
        // The IM token as the IM stand-in takes it ("<userId>@<nonce>"), Base64-encoded as the app decodes it.
        server.route("v1.0/user/getRongToken", call -> {
            String token = call.userId() + "@" + UUID.randomUUID().toString().replace("-", "");
            JSONObject rong = new JSONObject();
            rong.put("rtoken", Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
            return rong;
        });
        // Comma-separated user ids; unknown ones (also the ids of system senders) are left out.
        server.route("v1.0/user/getUsersInfo", call -> {
            call.userId();
            List<JSONObject> users = new ArrayList<>();
            for (String id : call.arg(0).split(",")) {
                JSONObject user = id.trim().matches("\\d+") ? server.users.get(Long.parseLong(id.trim())) : null;
                if (user != null) {
                    users.add(user);
                }
            }
            JSONObject data = new JSONObject();
            data.put("users", users);
            return data;
        });
        server.route("v1.0/config/getServerTime", call -> System.currentTimeMillis());
    }
}
