// Stand-in for the app's backend server (see BackendServer): orders, their status and status log.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OrderApi {

    /** Page size of the order lists. */
    static final int PAGE_SIZE = 20;

    final BackendServer server;
    /** Every order by id: the app's Order fields, plus the buyer's id (userId) and the store's (sellerId). */
    public final Map<Long, JSONObject> byId = new ConcurrentHashMap<>();
    /** Each order's status log ({title, note, time}), oldest first. */
    public final Map<Long, List<JSONObject>> logs = new ConcurrentHashMap<>();

    OrderApi(BackendServer server) {
        this.server = server;
        // The store's orders of one status and type, newest first; status 6 lists every ended order.
        server.route("v1.0/order/getPersonOrderList", call -> {
            long sellerId = call.userId();
            long page = call.longArg(0);
            long status = call.longArg(1);
            long type = call.longArg(2);
            if (page < 1) {
                throw new BackendServer.ApiError(3, "请求参数错误");
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject order : byId.values()) {
                int s = order.getIntValue("orderStatus");
                if (order.getLongValue("sellerId") == sellerId && order.getIntValue("orderType") == type
                        && (s == status || status == 6 && (s == 0 || s == 2 || s == 3))) {
                    found.add(order);
                }
            }
            found.sort((a, b) -> Long.compare(b.getLongValue("dmId"), a.getLongValue("dmId")));
            return BackendServer.page(found, page, PAGE_SIZE, this::view);
        });
        server.route("v1.0/order/getOrderStatusLog", call -> {
            JSONObject order = order(call.longArg(0));
            long userId = call.userId();
            if (order.getLongValue("sellerId") != userId && order.getLongValue("userId") != userId) {
                throw new BackendServer.ApiError(63, "权限不足");
            }
            return new ArrayList<>(logs.get(order.getLongValue("dmId")));
        });
        // Orders waiting to be taken, per type (1 delivery, 2 dine-in): the home badges.
        server.route("v1.0/order/getOrderCount", call -> {
            long sellerId = call.userId();
            JSONArray tips = new JSONArray();
            for (int type = 1; type <= 2; type++) {
                JSONObject tip = new JSONObject();
                tip.put("orderType", type);
                tip.put("count", pendingCount(sellerId, type));
                tips.add(tip);
            }
            return tips;
        });
        server.route("v1.0/order/takeOrder", call -> act(call.userId(), call.longParam("orderId"), "take", null));
        server.route("v1.0/order/cancelOrder", call -> act(call.userId(), call.longParam("orderId"), "cancel", null));
        server.route("v1.0/order/cancelUnPayOrder",
                call -> act(call.userId(), call.longParam("orderId"), "cancelUnPay", null));
        server.route("v1.0/order/confirmOrder", call -> act(call.userId(), call.longParam("orderId"), "confirm", null));
        server.route("v1.0/order/applyRefund",
                call -> act(call.userId(), call.longParam("orderId"), "applyRefund", call.param("refundNote", "")));
        // refuse "0" agrees to the refund, "1" refuses it with a reason.
        server.route("v1.0/order/agreeRefund", call -> act(call.userId(), call.longParam("orderId"),
                "1".equals(call.param("refuse", "")) ? "refuseRefund" : "0".equals(call.param("refuse", "")) ? "agreeRefund" : "",
                call.param("reason", "")));
    }

    /**
     * For TEST code only: customers order from another app, which is not part of this one, so the app never
     * calls this. The buyer places and pays an order at the seller's store (orderType 1 delivery, 2 dine-in)
     * with one line of goods; it waits to be taken (status 5). Returns the order as kept here.
     */
    public synchronized JSONObject placeOrder(long sellerId, long buyerId, int orderType, String goodsName, int goodsNum,
                                              float goodsPrice) {
        JSONObject buyer = server.users.get(buyerId);
        long now = System.currentTimeMillis();
        JSONObject goods = new JSONObject();
        goods.put("goodsName", goodsName);
        goods.put("goodsNum", goodsNum);
        goods.put("goodsPrice", goodsPrice);
        goods.put("goodsTotalPrice", goodsNum * goodsPrice);
        JSONObject order = new JSONObject();
        order.put("dmId", server.nextId());
        order.put("sellerId", sellerId);
        order.put("userId", buyerId);
        order.put("orderType", orderType);
        order.put("orderStatus", 5);
        order.put("payType", 1);
        JSONArray lines = new JSONArray();
        lines.add(goods);
        order.put("orderGoods", lines);
        order.put("orderPrice", goodsNum * goodsPrice);
        order.put("paymentPrice", goodsNum * goodsPrice);
        order.put("receivingName", buyer.getString("nickname"));
        order.put("receivingPhone", buyer.getString("mphonenum"));
        order.put("receivingAddress", orderType == 1 ? buyer.getString("address") : null);
        order.put("houseNumber", "");
        order.put("crtime", now);
        order.put("chargeTime", now);
        order.put("makeTime", now + 3600000L);
        byId.put(order.getLongValue("dmId"), order);
        logs.put(order.getLongValue("dmId"), new ArrayList<>());
        log(order, "订单已付款", "等待商家接单");
        return order;
    }

    /** Orders of the store waiting to be taken (paid, status 5) of one type. */
    public int pendingCount(long sellerId, int orderType) {
        int count = 0;
        for (JSONObject order : byId.values()) {
            if (order.getLongValue("sellerId") == sellerId && order.getIntValue("orderType") == orderType
                    && order.getIntValue("orderStatus") == 5) {
                count++;
            }
        }
        return count;
    }

    /**
     * One action on an order by the user: the store takes (5 -> 4) or refuses (5 -> 3) a paid order, and agrees
     * to (7 -> 2) or refuses (7 -> 4, with a reason) a refund; the buyer cancels an unpaid (1 -> 6) or
     * untaken (5 -> 2) order, confirms a taken one (4 -> 0) or asks for a refund (4 -> 7, with a note).
     * The endpoints call it; TEST code may call it to act as the customer, who uses another app.
     */
    public synchronized Object act(long userId, long orderId, String action, String note) throws BackendServer.ApiError {
        if (action.isEmpty()) {
            throw new BackendServer.ApiError(3, "请求参数错误");
        }
        JSONObject order = order(orderId);
        boolean store = "take".equals(action) || "cancel".equals(action) || "agreeRefund".equals(action)
                || "refuseRefund".equals(action);
        if (order.getLongValue(store ? "sellerId" : "userId") != userId) {
            throw new BackendServer.ApiError(63, "权限不足");
        }
        int status = order.getIntValue("orderStatus");
        boolean delivery = order.getIntValue("orderType") == 1;
        if ("take".equals(action) && status == 5) {
            change(order, 4, "商家已接单", delivery ? "商家正在备餐" : "等待到店消费");
        } else if ("cancel".equals(action) && status == 5) {
            change(order, 3, "商家拒绝接单", "款项已退回");
        } else if ("cancelUnPay".equals(action) && (status == 1 || status == 5)) {
            change(order, status == 1 ? 6 : 2, "订单已取消", status == 1 ? "交易关闭" : "款项已退回");
        } else if ("confirm".equals(action) && status == 4) {
            order.put("successTime", System.currentTimeMillis());
            change(order, 0, "交易完成", delivery ? "已确认收货" : "已确认消费");
        } else if ("applyRefund".equals(action) && status == 4) {
            if (note.trim().isEmpty()) {
                throw new BackendServer.ApiError(3, "请求参数错误");
            }
            order.put("refundNote", note);
            change(order, 7, "申请退款", note);
        } else if ("agreeRefund".equals(action) && status == 7) {
            change(order, 2, "商家同意退款", "款项已退回");
        } else if ("refuseRefund".equals(action) && status == 7) {
            if (note.trim().isEmpty()) {
                throw new BackendServer.ApiError(3, "请求参数错误");
            }
            change(order, 4, "商家拒绝退款", note);
        } else if (action.startsWith("cancel")) {
            throw new BackendServer.ApiError(151, "该订单状态不能取消");
        } else {
            throw new BackendServer.ApiError(status == 1 ? 150 : 95, status == 1 ? "该订单未支付" : "操作失败");
        }
        return null;
    }

    private JSONObject order(long orderId) throws BackendServer.ApiError {
        JSONObject order = byId.get(orderId);
        if (order == null) {
            throw new BackendServer.ApiError(3, "请求参数错误");
        }
        return order;
    }

    private void change(JSONObject order, int status, String title, String note) {
        order.put("orderStatus", status);
        log(order, title, note);
    }

    private void log(JSONObject order, String title, String note) {
        JSONObject entry = new JSONObject();
        entry.put("title", title);
        entry.put("note", note);
        entry.put("time", System.currentTimeMillis());
        logs.get(order.getLongValue("dmId")).add(entry);
    }

    /** The order as the app reads it: with the buyer (user) and the store (seller). */
    private JSONObject view(JSONObject order) {
        JSONObject copy = new JSONObject(new HashMap<>(order));
        copy.put("user", server.users.get(order.getLongValue("userId")));
        copy.put("seller", server.users.get(order.getLongValue("sellerId")));
        return copy;
    }
}
