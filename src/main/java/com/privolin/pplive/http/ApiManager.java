/*
 * Builds and queues the app's HTTP calls on a single Volley queue and turns each reply into a
 * NetworkResult for the caller. Each endpoint method picks a path, a request code and a tag. It
 * then goes through get, which URL-encodes its arguments as path segments, or through post, which
 * sends a form built by params; both end in send. The JSON coupon calls go through postJson
 * instead. The listeners attached to each request are given this instance. sendOrPushNotification
 * parses reply text, substitutes a local error when parsing fails, and either ends the session on
 * a token error or passes the result to the callback.
 */
package com.privolin.pplive.http;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.privolin.pplive.Application;
import com.privolin.pplive.api.ServerConfig;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.ui.ActivityLogin;
import com.privolin.pplive.util.FileUtils;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.LoginUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求入口。每个接口方法发出一个 Volley 请求, 结果解析成 NetworkResult 后
 * 以 requestCode 回调给 ResponseCallback。没有 requestCode 参数的接口使用固定的 requestCode
 * (见各方法注释), 调用方按它区分结果。
 * 地址为 ServerConfig 的当前服务器地址加 "vX.Y/模块/接口"; 查询用 GET, 参数依次作为路径段,
 * 修改用 POST 表单(优惠券创建用 JSON)。
 */
public class ApiManager {

    /**
     * Receives each result together with the request code the endpoint method chose. A caller that
     * uses one callback for several endpoints must make sure their codes differ, because the code
     * is the only thing that tells the replies apart.
     */
    public interface ResponseCallback {
        void onNetworkResponse(int requestCode, NetworkResult result);
    }

    private static ApiManager instance;

    /**
     * 登录凭证, 为空时由请求从内部存储 "tokenID" 读取
     */
    String tokenID;

    private final RequestQueue requestQueue;

    private ApiManager() {
        // Volley.newRequestQueue starts the queue's worker threads at once. It is built from the
        // application context, so the queue is not tied to any activity's lifetime.
        requestQueue = Volley.newRequestQueue(Application.instance);
    }

    /**
     * Creates the single instance lazily. The method is synchronized so that two threads calling
     * it first cannot build two request queues.
     */
    public static synchronized ApiManager getHttpUtils() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Cancels every request in the queue whose tag equals the given tag; Volley then delivers
     * neither a response nor an error for those requests. Methods without a tag parameter use
     * tagOf(callback), so passing the callback class's simple name cancels them.
     */
    public void cancel(String tag) {
        requestQueue.cancelAll(tag);
    }

    /**
     * Clears the token in all three places it is kept: this field, the internal-storage file and
     * the "token" cache entry. Putting null through CacheManager2 also deletes the key from
     * SharedPreferences.
     */
    public void clearUserToken() {
        tokenID = null;
        FileUtils.deleteFileFromInternalStorage("tokenID");
        CacheManager2.sharedInstance().put("token", null);
    }

    /* ---------------------------------------------------------------------------------------------
      请求和结果
     */

    private static Map<String, String> params(Object... keyValues) {
        // Builds a form map from alternating key and value arguments. A pair whose value is null
        // is skipped, and values become text through String.valueOf. For example, params("page",
        // 2, "name", null) yields {page="2"}. Primitive arguments are boxed and are never null, so
        // they are always sent.
        Map<String, String> params = new HashMap<>();
        // The test i + 1 < length stops before a trailing key that has no value, so an odd
        // argument count drops the last key instead of overrunning the array.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
            }
        }
        return params;
    }

    private static String tagOf(ResponseCallback callback) {
        // All requests made with callbacks of the same runtime class share one tag, so a single
        // cancel stops all of them. A null callback gives a null tag.
        return callback != null ? callback.getClass().getSimpleName() : null;
    }

    private void get(String tag, String path, int requestCode, ResponseCallback callback, Object... args) {
        // The path is appended directly after currServDomainName(), so that value has to supply
        // any separator in front of the path.
        StringBuilder url = new StringBuilder(ServerConfig.sharedInstance().currServDomainName()).append(path);
        try {
            for (Object arg : args) {
                // Each argument becomes one encoded path segment, in the order given. For example,
                // getTeamInfo(tag, 2, 1, cb) requests <address>v1.0/user/getTeamInfo/2/1. A comma
                // inside a list such as userIds is sent as %2C.
                url.append('/').append(URLEncoder.encode(String.valueOf(arg), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this exception is not expected; it is
            // rethrown unchecked instead of being declared on every endpoint.
            throw new IllegalStateException(e);
        }
        send(tag, Request.Method.GET, url.toString(), null, requestCode, callback);
    }

    private void post(String tag, String path, Map<String, String> params, int requestCode, ResponseCallback callback) {
        // Parameters travel in the form body; unlike get, nothing is added to the URL.
        send(tag, Request.Method.POST, ServerConfig.sharedInstance().currServDomainName() + path, params, requestCode, callback);
    }

    private void send(String tag, int method, String url, Map<String, String> params, int requestCode, ResponseCallback callback) {
        LogUtils.i("HttpUtils", "请求 " + url);
        // Both listeners receive this instance, the URL, the params and the request code. That
        // lets them log which call failed and route the outcome back to the right callback.
        TokenStringRequest request = new TokenStringRequest(this, method, url,
                new StringResponseListener(this, url, params, requestCode, callback),
                new ErrorResponseListener(this, url, params, callback, requestCode), params);
        // The tag has to be set before the request is added, so that cancel(tag) can find it while
        // it waits or runs.
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * Sends a JSON object instead of a form; only the coupon builders call this. The tag always
     * comes from the callback class, because those methods take no tag argument.
     */
    private void postJson(String path, Map<String, Object> body, int requestCode, ResponseCallback callback) {
        String url = ServerConfig.sharedInstance().currServDomainName() + path;
        LogUtils.i("HttpUtils", "请求 " + url);
        // Values that went through params arrive as JSON strings, while dmId, startTime and
        // endTime from couponBody stay JSON numbers.
        TokenJsonObjectRequest request = new TokenJsonObjectRequest(this, Request.Method.POST, url, new org.json.JSONObject(body),
                new JsonResponseListener(this, url, body, requestCode, callback),
                new ErrorResponseListener(this, url, body, callback, requestCode));
        request.setTag(tagOf(callback));
        requestQueue.add(request);
    }

    void sendOrPushNotification(String url, Map params, NetworkResponse response, int requestCode, ResponseCallback callback) {
        String body;
        try {
            // Decodes the raw bytes with the charset named in the response headers. If that name
            // is not supported, the catch falls back to the platform default charset.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        sendOrPushNotification(url, params, body, requestCode, callback);
    }

    /**
     * 把服务器返回解析成 NetworkResult 交给回调; 登录凭证无效或过期时不回调,
     * 而是清除登录信息并打开登录页。
     */
    void sendOrPushNotification(String url, Map params, String response, int requestCode, ResponseCallback callback) {
        // A parse exception leaves result null. The parser can also return null on its own, for
        // example for a null body, and the check below handles both cases.
        NetworkResult result = null;
        try {
            result = JSON.parseObject(response, NetworkResult.class);
        } catch (Exception e) {
            LogUtils.e("HttpUtils", "无法解析 " + url + " 的结果： " + response);
        }
        if (result == null) {
            // Substitutes a local error with code -4, so the code after this point and the
            // callback always get a non-null result that has a code.
            result = JSON.parseObject(generateError(-4, "请求结果解析错误"), NetworkResult.class);
        }

        // Both token codes end the session here instead of reaching the caller, so no endpoint or
        // callback needs its own check for them.
        if (result.getCode() == ResObj.CODE_INVALID_TOKEN || result.getCode() == ResObj.CODE_TOKEN_EXPIRED) {
            LogUtils.e("HttpUtils", "登录凭证无效, 请重新登录： " + url);
            LoginUtils.loginOut();
            Intent intent = new Intent(Application.instance, ActivityLogin.class);
            // NEW_TASK is required to start an activity from the application context, which is not
            // an activity. CLEAR_TASK removes the existing screens, so Back cannot return into
            // them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Application.instance.startActivity(intent);
        } else if (callback != null) {
            callback.onNetworkResponse(requestCode, result);
        }
    }

    /**
     * Builds a reply body in the {code, msg} shape that NetworkResult is parsed from, so local
     * failures reach callbacks through the same parsing path as server replies. The local codes
     * run from -1 to -4.
     */
    String generateError(int code, String msg) {
        JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("msg", msg);
        return error.toJSONString();
    }

    String generateTimeOutError() {
        // -3 marks a timeout.
        return generateError(-3, "网络连接超时");
    }

    String generateConnectionError() {
        // -2 marks a missing network connection.
        return generateError(-2, "未检测到网络连接");
    }

    String generateUnknowError() {
        // -1 is the catch-all for other request errors.
        return generateError(-1, "请求错误");
    }

    /* ---------------------------------------------------------------------------------------------
      用户: 注册、登录、密码
     */

    /** requestCode 3 */
    public void getRegisterAuthCode(String tag, String mobile, ResponseCallback callback) {
        // The fixed code 3 lets one callback tell this reply apart from register (1) and login
        // (2).
        post(tag, "v1.0/user/getRegisterAuthCode", params("mphonenum", mobile), 3, callback);
    }

    /** requestCode 1, data: LoginUser */
    public void register(String tag, String mobile, String authCode, String pwd, ResponseCallback callback) {
        // The form fields are mphonenum, code and pwd. pwd is sent exactly as the caller passes
        // it, with no transformation here.
        post(tag, "v1.0/user/register", params("mphonenum", mobile, "code", authCode, "pwd", pwd), 1, callback);
    }

    /** requestCode 2, data: LoginUser */
    public void login(String tag, String mobile, String pwd, ResponseCallback callback) {
        // This method does not store the returned token in tokenID or the cache.
        post(tag, "v1.0/user/login", params("mphonenum", mobile, "pwd", pwd), 2, callback);
    }

    public void logout(int requestCode, ResponseCallback callback) {
        // params() with no arguments gives an empty form. This call does not clear tokenID or the
        // stored token; clearUserToken does that.
        post(tagOf(callback), "v1.0/user/logout", params(), requestCode, callback);
    }

    public void findPwdAuthCode(String mobile, int requestCode, ResponseCallback callback) {
        post(tagOf(callback), "v1.0/user/findPwdAuthCode", params("mphonenum", mobile), requestCode, callback);
    }

    public void findPwd(String mobile, String authCode, String pwd, int requestCode, ResponseCallback callback) {
        // The field names are the same as in register (mphonenum, code, pwd); only the path
        // differs.
        post(tagOf(callback), "v1.0/user/findPwd", params("mphonenum", mobile, "code", authCode, "pwd", pwd), requestCode, callback);
    }

    public void resetPwd(String pwd, String oldPwd, int requestCode, ResponseCallback callback) {
        // The new and old passwords go in one form, and a null oldPwd is left out by params.
        post(tagOf(callback), "v1.0/user/resetPwd", params("pwd", pwd, "oldPwd", oldPwd), requestCode, callback);
    }

    /** data: RongCloud */
    public void getRongToken(int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/user/getRongToken", requestCode, callback);
    }

    /* ---------------------------------------------------------------------------------------------
      用户: 资料
     */

    /** data: 当前用户资料(UserProfile) */
    public void getMyUserInfo(int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/user/getMyUser", requestCode, callback);
    }

    /** data: {"user": User} */
    public void getUserInfo(String userId, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/user/getUserInfo", requestCode, callback, userId);
    }

    /** userIds 以逗号分隔, data: {"users": [User]} */
    public void getUsersInfo(String userIds, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/user/getUsersInfo", requestCode, callback, userIds);
    }

    /** isStore 0 个人 1 店铺, 下同 */
    public void updateNickname(int isStore, String nickname, int requestCode, ResponseCallback callback) {
        // isStore is an int and is always sent. A null nickname is dropped, which leaves a form
        // that holds only isStore.
        post(tagOf(callback), "v1.0/user/updateNickname", params("isStore", isStore, "nickname", nickname), requestCode, callback);
    }

    public void updateSignature(int isStore, String signat, int requestCode, ResponseCallback callback) {
        // As in updateNickname, only the String field can be omitted.
        post(tagOf(callback), "v1.0/user/updateSignature", params("isStore", isStore, "signat", signat), requestCode, callback);
    }

    public void updateContactWay(int isStore, String contactWay, int requestCode, ResponseCallback callback) {
        post(tagOf(callback), "v1.0/user/updateContactWay", params("isStore", isStore, "contactWay", contactWay), requestCode, callback);
    }

    public void updatePhone(int isStore, String phone, int requestCode, ResponseCallback callback) {
        // The phone goes under mphonenum, the same key the sign-up and password calls use.
        post(tagOf(callback), "v1.0/user/updatePhone", params("isStore", isStore, "mphonenum", phone), requestCode, callback);
    }

    public void updateOccupation(String occupation, int requestCode, ResponseCallback callback) {
        // The form keys differ from the method names: occupation is sent as professional, school
        // as graduateSchool and company as theCompany.
        post(tagOf(callback), "v1.0/user/updateOccupation", params("professional", occupation), requestCode, callback);
    }

    public void updateSchool(String school, int requestCode, ResponseCallback callback) {
        post(tagOf(callback), "v1.0/user/updateSchool", params("graduateSchool", school), requestCode, callback);
    }

    public void updateCompany(String company, int requestCode, ResponseCallback callback) {
        post(tagOf(callback), "v1.0/user/updateCompany", params("theCompany", company), requestCode, callback);
    }

    public void updateProfile(String signat, int sex, long dob, int isStore, int requestCode, ResponseCallback callback) {
        // sex, dob and isStore are primitives and are always sent; only signat is dropped when it
        // is null.
        post(tagOf(callback), "v1.0/user/updateProfile",
                params("signat", signat, "sex", sex, "dob", dob, "isStore", isStore), requestCode, callback);
    }

    /** 只发送非空的字段, data: {"headImg": ...} */
    public void updateUserInfo(int isStore, String headimg, String nickname, String signat, int sex, String region,
                               long provinceId, long cityId, long countyId, int requestCode, ResponseCallback callback) {
        // Only the String fields (headimg, nickname, signat and region) can be left out, by
        // passing null. sex, isStore and the three area ids are primitives and always appear in
        // the form.
        post(tagOf(callback), "v1.0/user/updateUserInfo", params("isStore", isStore, "headimg", headimg,
                "nickname", nickname, "signat", signat, "sex", sex, "region", region,
                "provinceId", provinceId, "cityId", cityId, "countyId", countyId), requestCode, callback);
    }

    public void updateTrade(long categoryId, int requestCode, ResponseCallback callback) {
        // categoryId is a long and so is always present.
        post(tagOf(callback), "v1.0/user/updateTrade", params("categoryId", categoryId), requestCode, callback);
    }

    /* ---------------------------------------------------------------------------------------------
      用户: 好友、团队、客户
     */

    public void followFriend(String userId, int requestCode, ResponseCallback callback) {
        // userId is a String here, so a null id is dropped and the request goes out with an empty
        // form.
        post(tagOf(callback), "v1.0/user/followFriend", params("userId", userId), requestCode, callback);
    }

    public void removeFollower(String userId, int requestCode, ResponseCallback callback) {
        post(tagOf(callback), "v1.0/user/removeFollower", params("userId", userId), requestCode, callback);
    }

    /** data: {"user": User} */
    public void searchUserByExactPhoneNum(String phone, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/user/searchUserByExactPhoneNum", requestCode, callback, phone);
    }

    /** data: [User] */
    public void searchUserByFuzzyPhoneNum(String phone, int page, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/user/searchUserByFuzzyPhoneNum", requestCode, callback, phone, page);
    }

    /** sex -1 不限; keyword 为空时不发送。data: [User] */
    public void getNearbyPerson(int page, double longitude, double latitude, String keyword, int sex,
                                int requestCode, ResponseCallback callback) {
        // keyword is left out only when it is null, and sex always comes before it. The segments
        // are therefore page/longitude/latitude/sex[/keyword]; for example, page 1 at 121.5, 31.2
        // with sex -1 gives .../getNearbyPerson/1/121.5/31.2/-1.
        if (keyword == null) {
            get(tagOf(callback), "v1.0/user/getNearbyPerson", requestCode, callback, page, longitude, latitude, sex);
        } else {
            get(tagOf(callback), "v1.0/user/getNearbyPerson", requestCode, callback, page, longitude, latitude, sex, keyword);
        }
    }

    /** phoneNums 以逗号分隔, data: {"users": [User]}(带 isFollower) */
    public void uploadContacts(String phoneNums, int requestCode, ResponseCallback callback) {
        // The whole comma-separated list is sent as one form field; it is not split here.
        post(tagOf(callback), "v1.0/user/uploadContacts", params("phoneNums", phoneNums), requestCode, callback);
    }

    /** requestCode 1030, data: [User] */
    public void getMyCustomer(String tag, int page, ResponseCallback callback) {
        get(tag, "v1.0/user/getMyCustomer", 1030, callback, page);
    }

    /** requestCode 1024, data: [User] */
    public void getTeamInfo(String tag, int level, int page, ResponseCallback callback) {
        get(tag, "v1.0/user/getTeamInfo", 1024, callback, level, page);
    }

    /** requestCode 1031, data: User(邀请人) */
    public void getByViscode(String tag, String vistCode, ResponseCallback callback) {
        get(tag, "v1.0/user/getByViscode", 1031, callback, vistCode);
    }

    /** requestCode 1020, data: User(邀请人) */
    public void addInviteUser(String tag, String vistCode, ResponseCallback callback) {
        // The form key is vistCode, the same value that getByViscode (code 1031) looks up through
        // the URL.
        post(tag, "v1.0/user/addVistUserCode", params("vistCode", vistCode), 1020, callback);
    }

    /* ---------------------------------------------------------------------------------------------
      行业分类
     */

    /** data: {"categorys": [IndustryCatergory]} */
    public void getIndustryCategory(int categoryType, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/category/getIndustryCategory", requestCode, callback, categoryType);
    }

    /** data: [CatergoryTag] */
    public void getNextIndustryCategoryTag(long categoryId, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/category/getNextIndustryCategoryTag", requestCode, callback, categoryId);
    }

    /** requestCode 1026, data: [CatetoryTrade] */
    public void getAllCatetory(int type, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/category/getAllCategory", 1026, callback, type);
    }

    /* ---------------------------------------------------------------------------------------------
      店铺、首页、配置
     */

    /** requestCode 4, data: StoreInfo */
    public void getShopInfo(String tag, ResponseCallback callback) {
        get(tag, "v1.0/store/getStoreInfo", 4, callback);
    }

    /** requestCode 1017, data: [PPMainCatergory] */
    public void getSellerStoreList(int type, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/store/getSellerStoreList", 1017, callback, type);
    }

    /** data: StoreLocation */
    public void updateSellerMapLocation(String region, String address, double latitude, double longitude,
                                        int requestCode, ResponseCallback callback) {
        // Latitude and longitude are sent under lat and lon and are rendered by String.valueOf, so
        // 31.2 becomes "31.2". The doubles are always sent, and region and address are dropped
        // when null.
        post(tagOf(callback), "v1.0/store/updateSellerMapLocation",
                params("region", region, "address", address, "lat", latitude, "lon", longitude), requestCode, callback);
    }

    public void updateSellerMapLocationDetail(String address, int requestCode, ResponseCallback callback) {
        // Sends only the address text; the coordinates are not resent.
        post(tagOf(callback), "v1.0/store/updateSellerMapLocationDetail", params("address", address), requestCode, callback);
    }

    /** data: StoreLocation */
    public void updateServiceAddress(String address, int requestCode, ResponseCallback callback) {
        // Uses the same address key as the map-location calls, on its own path.
        post(tagOf(callback), "v1.0/store/updateServiceAddress", params("address", address), requestCode, callback);
    }

    public void updateServiceTime(String serviceTime, int requestCode, ResponseCallback callback) {
        // serviceTime is sent as the caller formats it.
        post(tagOf(callback), "v1.0/store/updateServiceTime", params("serviceTime", serviceTime), requestCode, callback);
    }

    /** requestCode 1019, data: [AdvertisementBean] */
    public void getAdvertisementList(String tag, int type, ResponseCallback callback) {
        get(tag, "v1.0/config/getAdvertisementList", 1019, callback, type);
    }

    /** data: {"keyValue": 启动图地址} */
    public void getSplashImagePath(int type, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/config/getSplashImage", requestCode, callback, type);
    }

    /** requestCode 10, data: 服务器时间(毫秒) */
    public void getServerTime(String tag, ResponseCallback callback) {
        get(tag, "v1.0/config/getServerTime", 10, callback);
    }

    /** data: {"app": AppUpdateInfo} */
    public void getAppUpdateInfo(int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/config/getAppUpdateInfo", requestCode, callback);
    }

    /** requestCode 34, data: [RegionNew] */
    public void getRegionNew(ResponseCallback callback) {
        get(tagOf(callback), "v1.0/config/getRegionNew", 34, callback);
    }

    /* ---------------------------------------------------------------------------------------------
      商品
     */

    /** requestCode 6, data: [GoodsCategory] */
    public void getGoodsCategory(String tag, long userId, ResponseCallback callback) {
        get(tag, "v1.0/goods/category/getCategoryList/1", 6, callback, userId);
    }

    /** requestCode 12, data: GoodsCategory */
    public void addGoodsCatergory(String tag, String categoryName, ResponseCallback callback) {
        // Codes 12, 7 and 8 separate add, rename and delete when one callback handles all category
        // edits.
        post(tag, "v1.0/goods/category/addCategory", params("categoryName", categoryName), 12, callback);
    }

    /** requestCode 7, data: GoodsCategory */
    public void modifyGoodsCatergory(String tag, long categoryId, String categoryName, ResponseCallback callback) {
        // The category id goes under dmId, the same key that modifyGoodsStatus uses for the goods
        // id and couponBody uses for the coupon id.
        post(tag, "v1.0/goods/category/updateCategory", params("dmId", categoryId, "categoryName", categoryName), 7, callback);
    }

    /** requestCode 8 */
    public void deleteGoodsCategory(String tag, long categoryId, ResponseCallback callback) {
        // The form holds only dmId, and it is always sent.
        post(tag, "v1.0/goods/category/deleteCategory", params("dmId", categoryId), 8, callback);
    }

    /** requestCode 5, 分类 id -10000 为下架商品。data: [Goods] */
    public void getGoodsList(String tag, long categoryId, int pageIndex, ResponseCallback callback) {
        get(tag, "v1.0/goods/getGoodsList", 5, callback, categoryId, pageIndex);
    }

    /** requestCode 13, status 0 上架 1 下架 */
    public void modifyGoodsStatus(String tag, long categoryId, long goodsId, int status, ResponseCallback callback) {
        // Sends the category id and the goods id together, with status 0 or 1 choosing listing or
        // delisting. All three values are primitives and are always present.
        post(tag, "v1.0/goods/updateGoodsStatus",
                params("goodsCategoryId", categoryId, "dmId", goodsId, "status", status), 13, callback);
    }

    /* ---------------------------------------------------------------------------------------------
      订单
     */

    /** requestCode 1009, data: [Order] */
    public void getPersonOrderList(String tag, int pageIndex, int orderStatus, int orderType, ResponseCallback callback) {
        get(tag, "v1.0/order/getPersonOrderList", 1009, callback, pageIndex, orderStatus, orderType);
    }

    /** requestCode 1011, data: [OrderStatusLog] */
    public void getOrderStatusLog(String tag, long orderId, ResponseCallback callback) {
        get(tag, "v1.0/order/getOrderStatusLog", 1011, callback, orderId);
    }

    /** requestCode 15 */
    public void takeOrder(String tag, long orderId, ResponseCallback callback) {
        // takeOrder and cancelOrder use the low codes 15 and 16, while the other order calls use
        // 1009 to 1015.
        post(tag, "v1.0/order/takeOrder", params("orderId", orderId), 15, callback);
    }

    /** requestCode 16 */
    public void cancelOrder(String tag, long orderId, ResponseCallback callback) {
        post(tag, "v1.0/order/cancelOrder", params("orderId", orderId), 16, callback);
    }

    /** requestCode 1012 */
    public void cancelUnPayOrder(String tag, long orderId, ResponseCallback callback) {
        // This is a separate path from cancelOrder, with its own code 1012, so the two results can
        // be told apart.
        post(tag, "v1.0/order/cancelUnPayOrder", params("orderId", orderId), 1012, callback);
    }

    /** requestCode 1013 */
    public void confirmOrder(String tag, long orderId, ResponseCallback callback) {
        post(tag, "v1.0/order/confirmOrder", params("orderId", orderId), 1013, callback);
    }

    /** requestCode 1014 */
    public void applyRefund(String tag, long orderId, String refundNote, ResponseCallback callback) {
        // refundNote is dropped if it is null, which leaves only orderId.
        post(tag, "v1.0/order/applyRefund", params("orderId", orderId, "refundNote", refundNote), 1014, callback);
    }

    /** requestCode 1015; refuse "0" 同意退款, "1" 拒绝(reason 为理由) */
    public void agreeRefund(String tag, String orderId, String refuse, String reason, ResponseCallback callback) {
        // orderId is a String here, unlike the long ids of the other order calls. reason is
        // omitted when null, which is the case for an approval.
        post(tag, "v1.0/order/agreeRefund", params("orderId", orderId, "refuse", refuse, "reason", reason), 1015, callback);
    }

    /* ---------------------------------------------------------------------------------------------
      钱包、银行卡、年费
     */

    /** requestCode 24, data: Wallet */
    public void getWalletInfo(String tag, ResponseCallback callback) {
        get(tag, "v1.0/wallet/getWallet", 24, callback);
    }

    /** requestCode 28, data: [Coin] */
    public void getCoinBill(String tag, int page, ResponseCallback callback) {
        get(tag, "v1.0/wallet/getCoinBill", 28, callback, page);
    }

    /** requestCode 20, data: [CreditCard] */
    public void getCreditCardList(String tag, int type, ResponseCallback callback) {
        get(tag, "v1.0/wallet/getCreditCardList", 20, callback, type);
    }

    /** requestCode 33, data: [BankCardType] */
    public void getSupportedCardTypeList(ResponseCallback callback) {
        get(tagOf(callback), "v1.0/wallet/getSupportedCardTypeList", 33, callback);
    }

    /** requestCode 22, data: CreditCard */
    public void bindCreditCard(String tag, String cardNum, String bankName, ResponseCallback callback) {
        // The fields are cardNum and bankName, and either one is dropped when null.
        post(tag, "v1.0/wallet/bindingBankBySeller", params("cardNum", cardNum, "bankName", bankName), 22, callback);
    }

    /** requestCode 23 */
    public void deleteCreditCard(String tag, String cardId, ResponseCallback callback) {
        // The card id is sent under bankId, the same key withdrawCash uses.
        post(tag, "v1.0/wallet/deleteCreditCard", params("bankId", cardId), 23, callback);
    }

    /** requestCode 25, pwd 为支付密码的 SHA-256 */
    public void withdrawCash(String tag, String cardId, String price, String pwd, ResponseCallback callback) {
        // price is passed as a String and sent unchanged, so the caller sets its format.
        post(tag, "v1.0/wallet/withdrawCash", params("bankId", cardId, "price", price, "pwd", pwd), 25, callback);
    }

    /** requestCode 19, pwd 为支付密码的 SHA-256 */
    public void setPayPassword(String tag, String pwd, String authCode, ResponseCallback callback) {
        // The module segment is userwallet, not wallet as in the other calls of this group.
        post(tag, "v1.0/userwallet/setPayPassword", params("pwd", pwd, "code", authCode), 19, callback);
    }

    /** requestCode 1025, data: [PaymentBean] */
    public void getYearPayment(String tag, ResponseCallback callback) {
        get(tag, "v1.0/ppServiceOrder/getYearPayment", 1025, callback);
    }

    /** requestCode 1027, payType 1 支付宝 data: AlipayParam, 其他 微信 data: 支付参数 */
    public void subSellerStoreOrder(String tag, int type, long paymentId, int payType, ResponseCallback callback) {
        // type, paymentId and payType are primitives and always appear in the form.
        post(tag, "v1.0/ppServiceOrder/subSellerStoreOrder",
                params("type", type, "paymentId", paymentId, "payType", payType), 1027, callback);
    }

    /* ---------------------------------------------------------------------------------------------
      优惠券
     */

    /** data: Coupon */
    public void getCouponDetail(long couponId, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/coupon/getCouponDetail", requestCode, callback, couponId);
    }

    /** data: [Coupon] */
    public void getSellerCouponList(int couponType, int page, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/coupon/getSellerCouponList", requestCode, callback, couponType, page);
    }

    /** data: [Coupon] */
    public void getSellerCreateCouponList(int page, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/coupon/getSellerCreateCouponList", requestCode, callback, page);
    }

    /** data: [Coupon] */
    public void getExpiredCoupon(int page, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/coupon/getExpiredCoupon", requestCode, callback, page);
    }

    /** data: [UserCoupon] */
    public void getUserCouponList(int page, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/coupon/getUserCouponList", requestCode, callback, page);
    }

    /** useStatus -1 全部。data: [UserCoupon] */
    public void setGetCouponRecordInfo(long couponId, int useStatus, int page, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/coupon/getCouponRecordInfo", requestCode, callback, couponId, useStatus, page);
    }

    /** data: {"coupon_users": [CouponUser], "num": CouponUse} */
    public void getCouponDrawList(long couponId, int page, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/coupon/getCouponDrawList", requestCode, callback, couponId, page);
    }

    /** data: {"alExplain": 说明文字} */
    public void getKindCouponUsage(int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/coupon/getKindCouponUsage", requestCode, callback);
    }

    public void createKindCoupon(String name, String price, String num, String expireTime, String usage,
                                 int requestCode, ResponseCallback callback) {
        // Unlike the other coupon builders, this one posts a form. All values, including price and
        // num, are Strings passed through unchanged, and any that are null are dropped.
        post(tagOf(callback), "v1.0/coupon/createKindCoupon", params("name", name, "price", price, "num", num,
                "expireTime", expireTime, "usage", usage), requestCode, callback);
    }

    private Map<String, Object> couponBody(long couponId, String name, long startTime, long endTime, String[] notes) {
        // Fields shared by all JSON coupon bodies; couponId is stored as dmId.
        Map<String, Object> body = new HashMap<>();
        body.put("dmId", couponId);
        body.put("name", name);
        body.put("startTime", startTime);
        body.put("endTime", endTime);
        // A null notes array becomes an empty one, so the notes key is always present in the JSON.
        body.put("notes", notes != null ? notes : new String[0]);
        return body;
    }

    /** 减现券, couponId 0 为新建。data: Coupon, 下同 */
    public void createOrUpdateCoupon(long couponId, String name, String couponNum, String personNum, String minConsume,
                                     String cutPrice, long startTime, long endTime, String percent, String[] notes,
                                     int requestCode, ResponseCallback callback) {
        Map<String, Object> body = couponBody(couponId, name, startTime, endTime, notes);
        // Adds only the non-null String fields to the shared ones. couponNum is mapped to creatNum
        // and personNum to astrictNum, the same mapping the other JSON builders use.
        body.putAll(params("creatNum", couponNum, "astrictNum", personNum, "minConsume", minConsume,
                "cutPrice", cutPrice, "percent", percent));
        postJson("v1.0/coupon/createOrUpdateCoupon", body, requestCode, callback);
    }

    /** 折扣券 */
    public void createOrUpdateDiscountCoupon(long couponId, String name, String minConsume, String discount,
                                             String couponNum, String personNum, long startTime, long endTime,
                                             String[] notes, int requestCode, ResponseCallback callback) {
        Map<String, Object> body = couponBody(couponId, name, startTime, endTime, notes);
        // Uses the same key mapping as createOrUpdateCoupon, plus discount. Any of these fields
        // that is null is left out of the JSON.
        body.putAll(params("minConsume", minConsume, "discount", discount, "creatNum", couponNum, "astrictNum", personNum));
        postJson("v1.0/coupon/createOrUpdateDiscountCoupon", body, requestCode, callback);
    }

    /** 免费券 */
    public void createFreeCoupon(long couponId, String name, String couponNum, String personNum, double freePrice,
                                 long startTime, long endTime, String[] notes, int requestCode, ResponseCallback callback) {
        Map<String, Object> body = couponBody(couponId, name, startTime, endTime, notes);
        // freePrice is a double but passes through params, so it is sent as a JSON string such as
        // "9.9", not as a JSON number.
        body.putAll(params("creatNum", couponNum, "astrictNum", personNum, "freePrice", freePrice));
        postJson("v1.0/coupon/createFreeCoupon", body, requestCode, callback);
    }

    /** 礼品券 */
    public void createGiftCoupon(long couponId, String name, String minConsume, String donate, String cutPrice,
                                 String couponNum, String personNum, long startTime, long endTime, String[] notes,
                                 int requestCode, ResponseCallback callback) {
        Map<String, Object> body = couponBody(couponId, name, startTime, endTime, notes);
        // donate and cutPrice are added next to minConsume on top of the shared fields from
        // couponBody.
        body.putAll(params("minConsume", minConsume, "donate", donate, "cutPrice", cutPrice,
                "creatNum", couponNum, "astrictNum", personNum));
        postJson("v1.0/coupon/createGiftCoupon", body, requestCode, callback);
    }

    public void publishCoupon(long couponId, int requestCode, ResponseCallback callback) {
        // Sends couponId as the only form field.
        post(tagOf(callback), "v1.0/coupon/publishCoupon", params("couponId", couponId), requestCode, callback);
    }

    public void immediatePublishCoupon(long couponId, int requestCode, ResponseCallback callback) {
        // Sends the same form as publishCoupon and differs only in its path.
        post(tagOf(callback), "v1.0/coupon/immediatePublishCoupon", params("couponId", couponId), requestCode, callback);
    }

    /** data: Coupon(带 undoTime) */
    public void withdrawCoupons(long couponId, int requestCode, ResponseCallback callback) {
        // Same single couponId form as the publish calls.
        post(tagOf(callback), "v1.0/coupon/withdrawCoupons", params("couponId", couponId), requestCode, callback);
    }

    /** data: Coupon(带 undoTime) */
    public void delayCoupon2Trash(long couponId, int requestCode, ResponseCallback callback) {
        // Same single couponId form, sent to its own path.
        post(tagOf(callback), "v1.0/coupon/delayCoupon2Trash", params("couponId", couponId), requestCode, callback);
    }

    public void pullCoupon(long couponId, int source, int requestCode, ResponseCallback callback) {
        // Both values are primitives, so the form always holds couponId and source.
        post(tagOf(callback), "v1.0/coupon/pullCoupon", params("couponId", couponId, "source", source), requestCode, callback);
    }

    public void userGetCoupon(long couponId, int source, long userId, int requestCode, ResponseCallback callback) {
        // userId is a long here, so it is always sent, unlike the String user ids in the friend
        // calls.
        post(tagOf(callback), "v1.0/coupon/userGetCoupon",
                params("couponId", couponId, "source", source, "userId", userId), requestCode, callback);
    }

    public void userUseCoupon(String couponCode, int requestCode, ResponseCallback callback) {
        // Identifies the coupon by its code instead of its numeric id; a null code leaves the form
        // empty.
        post(tagOf(callback), "v1.0/coupon/userUseCoupon", params("couponCode", couponCode), requestCode, callback);
    }

    /* ---------------------------------------------------------------------------------------------
      动态
     */

    /** data: [UserDynamic] */
    public void getDynamicCircle(int page, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/dynamic/getDynamicCircle", requestCode, callback, page);
    }

    /** data: [UserDynamic] */
    public void getMyDynamic(int page, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/dynamic/getMyDynamic", requestCode, callback, page);
    }

    /** 某个用户的动态, data: [UserDynamic] */
    public void getUserDynamic(long userId, int page, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/dynamic/getUserDynamic", requestCode, callback, userId, page);
    }

    /** imgs 为图片的云端键名。data: UserDynamic */
    public void uploadDynamic(String content, String[] imgs, int source, int requestCode, ResponseCallback callback) {
        // Image keys are joined with commas into one field, so {"a","b"} becomes "a,b". A null
        // array drops the field, and source is always sent.
        post(tagOf(callback), "v1.0/dynamic/uploadDynamic", params("content", content,
                "imgs", imgs != null ? TextUtils.join(",", imgs) : null, "source", source), requestCode, callback);
    }

    public void uploadCouponDynamic(String content, long couponId, int requestCode, ResponseCallback callback) {
        // couponId is a long and is always sent; only content can be dropped.
        post(tagOf(callback), "v1.0/dynamic/uploadCouponDynamic", params("content", content, "couponId", couponId), requestCode, callback);
    }

    public void removeDynamic(long dynamicId, int requestCode, ResponseCallback callback) {
        // Deletes by dynamicId alone.
        post(tagOf(callback), "v1.0/dynamic/removeDynamic", params("dynamicId", dynamicId), requestCode, callback);
    }

    public void praiseDynamic(long dynamicId, int requestCode, ResponseCallback callback) {
        // praiseDynamic and removePraise send the same form and differ only in their paths.
        post(tagOf(callback), "v1.0/dynamic/praiseDynamic", params("dynamicId", dynamicId), requestCode, callback);
    }

    public void removePraise(long dynamicId, int requestCode, ResponseCallback callback) {
        post(tagOf(callback), "v1.0/dynamic/removePraise", params("dynamicId", dynamicId), requestCode, callback);
    }

    /** data: [User] */
    public void getPraiseList(long dynamicId, int page, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/dynamic/getPraiseList", requestCode, callback, dynamicId, page);
    }

    /** puserId 为动态发布者。data: Comments */
    public void commentDynamic(long puserId, String content, long dynamicId, int requestCode, ResponseCallback callback) {
        // puserId and dynamicId are longs and are always sent; only a null content is dropped.
        post(tagOf(callback), "v1.0/dynamic/commentDynamic",
                params("puserId", puserId, "content", content, "dynamicId", dynamicId), requestCode, callback);
    }

    /** puserId 为被回复的人。data: Comments */
    public void reply(long puserId, String content, long dynamicId, long commentId, int requestCode, ResponseCallback callback) {
        // Adds commentId to the commentDynamic fields to name the comment being answered.
        post(tagOf(callback), "v1.0/dynamic/reply", params("puserId", puserId, "content", content,
                "dynamicId", dynamicId, "commentId", commentId), requestCode, callback);
    }

    /** data: [Comments] */
    public void getCommentList(long dynamicId, int page, int requestCode, ResponseCallback callback) {
        get(tagOf(callback), "v1.0/dynamic/getCommentList", requestCode, callback, dynamicId, page);
    }

    public void removeComment(long commentId, int requestCode, ResponseCallback callback) {
        // Deletes by comment id alone; the dynamic id is not sent.
        post(tagOf(callback), "v1.0/dynamic/removeComment", params("commentId", commentId), requestCode, callback);
    }
}
