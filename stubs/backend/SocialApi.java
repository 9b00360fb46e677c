// Stand-in for the app's backend server (see BackendServer): the store feed (dynamics with praises and
// comments), follows, finding people (phone search, contacts, nearby), customers, the invite team.
package backend;

import static backend.BackendServer.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Keeps the feed, praises, comments and follows in concurrent maps keyed by id, and the routes
 * registered in the constructor read and change them through shared helpers that throw
 * BackendServer.ApiError for a missing user, dynamic or comment. Lists are sorted by dmId:
 * dynamics newest first, users and comments oldest first. Each list is then cut into pages by
 * BackendServer.page.
 */
public final class SocialApi {

    /** Page sizes: people lists, dynamics, praisers, comments. */
    public static final int PEOPLE_PAGE = 20, DYNAMIC_PAGE = 5, PRAISE_PAGE = 10, COMMENT_PAGE = 20;
    /** UserDynamic.publish: text only, photos and text, a coupon. */
    public static final int TEXT = 0, PHOTOS = 1, COUPON = 3;

    final BackendServer server;
    /** Dynamics by id: {dmId, userId, content, imgs[], source, publish, couponId, crtime}. */
    public final Map<Long, JSONObject> dynamics = new ConcurrentHashMap<>();
    /** dynamic id -> the ids of the users who praised it, in order. */
    public final Map<Long, Set<Long>> praises = new ConcurrentHashMap<>();
    /** Comments by id: {dmId, dynamicId, userId (author), replyTo (user id, replies only), content, status, crtime}. */
    public final Map<Long, JSONObject> comments = new ConcurrentHashMap<>();
    /** user id -> the ids of the users they follow. */
    public final Map<Long, Set<Long>> follows = new ConcurrentHashMap<>();

    SocialApi(BackendServer server) {
        this.server = server;
        server.route("v1.0/user/getUserInfo", call -> {
            long viewer = call.userId();
            JSONObject user = view(existing(call.longArg(0)), viewer);
            List<JSONObject> own = dynamicsOf(d -> d.getLongValue("userId") == user.getLongValue("dmId"));
            user.put("userDynamic", own.isEmpty() ? null : dynamicView(own.get(0), viewer));
            return wrap("user", user);
        });
        server.route("v1.0/user/followFriend", call -> {
            follow(call.userId(), call.longParam("userId"));
            return null;
        });
        server.route("v1.0/user/removeFollower", call -> {
            long me = call.userId();
            if (!following(me).remove(call.longParam("userId"))) {
                throw new BackendServer.ApiError(55, "该用户不是你关注的不能取消");
            }
            return null;
        });
        server.route("v1.0/user/searchUserByExactPhoneNum", call -> {
            long viewer = call.userId();
            JSONObject user = server.userByPhone(call.arg(0).trim());
            return wrap("user", user == null ? null : view(user, viewer));
        });
        server.route("v1.0/user/searchUserByFuzzyPhoneNum", call -> {
            long viewer = call.userId();
            String part = call.arg(0).trim();
            return page(usersOf(u -> u.getString("mphonenum") != null && u.getString("mphonenum").contains(part)),
                    call.longArg(1), PEOPLE_PAGE, u -> view(u, viewer));
        });
        server.route("v1.0/user/getNearbyPerson", call -> {
            long viewer = call.userId();
            JSONObject here = new JSONObject();
            here.put("lon", Double.parseDouble(call.arg(1)));
            here.put("lat", Double.parseDouble(call.arg(2)));
            int sex = (int) call.longArg(3);
            String keyword = call.args.size() > 4 ? call.arg(4) : "";
            List<JSONObject> near = new ArrayList<>();
            for (JSONObject u : usersOf(u -> u.getLongValue("dmId") != viewer && u.getJSONObject("loc") != null
                    && (sex == -1 || u.getIntValue("sex") == sex)
                    && (keyword.isEmpty() || String.valueOf(u.getString("nickname")).contains(keyword)))) {
                JSONObject v = view(u, viewer);
                v.put("dis", distance(here, u.getJSONObject("loc")));
                near.add(v);
            }
            near.sort(Comparator.comparingDouble(v -> v.getDoubleValue("dis")));
            return page(near, call.longArg(0), PEOPLE_PAGE, v -> v);
        });
        server.route("v1.0/user/uploadContacts", call -> {
            long viewer = call.userId();
            String numbers = call.params.get("phoneNums");
            if (numbers == null || numbers.trim().isEmpty()) {
                throw new BackendServer.ApiError(41, "通讯录参数为空");
            }
            List<JSONObject> found = new ArrayList<>();
            for (String number : new LinkedHashSet<>(java.util.Arrays.asList(numbers.split(",")))) {
                JSONObject user = server.userByPhone(number.trim());
                if (user != null && user.getLongValue("dmId") != viewer) {
                    found.add(view(user, viewer));
                }
            }
            return wrap("users", found);
        });
        server.route("v1.0/user/getMyCustomer", call -> {
            long me = call.userId();
            return page(usersOf(u -> following(u.getLongValue("dmId")).contains(me)), call.longArg(0), PEOPLE_PAGE,
                    u -> view(u, me));
        });
        server.route("v1.1/user/getMyTeam", call -> {
            long me = call.userId();
            JSONObject counts = new JSONObject();
            counts.put("one", team(me, 1).size());
            counts.put("two", team(me, 2).size());
            counts.put("three", team(me, 3).size());
            return counts;
        });
        server.route("v1.0/user/getTeamInfo", call -> {
            long me = call.userId();
            return page(team(me, (int) call.longArg(0)), call.longArg(1), PEOPLE_PAGE, u -> view(u, me));
        });
        server.route("v1.0/user/getByViscode", call -> view(inviter(call.arg(0)), call.userId()));
        server.route("v1.0/user/addVistUserCode", call -> {
            long me = call.userId();
            return view(addInviteUser(me, call.param("vistCode")), me);
        });

        server.route("v1.0/dynamic/getDynamicCircle", call -> {
            long me = call.userId();
            Set<Long> circle = following(me);
            return dynamicPage(d -> d.getLongValue("userId") == me || circle.contains(d.getLongValue("userId")),
                    call.longArg(0), me);
        });
        server.route("v1.0/dynamic/getMyDynamic", call -> {
            long me = call.userId();
            return dynamicPage(d -> d.getLongValue("userId") == me, call.longArg(0), me);
        });
        server.route("v1.0/dynamic/getUserDynamic", call -> {
            long me = call.userId();
            long userId = call.longArg(0);
            return dynamicPage(d -> d.getLongValue("userId") == userId, call.longArg(1), me);
        });
        server.route("v1.0/dynamic/uploadDynamic", call -> {
            long me = call.userId();
            String imgs = call.param("imgs", "");
            return dynamicView(post(me, call.param("content", ""), imgs.isEmpty() ? new String[0] : imgs.split(","),
                    (int) BackendServer.toLong(call.param("source", "0"))), me);
        });
        server.route("v1.0/dynamic/uploadCouponDynamic", call -> {
            long me = call.userId();
            JSONObject coupon = server.coupons.coupons.get(call.longParam("couponId"));
            if (coupon == null) {
                throw new BackendServer.ApiError(96, "券不存在");
            } else if (coupon.getLongValue("userId") != me) {
                throw new BackendServer.ApiError(101, "优惠券错误 你没有这张优惠券不能发布");
            } else if (coupon.getIntValue("publishStatus") != CouponApi.PUBLISHED
                    || coupon.getLongValue("endTime") <= System.currentTimeMillis()) {
                throw new BackendServer.ApiError(21, "优惠券无效");
            }
            JSONObject d = newDynamic(me, call.param("content"), COUPON);
            d.put("couponId", coupon.getLong("dmId"));
            return dynamicView(d, me);
        });
        server.route("v1.0/dynamic/removeDynamic", call -> {
            JSONObject d = dynamic(call.longParam("dynamicId"));
            if (d.getLongValue("userId") != call.userId()) {
                throw new BackendServer.ApiError(93, "权限不足");
            }
            dynamics.remove(d.getLong("dmId"));
            praises.remove(d.getLong("dmId"));
            comments.values().removeIf(c -> c.getLongValue("dynamicId") == d.getLongValue("dmId"));
            return null;
        });
        server.route("v1.0/dynamic/praiseDynamic", call -> {
            praise(call.userId(), call.longParam("dynamicId"));
            return null;
        });
        server.route("v1.0/dynamic/removePraise", call -> {
            long me = call.userId();
            if (!praisers(dynamic(call.longParam("dynamicId")).getLongValue("dmId")).remove(me)) {
                throw new BackendServer.ApiError(95, "操作失败");
            }
            return null;
        });
        server.route("v1.0/dynamic/getPraiseList", call -> {
            long me = call.userId();
            List<JSONObject> users = new ArrayList<>();
            for (long id : praisers(dynamic(call.longArg(0)).getLongValue("dmId"))) {
                users.add(view(server.users.get(id), me));
            }
            return page(users, call.longArg(1), PRAISE_PAGE, u -> u);
        });
        server.route("v1.0/dynamic/commentDynamic", call ->
                commentView(comment(call.userId(), call.longParam("dynamicId"), call.param("content"))));
        server.route("v1.0/dynamic/reply", call -> {
            long me = call.userId();
            JSONObject target = comments.get(call.longParam("commentId"));
            if (target == null || target.getLongValue("dynamicId") != call.longParam("dynamicId")) {
                throw new BackendServer.ApiError(103, "这条评论不存在");
            }
            return commentView(reply(me, target.getLongValue("dmId"), call.longParam("puserId"), call.param("content")));
        });
        server.route("v1.0/dynamic/getCommentList", call ->
                page(commentsOf(dynamic(call.longArg(0)).getLongValue("dmId")), call.longArg(1), COMMENT_PAGE,
                        this::commentView));
        server.route("v1.0/dynamic/removeComment", call -> {
            long me = call.userId();
            JSONObject c = comments.get(call.longParam("commentId"));
            if (c == null) {
                throw new BackendServer.ApiError(103, "这条评论不存在");
            }
            JSONObject d = dynamics.get(c.getLongValue("dynamicId"));
            if (c.getLongValue("userId") != me && (d == null || d.getLongValue("userId") != me)) {
                throw new BackendServer.ApiError(93, "权限不足");
            }
            comments.remove(c.getLong("dmId"));
            return null;
        });
    }

    /* Actions of the app's user, and of other users from their own app (test code calls these). */

    /** The user follows another one. Also for test code: a customer follows the store from the other app. */
    public void follow(long userId, long targetId) throws BackendServer.ApiError {
        existing(targetId);
        if (userId == targetId) {
            throw new BackendServer.ApiError(118, "自己不能关注自己");
        } else if (!following(userId).add(targetId)) {
            throw new BackendServer.ApiError(54, "该用户已经关注过了");
        }
    }

    /** The user enters an inviter's code (or phone number); returns the inviter. Also for test code. */
    public JSONObject addInviteUser(long userId, String code) throws BackendServer.ApiError {
        JSONObject inviter = inviter(code);
        JSONObject user = existing(userId);
        if (inviter == user) {
            throw new BackendServer.ApiError(124, "邀请码错误");
        } else if (user.getString("vistUserCode") != null) {
            throw new BackendServer.ApiError(98, "账号已经修改过");
        }
        user.put("vistUserCode", inviter.getString("vistCode"));
        return inviter;
    }

    /** A new dynamic of the user. Also for test code: another user posts from the other app. */
    public JSONObject post(long userId, String content, String[] imgs, int source) throws BackendServer.ApiError {
        if (content.trim().isEmpty() && imgs.length == 0) {
            throw new BackendServer.ApiError(32, "发布动态失败");
        }
        JSONObject d = newDynamic(userId, content, imgs.length == 0 ? TEXT : PHOTOS);
        d.put("imgs", imgs);
        d.put("source", source);
        return d;
    }

    /** The user praises a dynamic. Also for test code: another user praises from the other app. */
    public void praise(long userId, long dynamicId) throws BackendServer.ApiError {
        if (!praisers(dynamic(dynamicId).getLongValue("dmId")).add(userId)) {
            throw new BackendServer.ApiError(90, "点赞存在");
        }
    }

    /** The user comments on a dynamic. Also for test code: another user comments from the other app. */
    public JSONObject comment(long userId, long dynamicId, String content) throws BackendServer.ApiError {
        return newComment(userId, dynamic(dynamicId).getLongValue("dmId"), content, null);
    }

    /** The user answers a comment, to the user puserId. Also for test code (another user replies). */
    public JSONObject reply(long userId, long commentId, long puserId, String content) throws BackendServer.ApiError {
        JSONObject target = comments.get(commentId);
        if (target == null) {
            throw new BackendServer.ApiError(103, "这条评论不存在");
        } else if (puserId == userId) {
            throw new BackendServer.ApiError(107, "不能自己回复自己");
        } else if (!server.users.containsKey(puserId)) {
            throw new BackendServer.ApiError(36, "回复评论人信息不存在");
        }
        return newComment(userId, target.getLongValue("dynamicId"), content, puserId);
    }

    /**
     * The IM command the server sends a dynamic's owner when someone comments (msgID 101, with the comment)
     * or praises it (102): the app's DynamicMessage as JSON. The app never calls this; test code hands it
     * to the IM stand-in, as the server's push.
     */
    public String notice(int msgID, long fromUserId, long dynamicId, JSONObject comment) throws BackendServer.ApiError {
        JSONObject d = dynamic(dynamicId);
        JSONObject data = new JSONObject();
        data.put("user", view(existing(fromUserId), d.getLongValue("userId")));
        data.put("userDynamic", dynamicView(d, d.getLongValue("userId")));
        data.put("comment", comment == null ? null : commentView(comment));
        JSONObject message = new JSONObject();
        message.put("msgID", msgID);
        message.put("time", System.currentTimeMillis());
        message.put("data", data);
        return message.toJSONString();
    }

    /* State */

    private JSONObject existing(long userId) throws BackendServer.ApiError {
        JSONObject user = server.users.get(userId);
        if (user == null) {
            throw new BackendServer.ApiError(117, "账户不存在");
        }
        return user;
    }

    private Set<Long> following(long userId) {
        return follows.computeIfAbsent(userId, id -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private Set<Long> praisers(long dynamicId) {
        return praises.computeIfAbsent(dynamicId, id -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private JSONObject dynamic(long id) throws BackendServer.ApiError {
        JSONObject d = dynamics.get(id);
        if (d == null) {
            throw new BackendServer.ApiError(102, "动态不存在");
        }
        return d;
    }

    private JSONObject newDynamic(long userId, String content, int publish) throws BackendServer.ApiError {
        existing(userId);
        JSONObject d = new JSONObject();
        d.put("dmId", server.nextId());
        d.put("userId", userId);
        d.put("content", content);
        d.put("imgs", new String[0]);
        d.put("publish", publish);
        d.put("crtime", System.currentTimeMillis());
        dynamics.put(d.getLong("dmId"), d);
        return d;
    }

    private JSONObject newComment(long userId, long dynamicId, String content, Long replyTo) throws BackendServer.ApiError {
        existing(userId);
        if (content == null || content.trim().isEmpty()) {
            throw new BackendServer.ApiError(3, "请求参数错误");
        }
        JSONObject c = new JSONObject();
        c.put("dmId", server.nextId());
        c.put("dynamicId", dynamicId);
        c.put("userId", userId);
        c.put("replyTo", replyTo);
        c.put("content", content);
        c.put("status", 0);
        c.put("crtime", System.currentTimeMillis());
        comments.put(c.getLong("dmId"), c);
        return c;
    }

    /** The user whose invite code (or phone number) this is. */
    private JSONObject inviter(String code) throws BackendServer.ApiError {
        String c = code.trim();
        for (JSONObject user : server.users.values()) {
            if (c.equalsIgnoreCase(user.getString("vistCode"))) {
                return user;
            }
        }
        JSONObject user = server.userByPhone(c);
        if (user != null) {
            return user;
        } else if (c.matches("1\\d{10}")) {
            throw new BackendServer.ApiError(125, "邀请码错误.邀请码输入的是手机号码 但此手机号码可能没注册");
        }
        throw new BackendServer.ApiError(124, "邀请码错误");
    }

    /** Level 1: the users who entered the user's code; level n: those who entered a code of level n-1. */
    private List<JSONObject> team(long userId, int level) {
        Set<String> codes = new LinkedHashSet<>();
        codes.add(String.valueOf(server.users.get(userId).getString("vistCode")));
        List<JSONObject> members = new ArrayList<>();
        for (int i = 0; i < level; i++) {
            Set<String> inviters = codes;
            members = usersOf(u -> inviters.contains(u.getString("vistUserCode")));
            codes = new LinkedHashSet<>();
            for (JSONObject u : members) {
                codes.add(u.getString("vistCode"));
            }
        }
        return members;
    }

    private List<JSONObject> usersOf(Predicate<JSONObject> filter) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : server.users.values()) {
            if (filter.test(u)) {
                list.add(u);
            }
        }
        list.sort(Comparator.comparingLong(u -> u.getLongValue("dmId")));
        return list;
    }

    /** Newest first. */
    private List<JSONObject> dynamicsOf(Predicate<JSONObject> filter) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : dynamics.values()) {
            if (filter.test(d)) {
                list.add(d);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("dmId"), a.getLongValue("dmId")));
        return list;
    }

    /** Oldest first. */
    private List<JSONObject> commentsOf(long dynamicId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : comments.values()) {
            if (c.getLongValue("dynamicId") == dynamicId) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong(c -> c.getLongValue("dmId")));
        return list;
    }

    /* Answers */

    private List<JSONObject> dynamicPage(Predicate<JSONObject> filter, long page, long viewer)
            throws BackendServer.ApiError {
        return page(dynamicsOf(filter), page, DYNAMIC_PAGE, d -> dynamicView(d, viewer));
    }

    private static JSONObject wrap(String key, Object value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        return data;
    }

    /** The user as the viewer sees them: whether the viewer follows them and how far they are. */
    private JSONObject view(JSONObject user, long viewer) {
        JSONObject v = (JSONObject) user.clone();
        v.put("isFollower", following(viewer).contains(user.getLongValue("dmId")));
        JSONObject here = server.users.containsKey(viewer) ? server.users.get(viewer).getJSONObject("loc") : null;
        if (here != null && user.getJSONObject("loc") != null) {
            v.put("dis", distance(here, user.getJSONObject("loc")));
        }
        return v;
    }

    private JSONObject dynamicView(JSONObject d, long viewer) throws BackendServer.ApiError {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"dmId", "content", "imgs", "source", "publish", "crtime"}) {
            v.put(key, d.get(key));
        }
        v.put("user", view(server.users.get(d.getLongValue("userId")), viewer));
        JSONObject coupon = d.containsKey("couponId") ? server.coupons.coupons.get(d.getLong("couponId")) : null;
        if (coupon != null) {
            JSONObject c = (JSONObject) coupon.clone();
            c.put("user", server.coupons.publicUser(coupon.getLongValue("userId")));
            c.put("isFailure", coupon.getLongValue("endTime") <= System.currentTimeMillis());
            v.put("coupon", c);
        }
        List<Long> praised = new ArrayList<>(praisers(d.getLongValue("dmId")));
        JSONArray praiseUsers = new JSONArray();
        for (long id : praised.subList(0, Math.min(praised.size(), PRAISE_PAGE))) {
            praiseUsers.add(view(server.users.get(id), viewer));
        }
        v.put("praises", wrap("data", praiseUsers));
        List<JSONObject> list = commentsOf(d.getLongValue("dmId"));
        JSONArray commentList = new JSONArray();
        for (JSONObject c : list) {
            commentList.add(commentView(c));
        }
        v.put("comments", wrap("data", commentList));
        JSONObject count = new JSONObject();
        count.put("praiseCount", praised.size());
        count.put("commentCount", list.size());
        v.put("dynamicCount", count);
        v.put("isPraise", praised.contains(viewer));
        return v;
    }

    /** puser is the author, buser the user answered (replies only), as the app's comment rows read them. */
    private JSONObject commentView(JSONObject c) {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"dmId", "content", "status", "crtime"}) {
            v.put(key, c.get(key));
        }
        v.put("puser", server.coupons.publicUser(c.getLongValue("userId")));
        if (c.getLong("replyTo") != null) {
            v.put("buser", server.coupons.publicUser(c.getLongValue("replyTo")));
        }
        return v;
    }

    /** Meters between two {lat, lon} points (haversine). */
    static double distance(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(a.getDoubleValue("lat")), lat2 = Math.toRadians(b.getDoubleValue("lat"));
        double dLat = lat2 - lat1, dLon = Math.toRadians(b.getDoubleValue("lon") - a.getDoubleValue("lon"));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
