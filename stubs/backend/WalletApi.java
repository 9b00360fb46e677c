// Stand-in for the app's backend server (see BackendServer): the wallet and bank cards. Each
// seller's money is a list of flows: incomes (recorded by test code, see credit) that stay under
// reconciliation for CHECKING_DAYS, and the withdrawals the seller applies for, which lower the
// balance of their source at once. The overview, the bill lists and the older wallet screens are
// all computed from these flows. Also the pay password (kept as the SHA-256 hex the app sends) with
// its SMS code (made fresh and printed), bound bank cards, supported banks, regions and gold coins.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one Account per user, made on first use, and derives every balance, total and bill row by
 * rescanning that account's flows sorted by time, so no running balance is stored. Each withdrawal
 * route runs its checks and records its flow inside one synchronized block on this object, so the
 * balance and once-a-day checks see the flows as they stand when the flow is added.
 */
public final class WalletApi {

    /** Sources of money, as the app's withdraw screens send them (sourceType). */
    public static final int SOURCE_GOODS = 0;
    public static final int SOURCE_SHARE = 3;
    public static final int CHECKING_DAYS = 7;
    public static final int ARRIVAL_DAYS = 3;
    static final int PAGE_SIZE = 20;
    static final int INCOME = 1;
    static final int WITHDRAW = 3;
    static final String[] BANKS = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行",
            "招商银行", "中国邮政储蓄银行", "浦发银行", "中信银行", "兴业银行"};

    final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> accounts = new ConcurrentHashMap<>();

    /** One seller's wallet. */
    public static final class Account {
        /** Incomes and withdrawals: {id, kind, source, amount, orderNo, time[, predictDate]}. */
        public final List<JSONObject> flows = new ArrayList<>();
        /** Bound bank cards (model.CreditCard's fields). */
        public final List<JSONObject> cards = new ArrayList<>();
        public final List<JSONObject> coins = new ArrayList<>();
        /** SHA-256 hex of the pay password, null while none is set. */
        public String payPwd;
        /** The pay-password code last sent by SMS (test code reads it as the user reads the SMS). */
        public String code;
    }

    WalletApi(BackendServer server) {
        this.server = server;
        server.route("v1.0/userwallet/getUserWalletByUserId", call -> overview(call.userId()));
        server.route("v1.0/userwallet/getMyWalletAndBankCard", call -> {
            JSONObject data = new JSONObject();
            data.put("bankList", account(call.userId()).cards);
            data.put("wallet", overview(call.userId()));
            return data;
        });
        // The bound cards (the app shows the first); both stacks ask for them.
        server.route("v1.0/wallet/getBankList", call -> new ArrayList<>(account(call.userId()).cards));
        server.route("v1.0/wallet/getCreditCardList", call -> new ArrayList<>(account(call.userId()).cards));
        server.route("v1.0/wallet/getSupportedCardTypeList", call -> {
            List<JSONObject> types = new ArrayList<>();
            for (int i = 0; i < BANKS.length; i++) {
                JSONObject type = new JSONObject();
                type.put("dmId", i + 1);
                type.put("keyValue", BANKS[i]);
                types.add(type);
            }
            return types;
        });
        server.route("v1.0/config/getRegionNew", call -> regions());
        server.route("v1.0/approve/updateBusinessLicenseNameParam", call -> {
            String name = call.param("businessLicenseName").trim();
            JSONObject seller = call.user().getJSONObject("userSeller");
            if (name.isEmpty() || seller == null) {
                throw new BackendServer.ApiError(3, "请求参数错误");
            }
            seller.put("businessLicenseName", name);
            return name;
        });
        server.route("v1.0/wallet/bindingBankBySeller", call -> bindCard(call));
        server.route("v1.0/wallet/deleteCreditCard", call -> {
            synchronized (this) {
                account(call.userId()).cards.remove(card(call.userId(), call.param("bankId")));
            }
            return null;
        });
        server.route("v1.0/wallet/sendPayPwdCode", call -> {
            JSONObject user = call.user();
            String code = String.format("%06d", random.nextInt(1000000));
            account(call.userId()).code = code;
            System.out.println("SMS to " + user.getString("mphonenum") + ": 您的支付密码验证码是 " + code);
            return null;
        });
        server.route("v1.0/userwallet/verificationCode", call -> {
            checkCode(call.userId(), call.param("code"));
            return null;
        });
        server.route("v1.0/userwallet/setPayPassword", call -> {
            String pwd = call.param("pwd");
            checkCode(call.userId(), call.param("code"));
            if (!pwd.matches("[0-9a-f]{64}")) {
                throw new BackendServer.ApiError(3, "请求参数错误");
            }
            Account account = account(call.userId());
            account.payPwd = pwd;
            account.code = null;
            return null;
        });
        server.route("v1.0/userwallet/calcWithdrawals", call -> {
            int source = (int) call.longParam("sourceType");
            double price = checkWithdraw(call.userId(), call.param("bankId"), call.param("price"), source);
            JSONObject card = card(call.userId(), call.param("bankId"));
            String number = card.getString("cardNum");
            double rate = source == SOURCE_SHARE ? 20 : 0;
            long now = System.currentTimeMillis();
            JSONObject result = new JSONObject();
            result.put("bankName", card.getString("bankName"));
            result.put("tailNumber", number.substring(number.length() - 4));
            result.put("sourceType", source);
            result.put("taxDeductionRate", rate);
            result.put("actualArrival", round(price * (100 - rate) / 100));
            result.put("arrivalAmount", round(price * (100 - rate) / 100));
            result.put("arrivalDays", ARRIVAL_DAYS);
            result.put("paymentDate", now + ARRIVAL_DAYS * AccountApi.DAY_MS);
            result.put("taxRateUrl", server.address() + "h5/wallet/taxRate.html");
            return result;
        });
        server.route("v1.0/userwallet/createExtractApply", call -> {
            int source = (int) call.longParam("sourceType");
            synchronized (this) {
                double price = checkWithdraw(call.userId(), call.param("bankId"), call.param("price"), source);
                checkPayPwd(call.userId(), call.param("pwd"));
                withdraw(call.userId(), source, price);
            }
            return null;
        });
        // The older screens withdraw from the whole balance: sales income first, then share bonus.
        server.route("v1.0/wallet/withdrawCash", call -> {
            long userId = call.userId();
            synchronized (this) {
                double price = checkWithdraw(userId, call.param("bankId"), call.param("price"), -1);
                checkPayPwd(userId, call.param("pwd"));
                double fromGoods = Math.min(price, balance(userId, SOURCE_GOODS, Long.MAX_VALUE));
                if (fromGoods > 0) {
                    withdraw(userId, SOURCE_GOODS, fromGoods);
                }
                if (price > fromGoods) {
                    withdraw(userId, SOURCE_SHARE, round(price - fromGoods));
                }
            }
            return null;
        });
        server.route("v1.0/userwallet/listPaymentFlows", call -> dayFlows(call, SOURCE_GOODS));
        server.route("v1.0/userwallet/listRunFlows", call -> dayFlows(call, SOURCE_SHARE));
        server.route("v1.0/userwallet/listReconciliations", call -> dayFlows(call, -1));
        server.route("v1.0/userwallet/listPaymentFlowsByGroup", call -> monthFlows(call, SOURCE_GOODS));
        server.route("v1.0/userwallet/listRunFlowsByGroup", call -> monthFlows(call, SOURCE_SHARE));
        server.route("v1.0/userwallet/listReconciliationsByGroup", call -> monthFlows(call, -1));
        server.route("v1.0/userwallet/listExtractApply", call -> {
            List<JSONObject> bills = new ArrayList<>();
            long[] month = range(call.param("dateQuery"), "yyyy-M", Calendar.MONTH);
            for (JSONObject flow : flows(call.userId())) {
                if (flow.getIntValue("kind") == WITHDRAW && in(flow, month)) {
                    bills.add(0, billInfo(flow, flow.getIntValue("source"), true));
                }
            }
            return bills;
        });
        server.route("v1.0/wallet/getWallet", call -> {
            long userId = call.userId();
            double earn = 0, expense = 0;
            for (JSONObject flow : flows(userId)) {
                if (flow.getIntValue("kind") == INCOME) {
                    earn += flow.getDoubleValue("amount");
                } else {
                    expense += flow.getDoubleValue("amount");
                }
            }
            JSONObject wallet = new JSONObject();
            wallet.put("dmId", userId);
            wallet.put("userId", userId);
            wallet.put("money", round(balance(userId, SOURCE_GOODS, Long.MAX_VALUE) + balance(userId, SOURCE_SHARE, Long.MAX_VALUE)));
            wallet.put("gloadNum", coins(userId));
            wallet.put("countEarn", round(earn));
            wallet.put("countExpense", round(expense));
            wallet.put("countForzen", checking(userId));
            return wallet;
        });
        server.route("v1.0/wallet/findMoneyLogs", call -> moneyLogs(call, false));
        server.route("v1.0/wallet/findWalletShowByMonthCount", call -> moneyLogs(call, true));
        server.route("v1.0/wallet/getCoinBill", call -> {
            List<JSONObject> coins = new ArrayList<>(account(call.userId()).coins);
            return page(coins, call.longArg(0));
        });
    }

    /**
     * Money paid into a seller's wallet from outside this app: a customer's payment for an order
     * (SOURCE_GOODS) or a share bonus (SOURCE_SHARE), dated time. It stays under reconciliation for
     * CHECKING_DAYS, then it can be withdrawn. The app never calls this: test code does.
     */
    public synchronized void credit(long userId, int source, double amount, String orderNo, long time) {
        JSONObject flow = new JSONObject();
        flow.put("id", server.nextId());
        flow.put("kind", INCOME);
        flow.put("source", source);
        flow.put("amount", amount);
        flow.put("orderNo", orderNo);
        flow.put("time", time);
        account(userId).flows.add(flow);
    }

    /** Gold coins a seller earns outside this app. The app never calls this: test code does. */
    public synchronized void addCoins(long userId, int number, String typeMes) {
        long now = System.currentTimeMillis();
        JSONObject coin = new JSONObject();
        coin.put("dmId", server.nextId());
        coin.put("userId", userId);
        coin.put("gloadNum", number);
        coin.put("type", 1);
        coin.put("typeMes", typeMes);
        coin.put("crtime", now);
        coin.put("month", new SimpleDateFormat("yyyy-MM").format(now));
        account(userId).coins.add(0, coin);
    }

    public Account account(long userId) {
        return accounts.computeIfAbsent(userId, id -> new Account());
    }

    private synchronized List<JSONObject> flows(long userId) {
        List<JSONObject> flows = new ArrayList<>(account(userId).flows);
        flows.sort((a, b) -> Long.compare(a.getLongValue("time"), b.getLongValue("time")));
        return flows;
    }

    private static boolean settled(JSONObject income, long at) {
        return income.getLongValue("time") + CHECKING_DAYS * AccountApi.DAY_MS <= at;
    }

    /** What can be withdrawn from a source at a time: settled incomes less withdrawals. */
    private double balance(long userId, int source, long at) {
        double sum = 0;
        for (JSONObject flow : flows(userId)) {
            if (flow.getIntValue("source") == source && flow.getLongValue("time") <= at) {
                if (flow.getIntValue("kind") == WITHDRAW) {
                    sum -= flow.getDoubleValue("amount");
                } else if (settled(flow, Math.min(at, System.currentTimeMillis()))) {
                    sum += flow.getDoubleValue("amount");
                }
            }
        }
        return round(sum);
    }

    /** Incomes still under reconciliation now. */
    private double checking(long userId) {
        double sum = 0;
        for (JSONObject flow : flows(userId)) {
            if (flow.getIntValue("kind") == INCOME && !settled(flow, System.currentTimeMillis())) {
                sum += flow.getDoubleValue("amount");
            }
        }
        return round(sum);
    }

    private int coins(long userId) {
        int sum = 0;
        for (JSONObject coin : new ArrayList<>(account(userId).coins)) {
            sum += coin.getIntValue("gloadNum");
        }
        return sum;
    }

    private JSONObject overview(long userId) {
        double goods = balance(userId, SOURCE_GOODS, Long.MAX_VALUE);
        double share = balance(userId, SOURCE_SHARE, Long.MAX_VALUE);
        double checking = checking(userId);
        double extracted = 0;
        for (JSONObject flow : flows(userId)) {
            if (flow.getIntValue("kind") == WITHDRAW) {
                extracted += flow.getDoubleValue("amount");
            }
        }
        JSONObject wallet = new JSONObject();
        wallet.put("goodsTotalAmount", goods);
        wallet.put("runSubTotalAmount", share);
        wallet.put("reconciliationTotalAmount", checking);
        wallet.put("extractTotalAmount", round(extracted));
        wallet.put("totalAmount", round(goods + share + checking));
        wallet.put("goldTotalAmount", coins(userId));
        wallet.put("hasPayPwd", account(userId).payPwd != null);
        wallet.put("questionurl", server.address() + "h5/wallet/question.html");
        return wallet;
    }

    private synchronized JSONObject bindCard(BackendServer.Call call) throws BackendServer.ApiError {
        long userId = call.userId();
        String number = call.param("cardNum").replace(" ", "");
        String bankName = call.param("bankName");
        int type = (int) BackendServer.toLong(call.param("accountType", "2"));
        if (!number.matches("\\d{12,19}")) {
            throw new BackendServer.ApiError(142, "银行卡号错误");
        }
        boolean supported = false;
        for (String bank : BANKS) {
            supported |= bankName.startsWith(bank);
        }
        if (!supported) {
            throw new BackendServer.ApiError(143, "不支持此银行");
        }
        JSONObject seller = call.user().getJSONObject("userSeller");
        String holder = seller == null ? null : seller.getString(type == 1 ? "businessLicenseName" : "name");
        if (!account(userId).cards.isEmpty() || holder == null || holder.isEmpty()) {
            throw new BackendServer.ApiError(148, "银行卡绑定错误");
        }
        JSONObject card = new JSONObject();
        card.put("dmId", server.nextId());
        card.put("userId", userId);
        card.put("cardNum", number);
        card.put("bankName", bankName);
        card.put("crtime", System.currentTimeMillis());
        card.put("cardholderName", holder);
        if (type == 1) {
            card.put("businessLicenseName", holder);
        }
        account(userId).cards.add(card);
        return card;
    }

    private JSONObject card(long userId, String bankId) throws BackendServer.ApiError {
        for (JSONObject card : new ArrayList<>(account(userId).cards)) {
            if (bankId.equals(card.getString("dmId"))) {
                return card;
            }
        }
        throw new BackendServer.ApiError(147, "银行卡不存在");
    }

    private void checkCode(long userId, String code) throws BackendServer.ApiError {
        if (!code.equals(account(userId).code)) {
            throw new BackendServer.ApiError(7, "用户验证码不正确");
        }
    }

    private void checkPayPwd(long userId, String pwd) throws BackendServer.ApiError {
        String set = account(userId).payPwd;
        if (set == null) {
            throw new BackendServer.ApiError(149, "请先设置钱包支付密码");
        }
        if (!set.equals(pwd)) {
            throw new BackendServer.ApiError(144, "支付密码错误");
        }
    }

    /** The rules of a withdrawal (source -1: the whole balance); returns the amount. */
    private double checkWithdraw(long userId, String bankId, String price, int source) throws BackendServer.ApiError {
        card(userId, bankId);
        double amount;
        try {
            amount = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(139, "金额错误");
        }
        if (amount < 500 || amount % 100 != 0 || source != -1 && source != SOURCE_GOODS && source != SOURCE_SHARE) {
            throw new BackendServer.ApiError(139, "金额错误");
        }
        double available = source == -1
                ? balance(userId, SOURCE_GOODS, Long.MAX_VALUE) + balance(userId, SOURCE_SHARE, Long.MAX_VALUE)
                : balance(userId, source, Long.MAX_VALUE);
        if (amount > available) {
            throw new BackendServer.ApiError(146, "余额不足");
        }
        long today = range(new SimpleDateFormat("yyyy-M-d").format(System.currentTimeMillis()), "yyyy-M-d", Calendar.DAY_OF_MONTH)[0];
        for (JSONObject flow : flows(userId)) {
            if (flow.getIntValue("kind") == WITHDRAW && flow.getLongValue("time") >= today) {
                throw new BackendServer.ApiError(154, "今天已有提现,请明天再提现");
            }
        }
        return amount;
    }

    private void withdraw(long userId, int source, double amount) {
        long now = System.currentTimeMillis();
        JSONObject flow = new JSONObject();
        flow.put("id", server.nextId());
        flow.put("kind", WITHDRAW);
        flow.put("source", source);
        flow.put("amount", amount);
        flow.put("orderNo", "TX" + flow.getLongValue("id"));
        flow.put("time", now);
        flow.put("predictDate", now + ARRIVAL_DAYS * AccountApi.DAY_MS);
        account(userId).flows.add(flow);
    }

    /** A flow as the bill lists show it (WithdrawMonthlyBill / BillInfo). */
    private static JSONObject billInfo(JSONObject flow, int list, boolean byApply) {
        boolean income = flow.getIntValue("kind") == INCOME;
        boolean goods = flow.getIntValue("source") == SOURCE_GOODS;
        JSONObject bill = new JSONObject();
        bill.put("dmId", flow.getString("id"));
        bill.put("amount", flow.getDoubleValue("amount"));
        bill.put("saleOrdersId", flow.getString("orderNo"));
        bill.put("createOn", flow.getLongValue("time"));
        if (income) {
            // The filter codes of the lists: checking 1 goods / 4 share; flows 1 income.
            bill.put("sourceType", list == -1 && !goods ? 4 : 1);
            bill.put("type", (goods ? "货款" : "分红") + (list == -1 ? "对账" : "收入"));
            bill.put("predictDate", flow.getLongValue("time") + CHECKING_DAYS * AccountApi.DAY_MS);
        } else {
            bill.put("sourceType", byApply ? flow.getIntValue("source") : goods ? 3 : 2);
            bill.put("type", byApply ? (goods ? "收入提现" : "分红提现") : (goods ? "货款提现" : "分红提现"));
            bill.put("predictDate", flow.getLongValue("predictDate"));
            bill.put("status", System.currentTimeMillis() >= flow.getLongValue("predictDate") ? 1 : 0);
        }
        return bill;
    }

    /**
     * The flows of a list (a source; -1 incomes under reconciliation; -2 all) in a range, newest
     * first.
     */
    private List<JSONObject> listed(long userId, int list, long[] range) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject flow : flows(userId)) {
            boolean ok = list == -1
                    ? flow.getIntValue("kind") == INCOME && !settled(flow, System.currentTimeMillis())
                    : list == -2 || flow.getIntValue("source") == list;
            if (ok && in(flow, range)) {
                found.add(0, flow);
            }
        }
        return found;
    }

    private JSONObject dayFlows(BackendServer.Call call, int list) throws BackendServer.ApiError {
        long[] day = range(call.param("dateQuery"), "yyyy-M-d", Calendar.DAY_OF_MONTH);
        String type = call.param("type", "0");
        List<JSONObject> bills = new ArrayList<>();
        for (JSONObject flow : listed(call.userId(), list, day)) {
            JSONObject bill = billInfo(flow, list, false);
            if ("0".equals(type) || type.equals(bill.getString("sourceType"))) {
                bills.add(bill);
            }
        }
        JSONObject data = new JSONObject();
        data.put("list", page(bills, BackendServer.toLong(call.param("pageIndex", "1"))));
        return data;
    }

    /** A month's flows grouped by day, newest day first. */
    private List<JSONObject> monthFlows(BackendServer.Call call, int list) throws BackendServer.ApiError {
        long userId = call.userId();
        long[] month = range(call.param("dateQuery"), "yyyy-M", Calendar.MONTH);
        Map<Long, JSONObject> days = new TreeMap<>((a, b) -> Long.compare(b, a));
        for (JSONObject flow : listed(userId, list, month)) {
            long[] day = range(new SimpleDateFormat("yyyy-M-d").format(flow.getLongValue("time")), "yyyy-M-d", Calendar.DAY_OF_MONTH);
            JSONObject row = days.get(day[0]);
            if (row == null) {
                row = new JSONObject();
                days.put(day[0], row);
                if (list == -1) {
                    row.put("dateTime", day[0]);
                } else {
                    row.put("countDate", day[0]);
                    row.put("balanceAmount", String.format("%.2f", balance(userId, list, day[1] - 1)));
                }
            }
            String key = list == -1 ? "amount" : flow.getIntValue("kind") == INCOME ? "incomeAmount" : "withdrawAmount";
            row.put(key, round(row.getDoubleValue(key) + flow.getDoubleValue("amount")));
            row.put("count", row.getIntValue("count") + 1);
            if (list == -1) {
                row.put("message", row.getIntValue("count") + "笔交易对账中");
            }
        }
        return new ArrayList<>(days.values());
    }

    /**
     * The older screens' money logs of a month: {month}/{type}/{page}, type 1 sales income, 2 share
     * bonus, 3 withdrawals. Bill types: 1..19 in, 20..29 out, 30..39 still frozen (in checking).
     */
    private JSONObject moneyLogs(BackendServer.Call call, boolean byDay) throws BackendServer.ApiError {
        long userId = call.userId();
        List<String> args = new ArrayList<>(call.args);
        args.remove("");
        if (args.size() < 3) {
            throw new BackendServer.ApiError(3, "请求参数错误");
        }
        long[] month = range(args.get(0), "yyyy-M", Calendar.MONTH);
        long type = BackendServer.toLong(args.get(1));
        long now = System.currentTimeMillis();
        List<JSONObject> logs = new ArrayList<>();
        Map<String, JSONObject> days = new TreeMap<>((a, b) -> b.compareTo(a));
        JSONObject total = new JSONObject();
        total.put("userId", userId);
        total.put("yearMonth", new SimpleDateFormat("yyyy-MM").format(month[0]));
        for (JSONObject flow : listed(userId, type == 3 ? -2 : type == 1 ? SOURCE_GOODS : SOURCE_SHARE, month)) {
            boolean income = flow.getIntValue("kind") == INCOME;
            if (type == 3 && income) {
                continue;
            }
            double amount = flow.getDoubleValue("amount");
            JSONObject bill = new JSONObject();
            bill.put("dmId", flow.getLongValue("id"));
            bill.put("userId", userId);
            bill.put("crtime", flow.getLongValue("time"));
            bill.put("money", amount);
            bill.put("objNum", flow.getString("orderNo"));
            bill.put("month", total.getString("yearMonth"));
            if (!income) {
                bill.put("type", 21);
                bill.put("typeMes", "提现");
                bill.put("unfreezeTime", flow.getLongValue("predictDate"));
                total.put("countExpense", round(total.getDoubleValue("countExpense") + amount));
            } else {
                boolean frozen = !settled(flow, now);
                bill.put("type", (frozen ? 30 : 0) + (int) type);
                bill.put("typeMes", (type == 1 ? "货款" : "分红") + (frozen ? "冻结中" : "收入"));
                bill.put("unfreezeTime", flow.getLongValue("time") + CHECKING_DAYS * AccountApi.DAY_MS);
                total.put("countEarn", round(total.getDoubleValue("countEarn") + amount));
                if (frozen) {
                    total.put("countForzen", round(total.getDoubleValue("countForzen") + amount));
                }
            }
            logs.add(bill);
            String day = new SimpleDateFormat("yyyy-MM-dd").format(flow.getLongValue("time"));
            JSONObject row = days.computeIfAbsent(day, d -> new JSONObject());
            row.put("time", day);
            row.put("count", String.valueOf(row.getIntValue("count") + 1));
            row.put("money", round(row.getDoubleValue("money") + amount));
        }
        JSONObject data = new JSONObject();
        long page = BackendServer.toLong(args.get(2));
        if (byDay) {
            data.put("walletLogDay", page(new ArrayList<>(days.values()), page));
        } else {
            data.put("walletLog", page(logs, page));
        }
        List<JSONObject> months = new ArrayList<>();
        months.add(total);
        data.put("walletLogMonth", months);
        return data;
    }

    private static boolean in(JSONObject flow, long[] range) {
        long time = flow.getLongValue("time");
        return time >= range[0] && time < range[1];
    }

    /** [start, end) of the month or day a date names. */
    private static long[] range(String date, String pattern, int field) throws BackendServer.ApiError {
        Calendar start = Calendar.getInstance();
        try {
            start.setTime(new SimpleDateFormat(pattern).parse(date));
        } catch (ParseException e) {
            throw new BackendServer.ApiError(13, "日期格式不对");
        }
        Calendar end = (Calendar) start.clone();
        end.add(field, 1);
        return new long[]{start.getTimeInMillis(), end.getTimeInMillis()};
    }

    private static List<JSONObject> page(List<JSONObject> all, long page) throws BackendServer.ApiError {
        if (page < 1) {
            throw new BackendServer.ApiError(3, "请求参数错误");
        }
        return BackendServer.page(all, page, PAGE_SIZE, item -> item);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Province > city > district, as the bank-card screen's region picker reads them. */
    private static List<JSONObject> regions() {
        String[][] tree = {
                {"广东省", "广州市:天河区,越秀区,海珠区", "深圳市:南山区,福田区,宝安区"},
                {"北京市", "北京市:东城区,西城区,朝阳区,海淀区"},
                {"浙江省", "杭州市:西湖区,上城区", "宁波市:海曙区,鄞州区"}};
        List<JSONObject> provinces = new ArrayList<>();
        for (String[] row : tree) {
            List<JSONObject> cities = new ArrayList<>();
            for (int i = 1; i < row.length; i++) {
                List<JSONObject> districts = new ArrayList<>();
                for (String district : row[i].split(":")[1].split(",")) {
                    districts.add(region(district, null));
                }
                cities.add(region(row[i].split(":")[0], districts));
            }
            provinces.add(region(row[0], cities));
        }
        return provinces;
    }

    private static JSONObject region(String name, List<JSONObject> regions) {
        JSONObject region = new JSONObject();
        region.put("name", name);
        region.put("regions", regions);
        return region;
    }
}
