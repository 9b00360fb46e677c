// Stand-in for the app's backend server (see BackendServer): accounts, auth codes (made fresh and
// printed, as an SMS service would send them), sessions, the seller application and its review
// status, the store's paid-until date, the annual fee's price list and orders (never paid here).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountApi {

    public static final long DAY_MS = 24L * 3600 * 1000;

    final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    /** user id -> password. */
    private final Map<Long, String> passwords = new ConcurrentHashMap<>();
    /** phone -> last code sent, per purpose. */
    private final Map<String, String> registerCodes = new ConcurrentHashMap<>();
    private final Map<String, String> findPwdCodes = new ConcurrentHashMap<>();
    /** The trades a seller may choose (getAllCategory), each with its sub-trades and their discount limit. */
    public final JSONArray trades = new JSONArray();
    /** The annual fee's price list. */
    public final JSONArray feePrices = new JSONArray();
    /** Fee orders by id: {ppOrderId, userId, paymentId, payType, price, paid}. Nothing here marks one paid. */
    public final Map<Long, JSONObject> feeOrders = new ConcurrentHashMap<>();
    private KeyPair alipayKeys;

    AccountApi(BackendServer server) {
        this.server = server;
        server.route("v1.0/user/getRegisterAuthCode", call -> {
            String phone = phone(call);
            if (server.userByPhone(phone) != null) {
                throw new BackendServer.ApiError(5, "手机号码已被注册");
            }
            sendCode(registerCodes, phone);
            return null;
        });
        server.route("v1.0/user/register", call -> {
            String phone = phone(call);
            if (server.userByPhone(phone) != null) {
                throw new BackendServer.ApiError(5, "手机号码已被注册");
            }
            String pwd = password(call);
            useCode(registerCodes, phone, call.param("code"));
            return loginUser(createUser(phone, pwd));
        });
        server.route("v1.0/user/login", call -> {
            JSONObject user = server.userByPhone(phone(call));
            if (user == null || !call.param("pwd").equals(passwords.get(user.getLong("dmId")))) {
                throw new BackendServer.ApiError(33, "密码不正确或用户不存在");
            }
            return loginUser(user);
        });
        server.route("v1.0/user/logout", call -> {
            if (call.token != null) {
                server.sessions.remove(call.token);
            }
            return null;
        });
        server.route("v1.0/user/findPwdAuthCode", call -> {
            String phone = phone(call);
            if (server.userByPhone(phone) == null) {
                throw new BackendServer.ApiError(110, "账户不存在");
            }
            sendCode(findPwdCodes, phone);
            return null;
        });
        server.route("v1.0/user/findPwd", call -> {
            JSONObject user = server.userByPhone(phone(call));
            if (user == null) {
                throw new BackendServer.ApiError(110, "账户不存在");
            }
            String pwd = password(call);
            useCode(findPwdCodes, user.getString("mphonenum"), call.param("code"));
            passwords.put(user.getLong("dmId"), pwd);
            return null;
        });
        server.route("v1.0/user/resetPwd", call -> {
            long id = call.userId();
            if (!call.param("oldPwd").equals(passwords.get(id))) {
                throw new BackendServer.ApiError(128, "旧密码错误");
            }
            passwords.put(id, password(call));
            return null;
        });
        trade("餐饮美食", "中餐", "9.5", "快餐小吃", "9.5", "甜品饮品", "9");
        trade("休闲娱乐", "KTV", "9", "电影院", "9.5");
        trade("生活服务", "美容美发", "9", "洗衣", "9.5");
        trade("购物", "超市", "9.8", "服装", "9");
        server.route("v1.0/category/getAllCategory", call -> trades);
        server.route("v1.2/user/perfectSellerInfo", this::perfectSellerInfo);
        fee("一年", "1200", "998");
        fee("两年", "2400", "1800");
        server.route("v1.0/ppServiceOrder/getYearPayment", call -> {
            call.userId();
            return feePrices;
        });
        server.route("v1.0/ppServiceOrder/subSellerStoreOrder", this::subSellerStoreOrder);
        server.route("v1.0/ppServiceOrder/queryOrderPaymentStatus", call -> {
            JSONObject order = feeOrders.get(call.longArg(0));
            if (order == null || order.getLongValue("userId") != call.userId()) {
                throw new BackendServer.ApiError(3, "请求参数错误");
            }
            if (!order.getBooleanValue("paid")) {
                throw new BackendServer.ApiError(150, "该订单未支付");
            }
            return null;
        });
    }

    private void trade(String name, String... subNameAndScale) {
        JSONObject trade = new JSONObject();
        trade.put("dmId", server.nextId());
        trade.put("name", name);
        JSONArray list = new JSONArray();
        for (int i = 0; i < subNameAndScale.length; i += 2) {
            JSONObject sub = new JSONObject();
            sub.put("dmId", server.nextId());
            sub.put("name", subNameAndScale[i]);
            sub.put("scale", subNameAndScale[i + 1]);
            list.add(sub);
        }
        trade.put("categoryList", list);
        trades.add(trade);
    }

    private void fee(String name, String originalPrice, String presentPrice) {
        JSONObject fee = new JSONObject();
        fee.put("dmId", server.nextId());
        fee.put("name", name);
        fee.put("originalPrice", originalPrice);
        fee.put("presentPrice", presentPrice);
        feePrices.add(fee);
    }

    /** The seller application: the store's details and the owner's ID; it waits for review. */
    private Object perfectSellerInfo(BackendServer.Call call) throws BackendServer.ApiError {
        JSONObject user = call.user();
        JSONObject seller = user.getJSONObject("userSeller");
        if (seller != null && seller.getIntValue("applyStatus") == 0) {
            throw new BackendServer.ApiError(83, "还有正在审核数据不能更改");
        }
        if (seller != null && seller.getIntValue("applyStatus") == 1) {
            throw new BackendServer.ApiError(111, "重复完善信息");
        }
        long categoryId = call.longParam("categoryId");
        JSONObject category = null;
        for (Object t : trades) {
            for (Object sub : ((JSONObject) t).getJSONArray("categoryList")) {
                if (((JSONObject) sub).getLongValue("dmId") == categoryId) {
                    category = new JSONObject();
                    category.put("dmId", ((JSONObject) t).get("dmId"));
                    category.put("name", ((JSONObject) t).get("name"));
                    JSONArray tags = new JSONArray();
                    tags.add(sub);
                    category.put("categoryList", tags);
                }
            }
        }
        if (category == null) {
            throw new BackendServer.ApiError(47, "行业id错误");
        }
        if (!call.param("persno").matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw new BackendServer.ApiError(58, "身份证格式错误");
        }
        String[] idImages = call.param("legal_pnoImg").split(",");
        if (idImages.length != 2 || idImages[0].equals("null") || idImages[1].equals("null")
                || call.param("legal_Img").equals("null")) {
            throw new BackendServer.ApiError(3, "请求参数错误");
        }
        JSONObject loc = new JSONObject();
        loc.put("lat", Double.parseDouble(call.param("loc.lat")));
        loc.put("lon", Double.parseDouble(call.param("loc.lon")));
        JSONObject userRegion = new JSONObject();
        userRegion.put("region", call.param("region", ""));
        userRegion.put("address", call.param("enterAddress", ""));
        seller = new JSONObject();
        seller.put("applyStatus", 0);
        seller.put("name", call.param("name"));
        seller.put("persno", call.param("persno"));
        seller.put("businessLicenseName", call.param("businessLicenseName"));
        seller.put("legal_pnoImg", call.param("legal_pnoImg"));
        seller.put("legal_Img", call.param("legal_Img"));
        seller.put("scale", call.param("scale", null));
        String contactPhone = call.param("contactPhone");
        JSONArray categorys = new JSONArray();
        categorys.add(category);
        // Checked above: from here on the application is stored.
        user.put("userSeller", seller);
        user.put("userType", 2);
        user.put("categorys", categorys);
        user.put("nickname", call.param("nickName", user.getString("nickname")));
        user.put("headimg", call.param("headImg", user.getString("headimg")));
        user.put("signat", call.param("signat", ""));
        user.put("contactWay", contactPhone);
        user.put("loc", loc);
        user.put("region", userRegion.getString("region"));
        user.put("address", userRegion.getString("address"));
        user.put("userRegion", userRegion);
        return user;
    }

    /**
     * The reviewer's decision on a seller application (not part of this app: test code calls it).
     * Approved: the store waits for its annual fee (isStore 1). Rejected: the reason is shown.
     */
    public void review(long userId, boolean approved, String reason) {
        JSONObject seller = server.users.get(userId).getJSONObject("userSeller");
        seller.put("applyStatus", approved ? 1 : 2);
        seller.put("applyReviewContont", reason);
        if (approved) {
            server.users.get(userId).put("isStore", 1);
        }
    }

    /** An order for the annual fee; the payment apps stand-ins never pay it. */
    private Object subSellerStoreOrder(BackendServer.Call call) throws BackendServer.ApiError {
        long userId = call.userId();
        JSONObject seller = server.users.get(userId).getJSONObject("userSeller");
        if (seller == null || seller.getIntValue("applyStatus") != 1) {
            throw new BackendServer.ApiError(94, "账户没有认证");
        }
        long paymentId = call.longParam("paymentId");
        JSONObject price = null;
        for (Object p : feePrices) {
            if (((JSONObject) p).getLongValue("dmId") == paymentId) {
                price = (JSONObject) p;
            }
        }
        if (price == null) {
            throw new BackendServer.ApiError(3, "请求参数错误");
        }
        int payType = Integer.parseInt(call.param("payType"));
        long orderId = server.nextId();
        JSONObject order = new JSONObject();
        order.put("ppOrderId", orderId);
        order.put("userId", userId);
        order.put("paymentId", paymentId);
        order.put("payType", payType);
        order.put("price", price.getString("presentPrice"));
        order.put("paid", false);
        feeOrders.put(orderId, order);
        JSONObject answer = new JSONObject();
        answer.put("ppOrderId", orderId);
        if (payType == 1) {
            KeyPair keys = alipayKeys();
            answer.put("callback", server.address() + "v1.0/ppServiceOrder/alipayNotify");
            answer.put("default_partner", b64("2088000000000000"));
            answer.put("default_seller", b64("pay@seller.example"));
            answer.put("private_key", b64(Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded())));
            answer.put("public_key", b64(Base64.getEncoder().encodeToString(keys.getPublic().getEncoded())));
        } else {
            answer.put("appId", b64("wx0000000000000000"));
            answer.put("partnerId", b64("1900000000"));
            answer.put("prepayId", b64("wx" + orderId));
            answer.put("nonceStr", b64(Long.toHexString(random.nextLong())));
            answer.put("timeStamp", System.currentTimeMillis() / 1000);
            answer.put("sign", b64(Long.toHexString(random.nextLong())));
            answer.put("packageValue", b64("Sign=WXPay"));
        }
        return answer;
    }

    private synchronized KeyPair alipayKeys() {
        if (alipayKeys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                alipayKeys = generator.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return alipayKeys;
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A new personal account (no seller record yet). Also used by test code to set up users. */
    public JSONObject createUser(String phone, String pwd) {
        long id = server.nextId();
        JSONObject user = new JSONObject();
        user.put("dmId", id);
        user.put("account", phone);
        user.put("mphonenum", phone);
        user.put("nickname", phone.substring(0, 3) + "****" + phone.substring(7));
        user.put("userType", 1);
        user.put("isStore", 0);
        user.put("vistCode", Long.toString(id, 36).toUpperCase());
        user.put("ctrime", System.currentTimeMillis());
        server.users.put(id, user);
        passwords.put(id, pwd);
        return user;
    }

    /** Days the store has left, 0 once expired; null while no fee was ever paid. */
    public static Integer remainingDays(JSONObject user) {
        Long paidUntil = user.getLong("storePaidUntil");
        if (paidUntil == null) {
            return null;
        }
        long left = paidUntil - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + DAY_MS - 1) / DAY_MS);
    }

    private JSONObject loginUser(JSONObject user) {
        JSONObject login = new JSONObject();
        login.put("tokenID", server.newSession(user.getLong("dmId")));
        JSONObject oss = new JSONObject();
        oss.put("bucketOne", "pplive-public");
        oss.put("bucketOneUrl", "http://pplive-public.oss-cn-shenzhen.aliyuncs.com/");
        oss.put("bucketTwo", "pplive-private");
        oss.put("bucketTwoUrl", "http://pplive-private.oss-cn-shenzhen.aliyuncs.com/");
        login.put("aliOos", oss);
        login.put("user", user);
        login.put("sellerStoreRemainingDays", remainingDays(user));
        return login;
    }

    private void sendCode(Map<String, String> codes, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": 您的验证码是 " + code);
    }

    private static void useCode(Map<String, String> codes, String phone, String code) throws BackendServer.ApiError {
        if (!code.equals(codes.get(phone))) {
            throw new BackendServer.ApiError(7, "用户验证码不正确");
        }
        codes.remove(phone);
    }

    /** The code last sent to the phone: test code reads it as the user reads the SMS. */
    public String lastCode(String phone) {
        String code = registerCodes.get(phone);
        return code != null ? code : findPwdCodes.get(phone);
    }

    private static String phone(BackendServer.Call call) throws BackendServer.ApiError {
        String phone = call.param("mphonenum");
        if (!phone.matches("1\\d{10}")) {
            throw new BackendServer.ApiError(4, "手机号码格式错误");
        }
        return phone;
    }

    private static String password(BackendServer.Call call) throws BackendServer.ApiError {
        String pwd = call.param("pwd");
        if (pwd.length() < 6 || pwd.length() > 16 || pwd.contains(" ")) {
            throw new BackendServer.ApiError(9, "用户密码格式错误");
        }
        return pwd;
    }
}
