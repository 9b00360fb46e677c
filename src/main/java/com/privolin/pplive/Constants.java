/*
 * Gathers process-wide constants and mutable settings as static members, used through the class
 * name and its nested types. A static initializer fills errorMessages, which maps integer answer
 * codes to Chinese messages for the user, and then takes a single shallow clone into
 * errorMessageCopy. Because the clone is taken only once, the two maps hold the same entries only
 * as of class load. Enums fix the value sets for coupon kinds, sources, calling screens, coupon
 * states, file types and screen identifiers. Several public static fields are not final, so any
 * code can reassign them at run time and every reader then sees the new value.
 */
package com.privolin.pplive;

import java.util.HashMap;
import java.util.Map;

/**
 * Declared final, so it cannot be subclassed. Nothing in it is instance state.
 */
public final class Constants {

    /**
     * Not final, so it can be switched at run time. It starts false, and nothing in this class
     * reads it.
     */
    public static boolean DEBUG = false;

    /**
     * The message shown for each answer code.
     */
    public static final Map<Integer, String> errorMessages = new HashMap<>();

    /**
     * This is a shallow clone taken once at class load. Puts made to either map later do not show
     * up in the other.
     */
    public static final HashMap<Integer, String> errorMessageCopy;

    static {
        // The negative codes, -5 to -1, cover failures of the request itself: the server could not
        // be reached, the result could not be parsed, the connection timed out, no network was
        // detected, or the request failed in general.
        errorMessages.put(-5, "连接不到服务器");
        errorMessages.put(-4, "请求结果解析错误");
        errorMessages.put(-3, "网络连接超时");
        errorMessages.put(-2, "未检测到网络连接");
        errorMessages.put(-1, "请求错误");

        // The positive codes run from 1 to 154 with gaps. Codes 64 to 70 and 141 are never put, so
        // errorMessages.get returns null for them, as it does for 0 or any other code that is not
        // listed.
        errorMessages.put(1, "用户未登录");
        errorMessages.put(2, "服务器繁忙,请稍后再试");
        errorMessages.put(3, "请求参数错误");
        errorMessages.put(4, "手机号码格式错误");
        errorMessages.put(5, "手机号码已被注册");
        errorMessages.put(6, "验证码获取失败");
        errorMessages.put(7, "用户验证码不正确");
        errorMessages.put(8, "请求头当中没有token");
        errorMessages.put(9, "用户密码格式错误");
        errorMessages.put(10, "用户注册失败");
        errorMessages.put(11, "登录凭证过期请重新登录");
        errorMessages.put(12, "用户登录失败");
        errorMessages.put(13, "日期格式不对");
        errorMessages.put(14, "优惠券已经领取完毕");
        errorMessages.put(15, "优惠券没有赠送给你");
        errorMessages.put(16, "优惠券重复领取");
        errorMessages.put(17, "不是商家粉丝，不能在此领取");
        errorMessages.put(18, "活动未开始");
        errorMessages.put(19, "活动已结束");
        errorMessages.put(20, "活动无效");
        errorMessages.put(21, "优惠券无效");
        errorMessages.put(22, "用户无此优惠券");
        errorMessages.put(23, "优惠券已经过期");
        errorMessages.put(24, "优惠券已经使用过了");
        errorMessages.put(25, "用户没有发起使用优惠券的请求");
        errorMessages.put(26, "不是优惠券发行商");
        errorMessages.put(27, "不是认证的商家不能创建活动");
        errorMessages.put(28, "获取职业认证信息失败 或者 改用户从没有上传过认证信息");
        errorMessages.put(29, "获取商家认证信息失败，可能该商家还没有上传用户信息");
        errorMessages.put(30, "更新商家认证信息失败");
        errorMessages.put(31, "没有发布权限");
        errorMessages.put(32, "发布动态失败");
        errorMessages.put(33, "密码不正确或用户不存在");
        errorMessages.put(34, "评论内容过长");
        errorMessages.put(35, "动态内容不存在或者已经删除");
        errorMessages.put(36, "回复评论人信息不存在");
        errorMessages.put(37, "用户已经被封号");
        errorMessages.put(38, "转载来源不存在");
        errorMessages.put(39, "转载失败");
        errorMessages.put(40, "行业id为空");
        errorMessages.put(41, "通讯录参数为空");
        errorMessages.put(42, "上传通讯录异常");
        errorMessages.put(43, "上传通讯录处理失败");
        errorMessages.put(44, "用户退出失败");
        errorMessages.put(45, "用户关注朋友失败");
        errorMessages.put(46, "获取好友失败");
        errorMessages.put(47, "行业id错误");
        errorMessages.put(48, "用户注册成功登录失败");
        errorMessages.put(49, "不是商家账户类型");
        errorMessages.put(50, "不是个人账户类型");
        // This text repeats the text for code 41. Other pairs also share a message, such as 47 and
        // 72, 63 and 93, and 110 and 117, so a message cannot be mapped back to one code.
        errorMessages.put(51, "通讯录参数为空");
        errorMessages.put(52, "更新头像昵称失败");
        errorMessages.put(53, "用户关注朋友失败");
        errorMessages.put(54, "该用户已经关注过了");
        errorMessages.put(55, "该用户不是你关注的不能取消");
        errorMessages.put(56, "账户为null,或者账户类型错误要查找粉丝账户类型必须为商家");
        errorMessages.put(57, "获取好友粉丝列表失败");
        errorMessages.put(58, "身份证格式错误");
        errorMessages.put(59, "提交商业认证失败");
        errorMessages.put(60, "更新商业认证失败");
        errorMessages.put(61, "提交职业认证失败");
        errorMessages.put(62, "更新职业认证失败");
        errorMessages.put(63, "权限不足");
        errorMessages.put(71, "处理个人认证失败");
        errorMessages.put(72, "行业id错误");
        errorMessages.put(73, "行业查询错误");
        errorMessages.put(74, "账户类型不匹配");
        errorMessages.put(75, "优惠券文本说明有特殊字符");
        errorMessages.put(76, "不是正整数");
        errorMessages.put(77, "现金优惠券创建失败");
        errorMessages.put(78, "霸王优惠券创建失败");
        errorMessages.put(79, "霸王优惠券说明获取失败");
        errorMessages.put(80, "行政区信息为空");
        errorMessages.put(81, "行政区id可能有误");
        errorMessages.put(82, "经纬度为空");
        errorMessages.put(83, "还有正在审核数据不能更改");
        errorMessages.put(84, "获取主页信息失败");
        errorMessages.put(85, "获取个人认证失败");
        errorMessages.put(86, "动态获取失败");
        errorMessages.put(87, "回复失败");
        errorMessages.put(88, "评论失败");
        errorMessages.put(89, "点赞失败");
        errorMessages.put(90, "点赞存在");
        errorMessages.put(91, "搜索失败");
        errorMessages.put(92, "优惠券领取失败");
        errorMessages.put(93, "权限不足");
        errorMessages.put(94, "账户没有认证");
        errorMessages.put(95, "操作失败");
        errorMessages.put(96, "券不存在");
        errorMessages.put(97, "商家没有此优惠券");
        errorMessages.put(98, "账号已经修改过");
        errorMessages.put(99, "商家认证通过,不能修改地区");
        errorMessages.put(100, "账号重复已经存在");
        errorMessages.put(101, "优惠券错误 你没有这张优惠券不能发布");
        errorMessages.put(102, "动态不存在");
        errorMessages.put(103, "这条评论不存在");
        errorMessages.put(104, "请完善资料");
        errorMessages.put(105, "职业认证重复");
        errorMessages.put(106, "职业认证不能全部删除");
        errorMessages.put(107, "不能自己回复自己");
        errorMessages.put(108, "获取图片失败");
        errorMessages.put(109, "没有位置信息");
        errorMessages.put(110, "账户不存在");
        errorMessages.put(111, "重复完善信息");
        errorMessages.put(112, "重复发布优惠卷");
        errorMessages.put(113, "优惠卷渠道错误");
        errorMessages.put(114, "券码不存在");
        errorMessages.put(115, "日期不准确");
        errorMessages.put(116, "优惠券发布数量超过3张");
        errorMessages.put(117, "账户不存在");
        errorMessages.put(118, "自己不能关注自己");
        errorMessages.put(119, "活动已过期");
        errorMessages.put(120, "未加入活动");
        errorMessages.put(121, "奖品领完了");
        errorMessages.put(122, "已经领取了");

        errorMessages.put(123, "活动不存在");
        errorMessages.put(124, "邀请码错误");
        errorMessages.put(125, "邀请码错误.邀请码输入的是手机号码 但此手机号码可能没注册");
        errorMessages.put(126, "请求参数异常");
        errorMessages.put(127, "该功能需要升级客户端");
        errorMessages.put(128, "旧密码错误");
        errorMessages.put(129, "请求成功数据格式错误");
        errorMessages.put(130, "背景图片数量不正确不能够删除第一张");
        errorMessages.put(131, "背景图片数量不正确超出8张");
        errorMessages.put(132, "邀请朋友数量不够");

        errorMessages.put(133, "商品分类不存在");
        errorMessages.put(134, "商品分类中存在商品");
        errorMessages.put(135, "商家没有开通店铺");
        errorMessages.put(136, "请求转发 getUser");
        errorMessages.put(137, "请求转发 goodsCategoryList");

        errorMessages.put(138, "存在相同商品分类名");

        errorMessages.put(139, "金额错误");

        // Both this put and the next use key 140. HashMap.put replaces the earlier value, so after
        // the block code 140 maps to the second message and the first text is not kept in the map.
        errorMessages.put(140, "店铺创始人错误");
        errorMessages.put(140, "店铺存在并且有效");

        errorMessages.put(142, "银行卡号错误");
        errorMessages.put(143, "不支持此银行");
        errorMessages.put(144, "支付密码错误");
        errorMessages.put(145, "订单已支付");
        errorMessages.put(146, "余额不足");
        errorMessages.put(147, "银行卡不存在");
        errorMessages.put(148, "银行卡绑定错误");
        errorMessages.put(149, "请先设置钱包支付密码");
        errorMessages.put(150, "该订单未支付");
        errorMessages.put(151, "该订单状态不能取消");

        errorMessages.put(152, "请登陆个人版本应用");
        errorMessages.put(153, "请登陆商家版本应用");
        errorMessages.put(154, "今天已有提现,请明天再提现");

        // This must stay the last statement of the block, after every put. A put placed after it
        // would appear in errorMessages but not in the copy. The cast succeeds because errorMessages
        // is a HashMap.
        errorMessageCopy = (HashMap<Integer, String>) ((HashMap<Integer, String>) errorMessages).clone();
    }

    /**
     * A HashMap whose get returns null for every key, even after puts. Lookups through get
     * therefore act as if no code had a message. HashMap methods that do not call get, such as
     * containsKey and size, still see the stored entries.
     */
    static class EmptyMap extends HashMap<Integer, String> {
        @Override
        public String get(Object ket) {
            // The key is ignored, so the result is null whatever the map holds.
            return null;
        }
    }

    /**
     * Four public string slots with no initializer. Each one is null until some code assigns it,
     * and any code can overwrite it later.
     */
    public static class StringConstants {
        public static String KEY_ONE;
        public static String KEY_TWO;
        public static String KEY_THREE;
        public static String KEY_FOUR;
    }

    public enum FileType {IMAGE, VIDEO, AUDIO, TEXT}

    /**
     * The three state values 0, 1 and 2 are plain mutable ints rather than final constants or an
     * enum. Any code can reassign them, and a comparison against them reads whatever value is
     * current at that moment.
     */
    public static int stateIdle = 0;

    public static int stateActive = 1;

    public static int stateReady = 2;

    /**
     * Starts at 0, and nothing in this class changes it.
     */
    public static long lastUpdateTime = 0;

    /**
     * Mutable and starts at 5. A reassignment affects every reader of the field from then on.
     */
    public static int maxRetries = 5;

    public enum DISCOUNT_TYPE {
        FREE_COUPON, KIND_COUPON, CASH_COUPON
    }

    public enum SOURCE {
        MESSAGE, FRIEND, ACTIVITY
    }

    public enum FROM_CLASS {
        FRAGMENT_ME, FRAGMENT_DISCOVERY
    }

    /**
     * ordinal() and compareTo follow the declaration order UNUSED, APPLY_USE, USED. Inserting a
     * new constant changes both for every constant declared after it.
     */
    public enum COUPON_STATUS {
        UNUSED, APPLY_USE, USED
    }

    /**
     * Identifies screens. The Chinese trailing comments name each screen, and the bare comment
     * lines split the constants into sections. valueOf and name() use each constant's spelling
     * exactly as declared, for example NEW_ACRIVITY and ADD_QR_FRIEDNS. If ordinals or the
     * values() order are stored or compared anywhere, adding a constant in the middle shifts every
     * later one.
     */
    public enum FRAGMENT_IDS {

        //首页
        MAIN_SEARCH,
        //我
        PERSON_ACCOUNT_DETAIL, //账户详情
        /**
         * Its trailing comment repeats the one on PERSON_ACCOUNT_DETAIL, yet it is a separate
         * constant with its own ordinal.
         */
        SELLER_ACCOUNT_DETAIL, //账户详情
        SELLER_GOOD_LIST,//卖家商品设置界面
        PERSON_DEAL_DETAIL,//交易详情
        PERSON_SHIPPING_ADDRESS,//收货地址
        EDIT_SHIPPING_ADRESS,//填写收货地址
        PAYMENT_MODE,//钱包
        PERSON_ORDER_LIST,//我的订单列表
        //公开课
        FRIENDS_DYNAMIC,//动态广场
        FRIENDS_DYNAMIC_NEW,//发布动态
        NEW_ACRIVITY,//最新活动界面
        ALL_FREE,//全部免费界面
        ACRIVITY_DETAIL,//活动详情
        ACRIVITY_DETAIL2,//活动详情2
        CIRCLE_CATEGORY,//圈子页面，分类界面
        CIRCLE,//圈子详情资料界面
        JOIN_CIRCLE,//添加圈子
        SEARCH_CIRCLE,//搜索圈子
        CIRCLE_CREATE,//创建圈子
        POST_PIC_AND_TEXT_DYNAMIC,//发布有图有文动态
        POST_TEXT_DYNAMIC,//发布纯文字动态
        NEARBY_PERSON,//附近的人
        //我
        MY_ACCOUNT_INFO,//我的账户信息
        /**
         * Shares its trailing comment with MY_ACCOUNT_INFO just above, but, as with the pair at
         * the top, the two are distinct constants.
         */
        SELLER_ACCOUNT_INFO,//我的账户信息
        PURSE,//钱包
        ORDER,//订单
        PHOTO_ALBUM,//相册
        ADDRESS,//收货地址
        SELLER_TAKEOUT_ORDER,//我的订单
        MY_COUPON,//我的优惠卷
        FREE_TICKETS,//优惠券库
        SELLER_TOOLS,//营销工具
        SETTING,//设置
        CREATE_FREE_TICKETS,//创建券
        COUPON_PACKAGE,//券包
        VERIFY_COUPON,//验证券
        AUTH,//认证入口
        PERSONAL_AUTH,//个人认证
        PERSON_AUTH_RESULT,//个人认证详情
        SELLER_AUTH,//商家认证
        SELLER_AUTH_RESULT,//商家认证详情
        WORK_AUTH,//职业认证
        COUPON_DETAIL,//优惠券详情
        COUPON_DETAIL_ONE,//优惠券详情1
        COUPON_DETAIL_TWO,//优惠券详情2
        BAIDU_MAP_VIEW,//百度地图
        PROVINCES,//省
        CITIES,//市
        DISTINCTS,//区
        FREE_TICKET_DETAIL,//券详情

        GET_COUPON_DETAIL,//领券详情
        SHOW_IMAGES, //显示图片
        UPDATE_HEAD_IMAGE,//更新头像
        UPDATE_USER_NICK_NAME,//更新用户名
        UPDATE_SELLER_NICK_NAME,//更新商家名
        UPDATE_USER_ACCOUNT,//更新用户粉丝账户
        UPDATE_SELLER_ACCOUNT,//更新商家粉丝账户
        UPDATE_REGION,//更新商家地区
        UPDATE_USER_SIGNATURE,//更新用户签名
        UPDATE_SELLER_SIGNATURE,//更新商家签名
        MY_QR,//我的二维码
        UPDATE_USER_INFO,//更新个人信息

        DEVICE_CHOOSE_DEVICE,

        //通讯录模块
        CONTACT, //通讯录主页面
        CLIENT_MANAGE, //客户管理
        ADD_FRIENDS, //添加朋友
        MY_GROUP, //我的团队
        TEAM_LIST,//团队列表
        INVITOR_INFO,//邀请人信息
        SHOP_MANAGE,//商户管理
        STORECATERGORY,
        SEARCH_FRIENDS,//搜索


        ADD_CONTACTS_FRIENDS,//通讯录朋友
        ADD_QR_FRIEDNS,//二维码添加朋友
        SHOP_INFO,//寻店界面
        ADD_QQ_FRIENDS,//添加qq好友
        ADD_WEINXIN_FRIENDS,//添加微信好友

        CONTACTS_SEARCH, //搜索通讯录

        //登录注册模块
        LOGIN_REGISTER_CHOOSE,//登录注册选择界面
        REGISTER,//注册页面
        LOGIN,//登录
        REGIST_SPLASH, //注册完成
        REGISTER2,//注册第二步
        REGISTER3BUSINESS,//注册第三步商家
        REGISTER3PERSON,
        GET_AUTHCODE,//获取验证码
        INDUSTRY_CATERGORY,//行业分类
        CHOOSE_TRADE,//行业选择页面
        INDUSTRY_NEXT_CATERGORY,
        MY_INVITATION,//我的邀请

        PAY_FEE, //服务费用支付
        MY_SHOP_MANAGE,//我的店铺管理 (店铺)
        MY_SHOP,//我的店铺管理 (商品和套餐)
        BILL_LIST,//账单明细
        COIN_LIST,//金币列表
        BLANCE_VIEW, //签到界面

        FR_ADD_PRD, //添加商品

        /**
         * As the last constant it has the highest ordinal, values().length - 1. A constant
         * appended after it needs a comma added here first.
         */
        CREDIT_CARD_ADD //添加信用卡

    }

}
