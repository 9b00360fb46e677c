/*
 * Turns the JSON text of an API response into a ResObj whose data field holds a typed model object
 * or list, chosen by the request url. parse first decodes the outer envelope. It then matches the
 * url exactly against a fixed chain of checks, each of which re-serializes the loose data and
 * re-parses it into one model class. A url that matches none of them, or whose data is null, falls
 * through to convertResponse, which consults the responseTypes registry filled once by the static
 * initializer.
 */
package com.privolin.pplive.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.privolin.pplive.model.BillItem;
import com.privolin.pplive.model.CreditCard;
import com.privolin.pplive.model.Goods;
import com.privolin.pplive.model.GoodsCategory;
import com.privolin.pplive.model.OrderTip;
import com.privolin.pplive.model.StoreInfo;
import com.privolin.pplive.model.TeamNum;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.Wallet;
import com.privolin.pplive.model.response.DaylyBillResObj;
import com.privolin.pplive.model.response.IncomeMonthlyBill;
import com.privolin.pplive.model.response.MonthlyCheckBill;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.model.response.StoreIntro;
import com.privolin.pplive.model.response.WalletResObj;
import com.privolin.pplive.model.response.WithdrawCalcResult;
import com.privolin.pplive.model.response.WithdrawInfo;
import com.privolin.pplive.model.response.WithdrawMonthlyBill;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.util.LogUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 响应数据类型解析
 */
public class ResponseParser {
    /**
     * Registry keyed by exact url; each value is a two-element array holding the Integer kind flag
     * (1 object, 2 list) and the target class, which may be null. It is written only through
     * register during class initialization and afterwards only read by convertResponse.
     */
    private static HashMap<String, Object[]> responseTypes = new HashMap<>();

    static {
        // Runs once when the class is loaded, so every registered url is in place before the first
        // parse call.
        registerResponseTypes();
    }

    /**
     * 解析接口返回的json数据
     * @param url 接口路径
     * @param data 接口返回的json字符串
     * @return 解析后的响应对象, 解析失败时为空的ResObj
     */
    public static ResObj parse(String url, String data) {
        ResObj response = null;
        try {
             // Decodes the outer envelope only; the inner data stays untyped here and is converted
             // per url below.
             response = JSON.parseObject(data, ResObj.class);
        } catch (Exception e) {
            // A malformed body is not rethrown: it is logged and reported, and parsing continues
            // with a fallback object.
            LogUtils.e("数据解析异常: url = " + url);
            // The reported message carries only the url, not the response body.
            CrashReporter.postCatchedException(new Throwable("数据解析异常: url = " + url));
        } finally {
            // Covers both a thrown exception and a parse that yields null, so the url checks below
            // have a non-null object to read from.
            if (response == null) {
                response = new ResObj();
            }
        }

        // Each check compares the url with equals, so a url with extra or missing slashes or query
        // text matches none and falls through. Round-tripping the data through JSON text turns the
        // generic value into the named class; here a JSON array becomes a List of OrderTip.
        if ("v1.0/order/getOrderCount".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                // Empty serialized text skips the conversion and lets the url reach
                // convertResponse instead.
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseArray(json, OrderTip.class));
                    return response;
                }
            }
        }

        // Parsed as a single BillItem object, not a list, just as the monthly balance query
        // further down is.
        if ("v1.0/wallet/findMoneyLogs".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseObject(json, BillItem.class));
                    return response;
                }
            }
        }
        if ("v1.0/wallet/getWallet".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseObject(json, Wallet.class));
                    return response;
                }
            }
        }
        // The server time keeps its decoded value as is; the branch returns early only so that the
        // registry is not consulted.
        if ("v1.0/config/getServerTime".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                response.setData(realData);
                return response;
            }
        }
        //按 月 分页 查询余额
        if ("v1.0/wallet/findWalletShowByMonthCount/".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseObject(json, BillItem.class));
                    return response;
                }
            }
        }
        //获取当前登陆用户信息
        if ("v1.0/user/getMyUser".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseObject(json, User.class));
                    return response;
                }
            }
        }
        // 根据访问码查询用户信息
        if ("v1.0/user/getByViscode".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseObject(json, User.class));
                    return response;
                }
            }
        }
        //获取 我的团队人数
        if ("v1.0/user/getMyTeam/1".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseObject(json, TeamNum.class));
                    return response;
                }
            }
        }
        // The three team-level urls are separate exact matches, and each of them produces a
        // TeamNum.
        if ("v1.0/user/getMyTeam/2".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseObject(json, TeamNum.class));
                    return response;
                }
            }
        }
        if ("v1.0/user/getMyTeam/3".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseObject(json, TeamNum.class));
                    return response;
                }
            }
        }
        //绑定用户
        if ("v1.0/user/addVistUserCode".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseObject(json, User.class));
                    return response;
                }
            }
        }
        //获取当前登陆用户的店铺信息
        if ("v1.0/store/getStoreInfo".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseObject(json, StoreInfo.class));
                    return response;
                }
            }
        }
        //获取商品分类列表
        if ("v1.0/goods/category/getCategoryList/1".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseArray(json, GoodsCategory.class));
                    return response;
                }
            }
        }
        //获取商品列表
        if ("v1.0/goods/getGoodsList".equals(url) ||
                "v1.0/goods/getDownGoodsList".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseArray(json, Goods.class));
                    return response;
                }
            }
        }
        //获取支持的银行列表
        if ("v1.0/wallet/getBankList/1".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    // Produces a list of CreditCard, while the binding call below yields a single
                    // CreditCard.
                    response.setData(JSON.parseArray(json, CreditCard.class));
                    return response;
                }
            }
        }
        //绑定银行卡
        if ("v1.0/wallet/bindingBankBySeller".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseObject(json, CreditCard.class));
                    return response;
                }
            }
        }
        //根据当前登陆用户id获取钱包
        if ("v1.0/userwallet/getUserWalletByUserId".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseObject(json, WalletResObj.class));
                    return response;
                }
            }
        }
        //月账单
        if ("v1.0/userwallet/listReconciliationsByGroup".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseArray(json, MonthlyCheckBill.class));
                    return response;
                }
            }
        }

        //日账单
        if ("v1.0/userwallet/listReconciliations".equals(url)
                || "v1.0/userwallet/listRunFlows".equals(url)
                || "v1.0/userwallet/listPaymentFlows".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    // The three flow urls share one DaylyBillResObj type.
                    response.setData(JSON.parseObject(json, DaylyBillResObj.class));
                    return response;
                }
            }
        }

        //获取用户的钱包信息
        if ("v1.0/userwallet/getMyWalletAndBankCard".equals(url)) {
            Object realData = response.getData();
            if (realData != null) {
                String json = JSON.toJSONString(realData);
                if (!TextUtils.isEmpty(json)) {
                    response.setData(JSON.parseObject(json, WithdrawInfo.class));
                    return response;
                }
            }
        }

        // Reached when no check above returned, including a matched url whose data was null; the
        // registry then decides, and an unregistered url comes back unconverted. If a url were
        // both checked above and registered, the check above would win whenever its data was
        // present.
        return convertResponse(url, response);
    }

    /**
     * 注册解析类型
     * @param url 接口路径
     * @param type 解析类型: 1 为对象, 2 为列表
     * @param responseObjClass 响应对象类型
     */
    private static void register(@NonNull String url, int type, @Nullable Class<? extends Serializable> responseObjClass) {
        // An empty url is rejected with an unchecked exception; since register runs from the
        // static initializer, such a failure would surface as a class initialization error.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("url不能为空");
        }
        // Only 1 (single object) and 2 (list) are accepted; any other value throws.
        if (1 != type && 2 != type) {
            throw new RuntimeException("type取值只能为: #TYPE_OBJECT 或 #TYPE_LIST");
        }

        // This layout is read back by convertResponse: index 0 holds the kind flag, autoboxed to
        // Integer, and index 1 holds the class. Registering the same url twice replaces the
        // earlier entry.
        Object[] attr = new Object[2];
        attr[0] = type;
        attr[1] = responseObjClass;
        responseTypes.put(url, attr);
    }

    /**
     * 转换ResObj对象里的数据的类型
     * @param url 接口路径
     * @param origin 原始响应对象
     * @return 类型转换后的响应对象
     */
    private static ResObj convertResponse(String url, ResObj origin) {
        // Lookup uses the exact url string; when there is no entry, origin is returned untouched.
        Object[] attr = responseTypes.get(url);
        if (attr != null) {
            Integer type = (Integer) attr[0];
            Class responseObjClass = (Class) attr[1];
            // A url registered with a null class falls back to String as the parse target.
            if (responseObjClass == null) {
                responseObjClass = String.class;
            }
            // Null data leaves jsonStr null, which skips the conversion and returns origin
            // unchanged.
            String jsonStr = null;
            Object data = origin.getData();
            if (data != null) {
                jsonStr = JSON.toJSONString(data);
            }
            if (!TextUtils.isEmpty(jsonStr)) {
                // Kind 1 yields one instance, and any other kind (only 2 can pass register) yields
                // a List. For example, listExtractApply with an array of two entries becomes a
                // List of two WithdrawMonthlyBill objects.
                if (1 == type) {
                    origin.setData(JSON.parseObject(jsonStr, responseObjClass));
                } else {
                    origin.setData(JSON.parseArray(jsonStr, responseObjClass));
                }
            }
        }
        // The same object that was passed in is returned, mutated in place when converted.
        return origin;
    }

    /**
     * 注册url对应的数据类型
     */
    private static void registerResponseTypes() {
        // Kind 1 entries produce single objects, including HashMap for small key-value payloads;
        // kind 2 entries produce lists.
        register("v1.0/store/getMyStoreInfo",
                1, StoreIntro.class);
        register("v1.0/userwallet/calcWithdrawals",
                1, WithdrawCalcResult.class);
        register("v1.0/userwallet/checkExistPayPwd",
                1, HashMap.class);
        register("v1.0/userwallet/verificationCode",
                1, HashMap.class);
        register("v1.0/userwallet/listPaymentFlowsByGroup",
                2, IncomeMonthlyBill.class);
        register("v1.0/userwallet/listRunFlowsByGroup",
                2, IncomeMonthlyBill.class);
        register("v1.0/userwallet/listExtractApply",
                2, WithdrawMonthlyBill.class);
        register("v1.2/user/perfectSellerInfo",
                1, User.class);
        // The trailing slash is part of the key, so only that exact string matches.
        register("v1.1/user/getMyTeam/",
                1, HashMap.class);
    }
}
