// Stand-in for the app's backend server (see BackendServer): home, the shop, goods and their categories.
// The home grid, the banner and the industry/occupation trees are the server's configuration: plain
// lists in fields (test code may change them); stores, goods categories, goods and profile edits are
// state that the endpoints change.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShopApi {

    public static final int PAGE_SIZE = 20;
    /** Category id the app uses for goods taken off the shelf. */
    public static final long OFF_SHELF = -10000;
    public static final int MAX_CATEGORIES = 16;
    /** Where uploaded object keys are served from (the public bucket). */
    public static final String IMAGE_HOST = "http://pplive-public.oss-cn-shenzhen.aliyuncs.com/";

    final BackendServer server;

    /** Home grid items per type (2 = seller app): PPMainCatergory. */
    public final Map<Integer, List<JSONObject>> grids = new HashMap<>();
    /** Banner items per type: AdvertisementBean. */
    public final Map<Integer, List<JSONObject>> advertisements = new HashMap<>();
    /** Industry trees per category type: IndustryCatergory (1: the trades of AccountApi, 2: occupations). */
    public final Map<Integer, JSONArray> industries = new HashMap<>();
    /** user id -> StoreInfo. */
    public final Map<Long, JSONObject> stores = new HashMap<>();
    /** GoodsCategory objects of every store, oldest first (each also keeps its userId). */
    public final List<JSONObject> categories = new ArrayList<>();
    /** Goods of every store, oldest first. */
    public final List<JSONObject> goods = new ArrayList<>();

    ShopApi(BackendServer server) {
        this.server = server;
        configure();

        // ---- home
        route("v1.0/store/getSellerStoreList", call -> {
            call.userId();
            List<JSONObject> grid = grids.get((int) call.longArg(0));
            return grid == null ? new JSONArray() : grid;
        });
        route("v1.0/config/getAdvertisementList", call -> {
            List<JSONObject> ads = advertisements.get((int) call.longArg(0));
            return ads == null ? new JSONArray() : ads;
        });

        // ---- store
        route("v1.0/store/getStoreInfo", call -> {
            long userId = call.args.isEmpty() ? call.userId() : call.longArg(0);
            return store(server.users.get(userId));
        });
        route("v1.1/store/updateStore", call -> {
            JSONObject store = store(call.user());
            if (store.getLongValue("dmId") != call.longParam("dmId")) {
                throw new BackendServer.ApiError(140, "店铺创始人错误");
            }
            long start = date(call.param("cBStartTime"));
            long end = date(call.param("cBEndTime"));
            if ((start != 0 || end != 0) && start >= end) {
                throw new BackendServer.ApiError(115, "日期不准确");
            }
            store.put("isSend", flag(call, "isSend"));
            store.put("isStop", flag(call, "isStop"));
            store.put("sendFee", money(call, "sendFee"));
            store.put("mealFee", money(call, "mealFee"));
            store.put("freeSendFee", money(call, "freeSendFee"));
            store.put("freeMealFee", money(call, "freeMealFee"));
            store.put("cBStartTime", start);
            store.put("cBEndTime", end);
            return null;
        });
        route("v1.0/store/getMyStoreInfo", call -> {
            JSONObject user = call.user();
            store(user);
            JSONObject intro = (JSONObject) user.clone();
            Integer days = AccountApi.remainingDays(user);
            intro.put("sellerStoreRemainingDays", days == null ? 0 : days);
            return intro;
        });
        route("v1.0/store/updateSellerMapLocation", call -> {
            JSONObject user = call.user();
            String lat = call.param("lat");
            String lon = call.param("lon");
            JSONObject loc = new JSONObject();
            try {
                loc.put("lat", Double.parseDouble(lat));
                loc.put("lon", Double.parseDouble(lon));
            } catch (NumberFormatException e) {
                throw new BackendServer.ApiError(82, "经纬度为空");
            }
            user.put("loc", loc);
            user.put("region", call.param("region"));
            region(user).put("region", call.param("region"));
            setAddress(user, call.param("address"));
            return location(user);
        });
        route("v1.0/store/updateSellerMapLocationDetail", call -> {
            setAddress(call.user(), call.param("address"));
            return null;
        });
        route("v1.0/store/updateServiceAddress", call -> {
            JSONObject user = call.user();
            setAddress(user, call.param("address"));
            return location(user);
        });
        route("v1.0/store/updateServiceTime", call -> {
            call.user().put("serviceTime", call.param("serviceTime"));
            return null;
        });

        // ---- the seller's profile
        route("v1.0/user/getMyUser", call -> call.user());
        route("v1.0/user/updateNickname", call -> {
            String nickname = call.param("nickname").trim();
            if (nickname.isEmpty() || nickname.length() > 20) {
                throw new BackendServer.ApiError(3, "请求参数错误");
            }
            call.user().put("nickname", nickname);
            return null;
        });
        route("v1.0/user/updateContactWay", call -> {
            String contactWay = call.param("contactWay").trim();
            if (!contactWay.matches("[0-9+\\- ]{5,20}")) {
                throw new BackendServer.ApiError(3, "请求参数错误");
            }
            call.user().put("contactWay", contactWay);
            return null;
        });
        route("v1.0/user/updateProfile", call -> {
            JSONObject user = call.user();
            user.put("signat", call.param("signat"));
            user.put("sex", (int) call.longParam("sex"));
            long dob = call.longParam("dob");
            if (dob != -1) {
                user.put("dob", dob);
            }
            return null;
        });
        route("v1.0/user/updateUserInfo", call -> {
            JSONObject user = call.user();
            String headimg = call.params.get("headimg");
            if (headimg != null && !headimg.isEmpty()) {
                user.put("headimg", imageUrl(headimg));
            }
            for (String key : new String[]{"nickname", "signat", "region"}) {
                String value = call.params.get(key);
                if (value != null && !value.trim().isEmpty()) {
                    user.put(key, value.trim());
                }
            }
            long sex = call.longParam("sex");
            if (sex >= 0) {
                user.put("sex", (int) sex);
            }
            for (String key : new String[]{"provinceId", "cityId", "countyId"}) {
                long id = call.longParam(key);
                if (id > 0) {
                    user.put(key, id);
                }
            }
            JSONObject info = new JSONObject();
            info.put("headImg", user.getString("headimg"));
            return info;
        });

        // ---- industries and occupations
        route("v1.0/category/getIndustryCategory", call -> {
            JSONArray tree = industries.get((int) call.longArg(0));
            JSONObject data = new JSONObject();
            data.put("categorys", tree == null ? new JSONArray() : tree);
            return data;
        });
        route("v1.0/category/getNextIndustryCategoryTag", call -> {
            JSONObject category = findIndustry(call.longArg(0));
            if (category == null) {
                throw new BackendServer.ApiError(47, "行业id错误");
            }
            return category.getJSONArray("categoryList");
        });
        route("v1.0/user/updateTrade", call -> {
            long id = call.longParam("categoryId");
            JSONObject category = findIndustry(id);
            JSONObject chosen;
            if (category != null) {
                chosen = (JSONObject) category.clone();
                chosen.put("categoryList", new JSONArray());
            } else {
                chosen = parentOfTag(id);
                if (chosen == null) {
                    throw new BackendServer.ApiError(47, "行业id错误");
                }
            }
            JSONArray categorys = new JSONArray();
            categorys.add(chosen);
            call.user().put("categorys", categorys);
            return null;
        });

        // ---- goods categories
        route("v1.0/goods/category/getCategoryList/1", call -> {
            long userId = call.longArg(0);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject category : categories) {
                if (category.getLongValue("userId") == userId) {
                    list.add(withCount(category));
                }
            }
            return list;
        });
        route("v1.0/goods/category/addCategory", call -> {
            long userId = call.userId();
            store(call.user());
            String name = categoryName(call, userId, 0);
            int count = 0;
            for (JSONObject category : categories) {
                if (category.getLongValue("userId") == userId) {
                    count++;
                }
            }
            if (count >= MAX_CATEGORIES) {
                throw new BackendServer.ApiError(95, "商品分类最多" + MAX_CATEGORIES + "个");
            }
            JSONObject category = new JSONObject();
            category.put("dmId", server.nextId());
            category.put("userId", userId);
            category.put("categoryName", name);
            categories.add(category);
            return withCount(category);
        });
        route("v1.0/goods/category/updateCategory", call -> {
            JSONObject category = ownCategory(call, call.longParam("dmId"));
            category.put("categoryName", categoryName(call, call.userId(), category.getLongValue("dmId")));
            return withCount(category);
        });
        route("v1.0/goods/category/deleteCategory", call -> {
            JSONObject category = ownCategory(call, call.longParam("dmId"));
            if (withCount(category).getIntValue("goodsNum") > 0) {
                throw new BackendServer.ApiError(134, "商品分类中存在商品");
            }
            categories.remove(category);
            return null;
        });

        // ---- goods
        route("v1.0/goods/getGoodsList", call -> {
            long categoryId = call.longArg(0);
            int page = (int) call.longArg(1);
            if (categoryId == OFF_SHELF) {
                return page(call.userId(), 0, 1, page);
            }
            JSONObject category = category(categoryId);
            if (category == null) {
                throw new BackendServer.ApiError(133, "商品分类不存在");
            }
            return page(category.getLongValue("userId"), categoryId, 0, page);
        });
        route("v1.0/goods/getDownGoodsList", call -> page(call.userId(), 0, 1, (int) call.longArg(0)));
        route("v1.0/goods/addGoods", call -> {
            JSONObject store = store(call.user());
            JSONObject item = new JSONObject();
            item.put("dmId", server.nextId());
            item.put("userId", call.userId());
            item.put("sellerStoreId", store.getLongValue("dmId"));
            item.put("sales", 0);
            item.put("status", 0);
            item.put("crtime", System.currentTimeMillis());
            String imgs = call.param("imgs");
            fillGoods(call, item);
            item.put("imgs", imageUrl(imgs));
            goods.add(item);
            return null;
        });
        route("v1.0/goods/updateGoods", call -> {
            JSONObject item = ownGoods(call, call.longParam("dmId"));
            String imgs = call.params.get("imgs");
            JSONObject edited = (JSONObject) item.clone();
            fillGoods(call, edited);
            if (imgs != null && !imgs.isEmpty()) {
                edited.put("imgs", imageUrl(imgs));
            }
            item.putAll(edited);
            return null;
        });
        route("v1.0/goods/updateGoodsStatus", call -> {
            JSONObject item = ownGoods(call, call.longParam("dmId"));
            long status = call.longParam("status");
            if (status != 0 && status != 1) {
                throw new BackendServer.ApiError(3, "请求参数错误");
            }
            if (status == 0) {
                ownCategory(call, call.longParam("goodsCategoryId"));
                item.put("goodsCategoryId", call.longParam("goodsCategoryId"));
            }
            item.put("status", (int) status);
            return null;
        });
    }

    /** Every handler of this area runs under one lock: the server answers on several threads. */
    private void route(String path, BackendServer.Handler handler) {
        server.route(path, call -> {
            synchronized (this) {
                return handler.handle(call);
            }
        });
    }

    // ---------------------------------------------------------------------------------- stores

    /** The user's store, opened on first use once the user is an approved seller. */
    JSONObject store(JSONObject user) throws BackendServer.ApiError {
        if (user == null) {
            throw new BackendServer.ApiError(110, "账户不存在");
        }
        long userId = user.getLongValue("dmId");
        JSONObject store = stores.get(userId);
        if (store != null) {
            return store;
        }
        JSONObject seller = user.getJSONObject("userSeller");
        if (seller == null || seller.getIntValue("applyStatus") != 1) {
            throw new BackendServer.ApiError(135, "商家没有开通店铺");
        }
        store = new JSONObject();
        store.put("dmId", server.nextId());
        store.put("userId", userId);
        store.put("status", 1);
        store.put("isSend", 0);
        store.put("isStop", 0);
        store.put("sendFee", 0.0);
        store.put("sendOutUpFee", 0.0);
        store.put("freeSendFee", 0.0);
        store.put("mealFee", 0.0);
        store.put("freeMealFee", 0.0);
        store.put("cBStartTime", 0L);
        store.put("cBEndTime", 0L);
        String scale = seller.getString("scale") != null ? seller.getString("scale") : user.getString("scale");
        store.put("scale", scale != null ? scale : "10");
        long now = System.currentTimeMillis();
        store.put("startTime", now);
        Long paidUntil = user.getLong("storePaidUntil");
        store.put("endTime", paidUntil != null ? paidUntil : now);
        store.put("validityTime", new SimpleDateFormat("yyyy-MM-dd").format(paidUntil != null ? paidUntil : now));
        stores.put(userId, store);
        return store;
    }

    /** A yyyy-MM-dd date as ms; the epoch date (the app's "keep open") is 0. */
    private static long date(String text) throws BackendServer.ApiError {
        if ("1970-01-01".equals(text)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            throw new BackendServer.ApiError(13, "日期格式不对");
        }
    }

    private static int flag(BackendServer.Call call, String key) throws BackendServer.ApiError {
        long value = call.longParam(key);
        if (value != 0 && value != 1) {
            throw new BackendServer.ApiError(3, "请求参数错误");
        }
        return (int) value;
    }

    private static double money(BackendServer.Call call, String key) throws BackendServer.ApiError {
        double value;
        try {
            value = Double.parseDouble(call.param(key));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(139, "金额错误");
        }
        if (value < 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            throw new BackendServer.ApiError(139, "金额错误");
        }
        return value;
    }

    private static JSONObject region(JSONObject user) {
        JSONObject region = user.getJSONObject("userRegion");
        if (region == null) {
            region = new JSONObject();
            user.put("userRegion", region);
        }
        return region;
    }

    private static void setAddress(JSONObject user, String address) {
        user.put("address", address);
        region(user).put("address", address);
    }

    private static JSONObject location(JSONObject user) {
        JSONObject location = new JSONObject();
        location.put("dmId", user.getLongValue("dmId"));
        location.put("loc", user.getJSONObject("loc"));
        location.put("userRegion", user.getJSONObject("userRegion"));
        return location;
    }

    private static String imageUrl(String key) {
        return key.startsWith("http://") || key.startsWith("https://") ? key : IMAGE_HOST + key;
    }

    // ------------------------------------------------------------------------------ industries

    private JSONObject findIndustry(long id) {
        for (JSONArray tree : industries.values()) {
            for (Object category : tree) {
                if (((JSONObject) category).getLongValue("dmId") == id) {
                    return (JSONObject) category;
                }
            }
        }
        return null;
    }

    /** The category holding the tag, with only that tag in its list; null when no tag has the id. */
    private JSONObject parentOfTag(long tagId) {
        for (JSONArray tree : industries.values()) {
            for (Object c : tree) {
                JSONObject category = (JSONObject) c;
                for (Object tag : category.getJSONArray("categoryList")) {
                    if (((JSONObject) tag).getLongValue("dmId") == tagId) {
                        JSONObject chosen = (JSONObject) category.clone();
                        JSONArray list = new JSONArray();
                        list.add(tag);
                        chosen.put("categoryList", list);
                        return chosen;
                    }
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------ goods categories

    private JSONObject category(long id) {
        for (JSONObject category : categories) {
            if (category.getLongValue("dmId") == id) {
                return category;
            }
        }
        return null;
    }

    private JSONObject ownCategory(BackendServer.Call call, long id) throws BackendServer.ApiError {
        JSONObject category = category(id);
        if (category == null || category.getLongValue("userId") != call.userId()) {
            throw new BackendServer.ApiError(133, "商品分类不存在");
        }
        return category;
    }

    /** A copy with goodsNum: the goods on sale in it. */
    private JSONObject withCount(JSONObject category) {
        int count = 0;
        for (JSONObject item : goods) {
            if (item.getLongValue("goodsCategoryId") == category.getLongValue("dmId") && item.getIntValue("status") == 0) {
                count++;
            }
        }
        JSONObject copy = (JSONObject) category.clone();
        copy.put("goodsNum", count);
        return copy;
    }

    private String categoryName(BackendServer.Call call, long userId, long exceptId) throws BackendServer.ApiError {
        String name = call.param("categoryName").trim();
        if (name.isEmpty() || name.length() > 10) {
            throw new BackendServer.ApiError(3, "请求参数错误");
        }
        for (JSONObject category : categories) {
            if (category.getLongValue("userId") == userId && category.getLongValue("dmId") != exceptId
                    && name.equals(category.getString("categoryName"))) {
                throw new BackendServer.ApiError(138, "存在相同商品分类名");
            }
        }
        return name;
    }

    // ----------------------------------------------------------------------------------- goods

    private JSONObject ownGoods(BackendServer.Call call, long id) throws BackendServer.ApiError {
        for (JSONObject item : goods) {
            if (item.getLongValue("dmId") == id && item.getLongValue("userId") == call.userId()) {
                return item;
            }
        }
        throw new BackendServer.ApiError(95, "商品不存在");
    }

    /** Checks and copies the form's fields (goodsName, price, limited, goodsCategoryId, isCoupon). */
    private void fillGoods(BackendServer.Call call, JSONObject item) throws BackendServer.ApiError {
        String name = call.param("goodsName").trim();
        if (name.isEmpty() || name.length() > 30) {
            throw new BackendServer.ApiError(3, "请求参数错误");
        }
        double price = money(call, "price");
        if (price <= 0 || price > 100000) {
            throw new BackendServer.ApiError(139, "金额错误");
        }
        long limited = call.longParam("limited");
        if (limited < 0) {
            throw new BackendServer.ApiError(76, "不是正整数");
        }
        item.put("goodsName", name);
        item.put("price", Math.round(price * 100) / 100.0);
        item.put("limited", (int) limited);
        item.put("goodsCategoryId", ownCategory(call, call.longParam("goodsCategoryId")).getLongValue("dmId"));
        item.put("isCoupon", flag(call, "isCoupon"));
    }

    /** One page (1-based, PAGE_SIZE a page, newest first) of a store's goods with the status, in a category (0 = any). */
    private List<JSONObject> page(long userId, long categoryId, int status, int page) throws BackendServer.ApiError {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject item : goods) {
            if (item.getLongValue("userId") == userId && item.getIntValue("status") == status
                    && (categoryId == 0 || item.getLongValue("goodsCategoryId") == categoryId)) {
                all.add(item);
            }
        }
        Collections.reverse(all);
        return BackendServer.page(all, Math.max(page, 1), PAGE_SIZE, item -> item);
    }

    // --------------------------------------------------------------------------- configuration

    private void configure() {
        List<JSONObject> grid = new ArrayList<>();
        String[][] items = {
                {"扫码核销", "appShowScan"}, {"外卖订单", "appShowDeliveryOrder"}, {"到店点餐", "appShowTsOrder"},
                {"商品管理", "appShowProductOrder"}, {"发布商品", "appShowPushProduct"}, {"分类管理", "appShowCategoryOrder"},
                {"店铺设置", "appShowStoreManage"}, {"门店资料", "appShowStoreInfo"}, {"优惠券", "appShowCoupon"},
                {"折扣券", "appShowDC"}, {"霸王券", "appShowFC"}, {"礼品券", "appShowGC"},
                {"会员管理", "appShowCM"}, {"我的团队", "appShowTeam"}, {"周边团购", "appShowNear"},
                {"添加朋友", "appShowAddFriend"}, {"通证订单", "appShowScOrder"}, {"扫描下单", "appShowSC"},
                {"共享账本", "appShowSL"}, {"系统设置", "appSysSettings"}, {"商家学院", "http://seller.example/school"},
                {"敬请期待", ""}};
        for (int i = 0; i < items.length; i++) {
            JSONObject item = new JSONObject();
            item.put("dmId", i + 1);
            item.put("sort", i + 1);
            item.put("name", items[i][0]);
            item.put("skipMethod", items[i][1]);
            item.put("imgUrl", "");
            item.put("isOpen", 0);
            grid.add(item);
        }
        grids.put(2, grid);

        List<JSONObject> ads = new ArrayList<>();
        for (String link : new String[]{"http://seller.example/promo/new-store", "http://seller.example/promo/coupons"}) {
            JSONObject ad = new JSONObject();
            ad.put("imgUrl", "");
            ad.put("skipMethod", link);
            ads.add(ad);
        }
        advertisements.put(2, ads);

        industries.put(1, server.accounts.trades);
        industries.put(2, tree(new String[][]{
                {"IT/互联网", "软件工程师", "产品经理", "设计师"},
                {"教育培训", "教师", "培训师"},
                {"医疗健康", "医生", "护士"}}));
    }

    /** IndustryCatergory objects: each row is a name then its tags. */
    private JSONArray tree(String[][] rows) {
        JSONArray tree = new JSONArray();
        for (String[] row : rows) {
            JSONObject category = new JSONObject();
            category.put("dmId", server.nextId());
            category.put("name", row[0]);
            JSONArray tags = new JSONArray();
            for (int j = 1; j < row.length; j++) {
                JSONObject tag = new JSONObject();
                tag.put("dmId", server.nextId());
                tag.put("name", row[j]);
                tags.add(tag);
            }
            category.put("categoryList", tags);
            tree.add(category);
        }
        return tree;
    }
}
