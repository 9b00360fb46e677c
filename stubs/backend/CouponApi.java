// Stand-in for the app's backend server (see BackendServer): coupons. A seller creates coupons of
// four kinds (0 cash, 1 free, 2 discount, 3 gift), edits them while unpublished, publishes and
// withdraws them; customers claim them (each claim gets its own code) and the seller verifies a
// claim by its code. Lists are paged 10 to a page, newest first.
package backend;

import static backend.BackendServer.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class CouponApi {

    public static final int PAGE_SIZE = 10;
    /** Claims whose coupon ends within this time count as "about to expire". */
    public static final long EXPIRING_MS = 3 * 24 * 3600 * 1000L;
    /** Coupon.publishStatus values. */
    public static final int UNPUBLISHED = 0, PUBLISHED = 1, WITHDRAWN = 2;
    /** Claim useStatus values (Constants.COUPON_STATUS: UNUSED, APPLY_USE, USED). */
    public static final int UNUSED = 0, USED = 2;

    private static final String[] USER_KEYS = {"dmId", "nickname", "headimg", "userType", "sex", "address",
            "userRegion", "name", "signat"};

    final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    /** Coupons by id, as the app's Coupon JSON (without the per-viewer fields). */
    public final Map<Long, JSONObject> coupons = new ConcurrentHashMap<>();
    /** Claims by id: {dmId, couponId, userId, couponCode, useStatus, haveTime, useTime, source}. */
    public final Map<Long, JSONObject> claims = new ConcurrentHashMap<>();
    /** The usage text offered for a seller's first free ticket. */
    public static final String DEFAULT_KIND_USAGE = "凭此券到店可免费享用一份，每人限用一张，不与其他优惠同享";
    /** seller id -> usage text of the last free ticket (createKindCoupon), offered for the next one. */
    private final Map<Long, String> kindUsage = new ConcurrentHashMap<>();

    CouponApi(BackendServer server) {
        this.server = server;
        server.route("v1.0/coupon/createOrUpdateCoupon", call -> save(call, 0));
        server.route("v1.0/coupon/createFreeCoupon", call -> save(call, 1));
        server.route("v1.0/coupon/createOrUpdateDiscountCoupon", call -> save(call, 2));
        server.route("v1.0/coupon/createGiftCoupon", call -> save(call, 3));
        server.route("v1.0/coupon/createKindCoupon", call -> {
            long sellerId = seller(call);
            JSONObject c = newCoupon(sellerId, 1);
            c.put("name", call.param("name"));
            String price = amount(call.param("price"));
            c.put("measure", price);
            c.put("creatNum", positive(call.param("num")));
            c.put("astrictNum", 1);
            c.put("startTime", System.currentTimeMillis());
            c.put("endTime", BackendServer.toLong(call.param("expireTime")));
            if (c.getLongValue("endTime") <= c.getLongValue("startTime")) {
                throw new BackendServer.ApiError(115, "日期不准确");
            }
            c.put("explainTxt", call.param("usage"));
            c.put("notes", new JSONArray());
            c.put("couponRules", rules(null, Double.valueOf(price), null));
            c.put("rulesString", "凭券免单，最高抵扣" + price + "元");
            kindUsage.put(sellerId, c.getString("explainTxt"));
            coupons.put(c.getLong("dmId"), c);
            return view(c, sellerId);
        });
        server.route("v1.0/coupon/getKindCouponUsage", call -> {
            JSONObject data = new JSONObject();
            data.put("alExplain", kindUsage.getOrDefault(seller(call), DEFAULT_KIND_USAGE));
            return data;
        });
        server.route("v1.0/coupon/getCouponDetail", call -> view(coupon(call.longArg(0)), call.userId()));
        server.route("v1.0/coupon/getSellerCouponList", call -> {
            long sellerId = seller(call);
            int type = (int) call.longArg(0);
            return page(couponsOf(c -> c.getLongValue("userId") == sellerId && c.getIntValue("type") == type),
                    call.longArg(1), PAGE_SIZE, c -> view(c, sellerId));
        });
        server.route("v1.0/coupon/getSellerCreateCouponList", call -> {
            long sellerId = seller(call);
            return page(couponsOf(c -> c.getLongValue("userId") == sellerId), call.longArg(0), PAGE_SIZE,
                    c -> view(c, sellerId));
        });
        server.route("v1.0/coupon/publishCoupon", call -> publish(call));
        server.route("v1.0/coupon/immediatePublishCoupon", call -> publish(call));
        // Both withdraw a published coupon: no more claims; codes already claimed stay usable.
        server.route("v1.0/coupon/withdrawCoupons", call -> withdraw(call));
        server.route("v1.0/coupon/delayCoupon2Trash", call -> withdraw(call));
        server.route("v1.0/coupon/pullCoupon", call -> {
            claim(call.longParam("couponId"), call.userId(), (int) call.longParam("source"));
            return null;
        });
        server.route("v1.0/coupon/userGetCoupon", call -> {
            long userId = call.longParam("userId");
            claim(call.longParam("couponId"), userId > 0 ? userId : call.userId(), (int) call.longParam("source"));
            return null;
        });
        server.route("v1.0/coupon/userUseCoupon", call -> {
            long sellerId = seller(call);
            String code = call.param("couponCode").trim();
            JSONObject claim = null;
            for (JSONObject c : claims.values()) {
                if (code.equals(c.getString("couponCode"))) {
                    claim = c;
                }
            }
            if (claim == null) {
                throw new BackendServer.ApiError(114, "券码不存在");
            }
            JSONObject c = coupons.get(claim.getLong("couponId"));
            long now = System.currentTimeMillis();
            if (c.getLongValue("userId") != sellerId) {
                throw new BackendServer.ApiError(26, "不是优惠券发行商");
            } else if (claim.getIntValue("useStatus") == USED) {
                throw new BackendServer.ApiError(24, "优惠券已经使用过了");
            } else if (c.getLongValue("endTime") <= now) {
                throw new BackendServer.ApiError(23, "优惠券已经过期");
            } else if (c.getLongValue("startTime") > now) {
                throw new BackendServer.ApiError(18, "活动未开始");
            }
            claim.put("useStatus", USED);
            claim.put("useTime", now);
            c.put("useNum", c.getIntValue("useNum") + 1);
            return null;
        });
        server.route("v1.0/coupon/getUserCouponList", call -> {
            long userId = call.userId();
            return page(claimsOf(c -> c.getLongValue("userId") == userId, "haveTime"), call.longArg(0), PAGE_SIZE,
                    c -> userCoupon(c, userId));
        });
        server.route("v1.0/coupon/getCouponRecordInfo", call -> {
            JSONObject c = own(call, call.longArg(0));
            int useStatus = (int) call.longArg(1);
            return page(claimsOf(r -> r.getLongValue("couponId") == c.getLongValue("dmId")
                            && (useStatus == -1 || r.getIntValue("useStatus") == useStatus),
                    useStatus == USED ? "useTime" : "haveTime"), call.longArg(2), PAGE_SIZE,
                    r -> userCoupon(r, c.getLongValue("userId")));
        });
        server.route("v1.0/coupon/getCouponDrawList", call -> {
            long viewer = call.userId();
            JSONObject c = coupon(call.longArg(0));
            List<JSONObject> drawn = claimsOf(r -> r.getLongValue("couponId") == c.getLongValue("dmId"), "haveTime");
            JSONObject data = new JSONObject();
            data.put("coupon_users", page(drawn, call.longArg(1), PAGE_SIZE, r -> {
                JSONObject u = userCoupon(r, viewer);
                u.put("userId", r.getLong("userId"));
                u.put("couponId", String.valueOf(r.getLong("couponId")));
                u.put("failureTime", c.getLongValue("endTime"));
                u.put("useStatus", r.getString("useStatus"));
                return u;
            }));
            JSONObject num = new JSONObject();
            num.put("createNum", c.getIntValue("creatNum"));
            num.put("useNum", drawn.size());
            num.put("employNum", c.getIntValue("useNum"));
            num.put("resultNum", c.getIntValue("creatNum") - drawn.size());
            data.put("num", num);
            return data;
        });
        server.route("v1.0/coupon/getExpiredCoupon", call -> {
            long userId = call.userId();
            long now = System.currentTimeMillis();
            List<JSONObject> expiring = new ArrayList<>();
            for (JSONObject r : claimsOf(r -> r.getLongValue("userId") == userId
                    && r.getIntValue("useStatus") != USED, "haveTime")) {
                JSONObject c = coupons.get(r.getLong("couponId"));
                long end = c.getLongValue("endTime");
                if (end > now && end - now <= EXPIRING_MS && !expiring.contains(c)) {
                    expiring.add(c);
                }
            }
            expiring.sort((a, b) -> Long.compare(a.getLongValue("endTime"), b.getLongValue("endTime")));
            return page(expiring, call.longArg(0), PAGE_SIZE, c -> view(c, userId));
        });
    }

    /**
     * A customer claims a coupon in the customer app (not part of this app, which never calls this):
     * test code uses it to put a claim into the state. Same rules as pullCoupon; returns the claim
     * with its couponCode.
     */
    public JSONObject customerClaims(long couponId, long userId) throws BackendServer.ApiError {
        return claim(couponId, userId, 1);
    }

    private JSONObject claim(long couponId, long userId, int source) throws BackendServer.ApiError {
        JSONObject c = coupon(couponId);
        synchronized (this) {
            if (c.getIntValue("publishStatus") != PUBLISHED) {
                throw new BackendServer.ApiError(21, "优惠券无效");
            } else if (c.getLongValue("endTime") <= System.currentTimeMillis()) {
                throw new BackendServer.ApiError(19, "活动已结束");
            } else if (c.getIntValue("pullNum") >= c.getIntValue("creatNum")) {
                throw new BackendServer.ApiError(14, "优惠券已经领取完毕");
            } else if (pulledBy(c, userId) >= c.getIntValue("astrictNum")) {
                throw new BackendServer.ApiError(16, "优惠券重复领取");
            }
            JSONObject claim = new JSONObject();
            claim.put("dmId", server.nextId());
            claim.put("couponId", couponId);
            claim.put("userId", userId);
            String code;
            do {
                code = String.format("%012d", (random.nextLong() & Long.MAX_VALUE) % 1000000000000L);
            } while (codeTaken(code));
            claim.put("couponCode", code);
            claim.put("useStatus", UNUSED);
            claim.put("haveTime", System.currentTimeMillis());
            claim.put("source", source);
            claims.put(claim.getLong("dmId"), claim);
            c.put("pullNum", c.getIntValue("pullNum") + 1);
            return claim;
        }
    }

    private boolean codeTaken(String code) {
        for (JSONObject r : claims.values()) {
            if (code.equals(r.getString("couponCode"))) {
                return true;
            }
        }
        return false;
    }

    private int pulledBy(JSONObject c, long userId) {
        return claimsOf(r -> r.getLongValue("couponId") == c.getLongValue("dmId")
                && r.getLongValue("userId") == userId, "haveTime").size();
    }

    /** Creates (dmId 0) or edits an unpublished coupon of the given kind from the JSON body. */
    private Object save(BackendServer.Call call, int type) throws BackendServer.ApiError {
        long sellerId = seller(call);
        JSONObject body = call.json;
        if (body == null) {
            throw new BackendServer.ApiError(3, "请求参数错误");
        }
        long id = body.getLongValue("dmId");
        JSONObject c;
        if (id == 0) {
            c = newCoupon(sellerId, type);
        } else {
            c = own(call, id);
            if (c.getIntValue("type") != type || c.getIntValue("publishStatus") != UNPUBLISHED) {
                throw new BackendServer.ApiError(95, "操作失败");
            }
        }
        int creatNum = positive(body.getString("creatNum"));
        int astrictNum = positive(body.getString("astrictNum"));
        long start = body.getLongValue("startTime");
        long end = body.getLongValue("endTime");
        if (astrictNum > creatNum || creatNum < c.getIntValue("pullNum")) {
            throw new BackendServer.ApiError(3, "请求参数错误");
        }
        if (start <= 0 || end <= start) {
            throw new BackendServer.ApiError(115, "日期不准确");
        }
        String name;
        String measure;
        String rulesString;
        JSONObject rules;
        if (type == 1) {
            measure = amount(body.getString("freePrice"));
            name = "免单" + measure + "元";
            rules = rules(null, Double.valueOf(measure), null);
            rulesString = "凭券免单，最高抵扣" + measure + "元";
        } else {
            String min = amount(body.getString("minConsume"));
            if (type == 0) {
                measure = amount(body.getString("cutPrice"));
                if (new BigDecimal(measure).compareTo(new BigDecimal(min)) > 0) {
                    throw new BackendServer.ApiError(139, "金额错误");
                }
                name = "满" + min + "减" + measure;
                rules = rules(null, Double.valueOf(measure), min);
                rulesString = "消费满" + min + "元减" + measure + "元";
            } else if (type == 2) {
                measure = amount(body.getString("discount"));
                if (new BigDecimal(measure).compareTo(BigDecimal.TEN) >= 0) {
                    throw new BackendServer.ApiError(3, "请求参数错误");
                }
                name = "满" + min + "享" + measure + "折";
                rules = rules(measure, Double.valueOf(measure), min);
                rulesString = "消费满" + min + "元享" + measure + "折";
            } else {
                measure = amount(body.getString("cutPrice"));
                String donate = body.getString("donate");
                if (donate == null || donate.trim().isEmpty()) {
                    throw new BackendServer.ApiError(3, "请求参数错误");
                }
                name = "满" + min + "送" + donate.trim();
                rules = rules(donate.trim(), Double.valueOf(measure), min);
                rulesString = "消费满" + min + "元赠送" + donate.trim() + "（价值" + measure + "元）";
            }
        }
        String given = body.getString("name");
        c.put("name", given == null || given.trim().isEmpty() ? name : given.trim());
        c.put("measure", measure);
        c.put("couponRules", rules);
        c.put("rulesString", rulesString);
        c.put("creatNum", creatNum);
        c.put("astrictNum", astrictNum);
        c.put("startTime", start);
        c.put("endTime", end);
        JSONArray notes = new JSONArray();
        JSONArray given2 = body.getJSONArray("notes");
        if (given2 != null) {
            for (Object note : given2) {
                if (note != null && !note.toString().trim().isEmpty()) {
                    notes.add(note.toString().trim());
                }
            }
        }
        c.put("notes", notes);
        coupons.put(c.getLong("dmId"), c);
        return view(c, sellerId);
    }

    private JSONObject newCoupon(long sellerId, int type) {
        JSONObject c = new JSONObject();
        c.put("dmId", server.nextId());
        c.put("userId", sellerId);
        c.put("type", type);
        c.put("publishStatus", UNPUBLISHED);
        c.put("pullNum", 0);
        c.put("useNum", 0);
        c.put("undoTime", 0);
        c.put("crtime", System.currentTimeMillis());
        return c;
    }

    private static JSONObject rules(String donate, Double money, String monetary) {
        JSONObject rules = new JSONObject();
        rules.put("favorableDonate", donate);
        rules.put("favorableMoney", money);
        rules.put("monetary", monetary == null ? null : Float.valueOf(monetary));
        return rules;
    }

    private Object publish(BackendServer.Call call) throws BackendServer.ApiError {
        JSONObject c = own(call, call.longParam("couponId"));
        if (c.getIntValue("publishStatus") != UNPUBLISHED) {
            throw new BackendServer.ApiError(112, "重复发布优惠卷");
        } else if (c.getLongValue("endTime") <= System.currentTimeMillis()) {
            throw new BackendServer.ApiError(119, "活动已过期");
        }
        c.put("publishStatus", PUBLISHED);
        return null;
    }

    private Object withdraw(BackendServer.Call call) throws BackendServer.ApiError {
        JSONObject c = own(call, call.longParam("couponId"));
        if (c.getIntValue("publishStatus") != PUBLISHED) {
            throw new BackendServer.ApiError(95, "操作失败");
        }
        c.put("publishStatus", WITHDRAWN);
        c.put("undoTime", System.currentTimeMillis());
        return view(c, c.getLongValue("userId"));
    }

    /** The caller's id, if the caller is a seller account. */
    private long seller(BackendServer.Call call) throws BackendServer.ApiError {
        JSONObject user = call.user();
        if (user == null || user.getIntValue("userType") == 1) {
            throw new BackendServer.ApiError(49, "不是商家账户类型");
        }
        return user.getLongValue("dmId");
    }

    private JSONObject coupon(long id) throws BackendServer.ApiError {
        JSONObject c = coupons.get(id);
        if (c == null) {
            throw new BackendServer.ApiError(96, "券不存在");
        }
        return c;
    }

    /** A coupon of the calling seller. */
    private JSONObject own(BackendServer.Call call, long id) throws BackendServer.ApiError {
        long sellerId = seller(call);
        JSONObject c = coupon(id);
        if (c.getLongValue("userId") != sellerId) {
            throw new BackendServer.ApiError(97, "商家没有此优惠券");
        }
        return c;
    }

    /** The coupon as the given user sees it: with its seller, expiry and the user's own claims. */
    private JSONObject view(JSONObject c, long viewer) {
        JSONObject v = (JSONObject) c.clone();
        v.put("user", publicUser(c.getLongValue("userId")));
        v.put("isFailure", c.getLongValue("endTime") <= System.currentTimeMillis());
        int pulled = pulledBy(c, viewer);
        v.put("userPullNum", pulled);
        v.put("isPull", pulled > 0);
        return v;
    }

    /** A claim as the app's UserCoupon: its coupon and the customer who holds it. */
    private JSONObject userCoupon(JSONObject r, long viewer) {
        JSONObject u = new JSONObject();
        u.put("dmId", r.getLong("dmId"));
        u.put("couponCode", r.getString("couponCode"));
        u.put("useStatus", r.getIntValue("useStatus"));
        u.put("useState", r.getIntValue("useStatus"));
        u.put("haveTime", r.getLongValue("haveTime"));
        u.put("useTime", r.getLongValue("useTime"));
        u.put("coupon", view(coupons.get(r.getLong("couponId")), viewer));
        u.put("user", publicUser(r.getLongValue("userId")));
        return u;
    }

    JSONObject publicUser(long id) {
        JSONObject user = server.users.get(id);
        JSONObject out = new JSONObject();
        if (user != null) {
            for (String key : USER_KEYS) {
                if (user.containsKey(key)) {
                    out.put(key, user.get(key));
                }
            }
        }
        return out;
    }

    private List<JSONObject> couponsOf(Predicate<JSONObject> filter) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : coupons.values()) {
            if (filter.test(c)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("dmId"), a.getLongValue("dmId")));
        return list;
    }

    /** Claims matching the filter, newest first by the given time. */
    private List<JSONObject> claimsOf(Predicate<JSONObject> filter, String timeKey) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : claims.values()) {
            if (filter.test(r)) {
                list.add(r);
            }
        }
        list.sort((a, b) -> a.getLongValue(timeKey) != b.getLongValue(timeKey)
                ? Long.compare(b.getLongValue(timeKey), a.getLongValue(timeKey))
                : Long.compare(b.getLongValue("dmId"), a.getLongValue("dmId")));
        return list;
    }

    private static int positive(String value) throws BackendServer.ApiError {
        try {
            int n = Integer.parseInt(value == null ? "" : value.trim());
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new BackendServer.ApiError(76, "不是正整数");
    }

    /** A money amount as plain text without trailing zeros ("20.0" -> "20"); must be > 0. */
    private static String amount(String value) throws BackendServer.ApiError {
        try {
            BigDecimal amount = new BigDecimal(value == null ? "" : value.trim());
            if (amount.signum() > 0) {
                return amount.stripTrailingZeros().toPlainString();
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new BackendServer.ApiError(139, "金额错误");
    }
}
