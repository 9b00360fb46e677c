// Stand-in for the app's backend server (see BackendServer): the splash image and the app's
// release record (update checks; both set by the operator, so only test code sets them), and the
// single profile fields that only the user-info screens change.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MiscApi {

    final BackendServer server;
    /** splash type -> image url. */
    private final Map<Integer, String> splashImages = new ConcurrentHashMap<>();
    /** The latest release the operator published (model.AppUpdateInfo's fields), or null. */
    private volatile JSONObject release;

    MiscApi(BackendServer server) {
        this.server = server;
        server.route("v1.0/config/getSplashImage", call -> {
            JSONObject data = new JSONObject();
            data.put("keyValue", splashImages.get((int) call.longArg(0)));
            return data;
        });
        server.route("v1.0/config/getAppUpdateInfo", call -> {
            JSONObject data = new JSONObject();
            data.put("app", release);
            return data;
        });
        // ---- single fields of the profile (ActivityUpdateUserInfo, FragmentUpdateSignature)
        server.route("v1.0/user/updateSignature", call -> text(call, "signat", "signat", 200));
        server.route("v1.0/user/updateOccupation", call -> text(call, "professional", "professional", 20));
        server.route("v1.0/user/updateSchool", call -> text(call, "graduateSchool", "graduateSchool", 20));
        server.route("v1.0/user/updateCompany", call -> text(call, "theCompany", "theCompany", 20));
        server.route("v1.0/user/updatePhone", call -> {
            String phone = call.param("mphonenum").trim();
            if (!phone.matches("1\\d{10}")) {
                throw new BackendServer.ApiError(4, "手机号码格式错误");
            }
            JSONObject user = call.user();
            if ("1".equals(call.param("isStore", "0"))) {
                user.put("storePhone", phone);
                return null;
            }
            JSONObject owner = server.userByPhone(phone);
            if (owner != null && owner != user) {
                throw new BackendServer.ApiError(5, "手机号码已被注册");
            }
            user.put("mphonenum", phone);
            return null;
        });
    }

    /** Sets one text field of the logged-in user: not empty, at most max characters. */
    private static Object text(BackendServer.Call call, String param, String key, int max) throws BackendServer.ApiError {
        String value = call.param(param).trim();
        if (value.isEmpty() || value.length() > max) {
            throw new BackendServer.ApiError(3, "请求参数错误");
        }
        call.user().put(key, value);
        return null;
    }

    /** Operator side (the app never calls it): the splash image of a type (null removes it). */
    public void setSplashImage(int type, String url) {
        if (url == null) {
            splashImages.remove(type);
        } else {
            splashImages.put(type, url);
        }
    }

    /**
     * Operator side (the app never calls it): publishes a release. Installs older than minVersion
     * must update, older than mainVersion may; appDown is the package's address, appTxt its notes.
     */
    public void publishRelease(String mainVersion, String minVersion, String appDown, String appTxt) {
        JSONObject app = new JSONObject();
        app.put("appType", 1);
        app.put("appVersion", mainVersion);
        app.put("mainVersion", mainVersion);
        app.put("minVersion", minVersion);
        app.put("appDown", appDown);
        app.put("appTxt", appTxt);
        app.put("status", 1);
        release = app;
    }
}
