/*
 * Runs the seller wallet screens under Robolectric against a backend whose wallet state each test
 * seeds directly (credits, coins, cards, pay password) and reads back after the UI acts. Tests
 * click through real activities opened from the intents the app starts, wait for asynchronous
 * server answers, and read results from visible views, dialogs and the server's account records.
 * The helper section finds views by id, text or type over only the visible part of a tree, finds
 * the latest fragment of a type, and drives pickers, password fields and clickable spans. It also
 * seeds state through the server's HTTP API where a record must exist as the app would create it.
 */
package com.privolin.pplive.fragment.me;

import static com.privolin.pplive.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.menu.ActionMenuItemView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.me.ActivityBalance;
import com.privolin.pplive.activity.me.ActivityWalletIndex;
import com.privolin.pplive.activity.web.Browser;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.model.CreditCard;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.ActivityMain;
import com.privolin.pplive.ui.ActivityMyAccount;
import com.privolin.pplive.ui.ActivityPurse;
import com.privolin.pplive.ui.ActivityWithdraw;
import com.privolin.pplive.ui.FragmentBillDetail;
import com.privolin.pplive.ui.FragmentCreditCardAdd;
import com.privolin.pplive.ui.FragmentCreditCardConfirm;
import com.privolin.pplive.ui.FragmentCreditCardShow;
import com.privolin.pplive.ui.FragmentPayPasswordSet;
import com.privolin.pplive.ui.FragmentWithdraw;
import com.privolin.pplive.ui.FragmentWithdrawDetail;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.wigdet.LoadingDialog;
import com.privolin.pplive.wigdet.PayPasswordDialog;

import backend.BackendServer;
import backend.WalletApi;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The wallet jobs: overview, bank cards, pay password, withdrawal, bills, history, coins, older screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")  // a tall screen, so the lists show all their rows
public class WalletTest {

    /**
     * Milliseconds in a day; credits are back-dated in whole days from now, for example now - 10 *
     * DAY.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Six digits; the server keeps its SHA-256 hash, which is what the tests compare against.
     */
    private static final String PAY_PWD = "135790";

    private BackendServer server;
    /**
     * Taken once per test instance, so every credit in a test is dated against the same moment.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        server = startApp();
        // Activities are never destroyed between tests: drop their EventBus subscriptions.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void walletTabShowsTheMoneyAndTheIntroOnTheFirstVisit() throws Exception {
        ActivityMain main = loginAsPaidSeller();
        long id = sellerId();
        // Worked figures: 800 + 120.5 + 600 = 1520.50 total; only the 120.5 credited at now shows
        // as in reconciliation, the 10-day-old 800 as trade income, the 600 as bonus, and nothing
        // yet counts as withdrawable.
        server.wallet.credit(id, WalletApi.SOURCE_GOODS, 800, "A1001", now - 10 * DAY);
        server.wallet.credit(id, WalletApi.SOURCE_GOODS, 120.5, "A1002", now);
        server.wallet.credit(id, WalletApi.SOURCE_SHARE, 600, "S1", now - 9 * DAY);
        server.wallet.addCoins(id, 5, "签到");

        // The first visit to the wallet starts the intro screen, whose intent openWallet returns.
        Intent intro = openWallet(main);
        assertEquals("¥1520.50", text(main, R.id.txt_total_amount));
        assertEquals("对账中：¥120.50", text(main, R.id.txt_checking_amount));
        assertEquals("¥0.00", text(main, R.id.txt_withdraw_amount));
        assertEquals("分红：¥600.00", text(main, R.id.txt_share_amount));
        assertEquals("交易收入：¥800.00", text(main, R.id.txt_income_amount));
        assertEquals("5金币", text(main, R.id.txt_gold_number));

        assertEquals(ActivityWalletIndex.class.getName(), intro.getComponent().getClassName());
        Activity index = open(intro);
        // The intro's first visible button finishes it and sets the first-entry flag in the cache
        // to false.
        find(index.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(index.isFinishing());
        assertEquals(false, CacheManager2.sharedInstance().get("first_entry_wallet"));

        main.findViewById(R.id.txt_operate_pro).performClick();
        Intent help = nextStarted();
        assertEquals(Browser.class.getName(), help.getComponent().getClassName());
        // The help entry opens Browser with the server's question page as default_url.
        assertEquals(server.address() + "h5/wallet/question.html", help.getStringExtra("default_url"));
    }

    @Test
    public void bindAPersonalCardFromTheWithdrawTipThenDeleteIt() throws Exception {
        ActivityMain main = loginAsPaidSeller();
        long id = sellerId();
        openWallet(main);
        main.findViewById(R.id.btn_withdraw).performClick();
        // With no card bound, the withdraw button shows a tip dialog whose link leads to card
        // management.
        waitFor("the bind-card tip", () -> latestDialog() instanceof PayPasswordDialog && latestDialog().isShowing());
        TextView hint = (TextView) latestDialog().findViewById(R.id.hint_tv);
        assertEquals("请先到银行卡管理中绑定银行卡，立即设置", hint.getText().toString());
        // Clicks the second ClickableSpan in the tip's text, the one that opens the card screen.
        clickSpan(hint, 1);
        ActivityPurse purse = open(nextStarted());
        waitFor("the add-card entry", () -> fragment(purse, FragmentAddCardIndex.class) != null);

        purse.findViewById(R.id.creditCardAddView).performClick();
        // The positive button of the card-kind dialog takes the personal-card path, whose holder
        // is filled from the seller's name.
        latestDialog().findViewById(R.id.btn_positive).performClick();
        View add = view(purse, FragmentCreditCardAdd.class);
        assertEquals("张三", text(add, R.id.creditCardHolderView));
        // The next button stays disabled until the number, bank and region are all filled.
        assertFalse(add.findViewById(R.id.nextStepBtn).isEnabled());
        EditText number = (EditText) add.findViewById(R.id.creditCardNumView);
        // Eight digits: the form rejects it locally with a field error before any request.
        number.setText("62220202");
        add.findViewById(R.id.nextStepBtn).performClick();
        assertEquals("无效的银行卡号", number.getError().toString());

        number.setText("6222020200112233445");
        // Row 5 of the bank picker and rows 0 and 1 of the region picker give the bank and region
        // asserted next.
        pickFrom(add.findViewById(R.id.txt_card_type), 5, 0);
        pickFrom(add.findViewById(R.id.txt_open_acc_addr), 0, 1);
        assertEquals("招商银行", text(add, R.id.txt_card_type));
        assertEquals("广东省 深圳市", text(add, R.id.txt_open_acc_addr));
        assertTrue(add.findViewById(R.id.nextStepBtn).isEnabled());
        add.findViewById(R.id.nextStepBtn).performClick();
        View show = view(purse, FragmentCreditCardShow.class);
        // Only the last four digits of 6222020200112233445 are shown: 3445.
        assertEquals("**** **** **** 3445", text(show, R.id.creditCardNumView));
        assertEquals("招商银行(广东省 深圳市)", text(show, R.id.bankNameView));
        // The server keeps the full number and the holder name that the form filled in.
        JSONObject card = server.wallet.account(id).cards.get(0);
        assertEquals("6222020200112233445", card.getString("cardNum"));
        assertEquals("张三", card.getString("cardholderName"));

        // The wallet now goes straight to the withdraw screen.
        main.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(ActivityWithdraw.class.getName(), nextStarted().getComponent().getClassName());

        // The purse toolbar's first action item opens the card menu; the delete entry then needs a
        // confirmation.
        find(purse.toolbar, ActionMenuItemView.class).performClick();
        withText(latestDialog().getWindow().getDecorView(), "删除").performClick();
        clickPositive(latestDialog());
        // Deletion is checked both on the server and by the add-card entry fragment becoming
        // visible again.
        waitFor("the add-card entry again", () -> server.wallet.account(id).cards.isEmpty()
                && fragment(purse, FragmentAddCardIndex.class).isVisible());
    }

    @Test
    public void aBusinessCardAsksForTheLicenseNameAndTheServerChecksTheNumber() throws Exception {
        JSONObject user = createPaidSeller(SELLER_PHONE, SELLER_PWD);
        // Removing businessLicenseName makes the business path ask for it before showing the card
        // form.
        user.getJSONObject("userSeller").remove("businessLicenseName");
        ActivityMain main = login(SELLER_PHONE, SELLER_PWD);
        openWallet(main);
        main.findViewById(R.id.btn_bank_card_set).performClick();
        ActivityPurse purse = open(nextStarted());
        waitFor("the add-card entry", () -> fragment(purse, FragmentAddCardIndex.class) != null);
        purse.findViewById(R.id.creditCardAddView).performClick();
        // The negative button of the card-kind dialog takes the business-card path.
        latestDialog().findViewById(R.id.btn_negative).performClick();

        Dialog nameDialog = latestDialog();
        ((EditText) nameDialog.findViewById(R.id.inputUserInfo)).setText("  ");
        nameDialog.findViewById(R.id.btn_comfirm).performClick();
        waitFor("the blank name's answer", () -> "请求参数错误".equals(dialogMessage()));
        assertNull(fragment(purse, FragmentCreditCardAdd.class));
        ((EditText) nameDialog.findViewById(R.id.inputUserInfo)).setText("示例商贸有限公司");
        nameDialog.findViewById(R.id.btn_comfirm).performClick();
        View add = view(purse, FragmentCreditCardAdd.class);
        // The accepted name is written into the seller record the server holds and becomes the
        // card holder.
        assertEquals("示例商贸有限公司", user.getJSONObject("userSeller").getString("businessLicenseName"));
        assertEquals("示例商贸有限公司", text(add, R.id.creditCardHolderView));

        ((EditText) add.findViewById(R.id.creditCardNumView)).setText("6222-0202-0011");
        pickFrom(add.findViewById(R.id.txt_card_type), 0, 0);
        pickFrom(add.findViewById(R.id.txt_open_acc_addr), 1, 0);
        Thread.sleep(500);  // the user reads the form: the pickers' loading dialogs are done
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        add.findViewById(R.id.nextStepBtn).performClick();
        waitFor("the server's answer", () -> "银行卡号错误".equals(dialogMessage()));
        // Waits until no loading dialog is still showing, so the second submit starts from an idle
        // form.
        waitFor("the loading dialog to close", WalletTest::noLoading);
        assertTrue(server.wallet.account(sellerId()).cards.isEmpty());

        ((EditText) add.findViewById(R.id.creditCardNumView)).setText("622202020011");
        add.findViewById(R.id.nextStepBtn).performClick();
        View show = view(purse, FragmentCreditCardShow.class);
        assertEquals("中国工商银行(北京市 北京市)", text(show, R.id.bankNameView));
        assertEquals("示例商贸有限公司", server.wallet.account(sellerId()).cards.get(0).getString("cardholderName"));
    }

    @Test
    public void refusedListsEndTheirLoading() throws Exception {
        ActivityMain main = loginAsPaidSeller();
        openWallet(main);
        // The card-type list call now fails with an API error; the loading dialog opened by the
        // card-type field must still close.
        server.route("v1.0/wallet/getSupportedCardTypeList", call -> {
            throw new BackendServer.ApiError(99, "系统错误");
        });
        main.findViewById(R.id.btn_bank_card_set).performClick();
        ActivityPurse purse = open(nextStarted());
        waitFor("the add-card entry", () -> fragment(purse, FragmentAddCardIndex.class) != null);
        purse.findViewById(R.id.creditCardAddView).performClick();
        latestDialog().findViewById(R.id.btn_positive).performClick();
        View add = view(purse, FragmentCreditCardAdd.class);
        // The field reacts to a touch-up event, the same way pickFrom opens its picker.
        add.findViewById(R.id.txt_card_type).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Right after the touch the loading dialog is showing; the wait then shows that the
        // failure closed it.
        assertFalse(noLoading());
        waitFor("the card types' loading dialog to close", WalletTest::noLoading);

        // The reconciliation list fails the same way; its preloading view must end up hidden.
        server.route("v1.0/userwallet/listReconciliationsByGroup", call -> {
            throw new BackendServer.ApiError(99, "系统错误");
        });
        main.findViewById(R.id.btn_checking_acc_bill).performClick();
        ActivityBase checking = open(nextStarted());
        View preloading = checking.findViewById(R.id.flPreloadingView);
        waitFor("the bills' loading view to end", () -> preloading.getVisibility() == View.GONE);
    }

    @Test
    public void setThePayPasswordWithTheSmsCode() throws Exception {
        ActivityMain main = loginAsPaidSeller();
        long id = sellerId();
        openWallet(main);
        main.findViewById(R.id.btn_pay_pwd_set).performClick();
        FragmentActivity screen = open(nextStarted());
        // The phone shown is the logged-in seller's.
        assertEquals("手机号：" + SELLER_PHONE, text(screen, R.id.phoneView));
        EditText code = (EditText) screen.findViewById(R.id.authCodeView);
        screen.findViewById(R.id.nextStepBtn).performClick();
        // With no code typed, the local check sets a field error before any request.
        assertEquals("验证码错误", code.getError().toString());

        screen.findViewById(R.id.getCodeBtn).performClick();
        waitFor("the code", () -> server.wallet.account(id).code != null && "验证码已发送，请注意查收".equals(dialogMessage()));
        // Once a code is sent, the get-code button is disabled.
        assertFalse(screen.findViewById(R.id.getCodeBtn).isEnabled());
        String sent = server.wallet.account(id).code;
        // Picks a six-digit code certain to differ from the sent one: 111111 if the sent code is
        // 000000, otherwise 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        // Clearing the old error lets the wait below see the server's answer as a fresh error.
        code.setError(null);
        screen.findViewById(R.id.nextStepBtn).performClick();
        waitFor("the wrong code's answer", () -> code.getError() != null);
        assertNull(fragment(screen, FragmentPayPasswordSet.class));

        code.setText(sent);
        screen.findViewById(R.id.nextStepBtn).performClick();
        View set = view(screen, FragmentPayPasswordSet.class);
        // Four digits fail the six-digit rule locally, so nothing reaches the server and payPwd
        // stays null.
        typePassword(set, "1234");
        set.findViewById(R.id.nextStepBtn).performClick();
        assertEquals("无效的密码,密码由六个数字组成", dialogMessage());
        assertNull(server.wallet.account(id).payPwd);

        typePassword(set, PAY_PWD);
        set.findViewById(R.id.nextStepBtn).performClick();
        waitFor("the success page", () -> {
            View done = screen.findViewById(R.id.activityPayPasswordContainer);
            // withId skips hidden views, so succeed is non-null only once the success container is
            // visible.
            View succeed = withId(done, R.id.payPasswordSucceedContainer);
            return succeed != null && succeed.isShown();
        });
        assertEquals(StringUtils.encodeToSHA256(PAY_PWD), server.wallet.account(id).payPwd);
        // The used code is cleared on the server once the password is set.
        assertNull(server.wallet.account(id).code);
    }

    @Test
    public void withdrawChecksTheAmountSetsAPayPasswordAndLowersTheBalance() throws Exception {
        ActivityMain main = loginAsPaidSeller();
        long id = sellerId();
        server.wallet.credit(id, WalletApi.SOURCE_GOODS, 800, "A1001", now - 10 * DAY);
        // Worked figures: 800 trade income plus 100 bonus gives the ¥900.00 withdrawable asserted
        // below.
        server.wallet.credit(id, WalletApi.SOURCE_SHARE, 100, "S1", now - 10 * DAY);
        bindCard(id);
        openWallet(main);
        main.findViewById(R.id.btn_withdraw).performClick();
        ActivityWithdraw withdraw = open(nextStarted());
        waitFor("the balances", () -> text(withdraw, R.id.txt_withdraw_amount).length() > 0);
        assertEquals("¥900.00", text(withdraw, R.id.txt_withdraw_amount));
        assertEquals("**** **** **** 3445", text(withdraw, R.id.creditCardNumView));
        assertEquals("持卡人：张三", text(withdraw, R.id.txt_card_holder));

        // Each submit checks one rule: 450 is under 500, 650 is not a multiple of 100, 900 exceeds
        // the 800 trade income, and 500 exceeds the 100 bonus once the bonus source is chosen.
        assertEquals("提现金额不能低于500元", submitAmount(withdraw, "450"));
        assertEquals("提现金额须为100的整数倍", submitAmount(withdraw, "650"));
        assertEquals("销售收入可提现金额为¥800.0", submitAmount(withdraw, "900"));
        withdraw.findViewById(R.id.rb_share_amount).performClick();
        assertEquals("分红可提现金额为¥100.0", submitAmount(withdraw, "500"));
        // Switches back to trade income before the valid 600 submit.
        withdraw.findViewById(R.id.rb_trade_amount).performClick();

        // No pay password yet: the tip leads to setting one, then back here.
        submitAmount(withdraw, "600");
        TextView hint = (TextView) latestDialog().findViewById(R.id.hint_tv);
        assertEquals("您还未设置支付密码， 立即设置 ", hint.getText().toString());
        // Span 0 of the tip opens the pay password screen.
        clickSpan(hint, 0);
        FragmentActivity pwd = open(nextStarted());
        pwd.findViewById(R.id.getCodeBtn).performClick();
        waitFor("the code", () -> server.wallet.account(id).code != null && "验证码已发送，请注意查收".equals(dialogMessage()));
        ((EditText) pwd.findViewById(R.id.authCodeView)).setText(server.wallet.account(id).code);
        pwd.findViewById(R.id.nextStepBtn).performClick();
        View set = view(pwd, FragmentPayPasswordSet.class);
        typePassword(set, PAY_PWD);
        set.findViewById(R.id.nextStepBtn).performClick();
        waitFor("the confirmation", () -> "支付密码设置成功".equals(dialogMessage()));
        clickPositive(latestDialog());
        // The same withdraw screen is used again only after the password screen has finished.
        waitFor("the screen to close", pwd::isFinishing);

        withdraw.findViewById(R.id.btn_withdraw).performClick();
        View info = view(withdraw, FragmentWithdrawInfo.class);
        waitFor("the calculation", () -> text(info, R.id.txt_bank_name).length() > 0);
        assertEquals("招商银行尾号3445", text(info, R.id.txt_bank_name));
        assertEquals("收入提现", text(info, R.id.txt_withdraw_type));
        // The full 600 is shown as the arriving amount, with a three-day arrival estimate.
        assertEquals("到账金额：¥600.0", text(info, R.id.txt_withdraw_amount));
        assertEquals("预计3天后到账", text(info, R.id.txt_left_days));
        info.findViewById(R.id.layout_tax).performClick();
        assertEquals(server.address() + "h5/wallet/taxRate.html", nextStarted().getStringExtra("default_url"));

        info.findViewById(R.id.btn_withdraw).performClick();
        // A wrong six-digit password is refused by the server; dismissing that dialog lets the
        // button open a fresh one.
        typePassword(latestDialog().getWindow().getDecorView(), "111111");
        waitFor("the wrong password's answer", () -> "支付密码错误".equals(dialogMessage()));
        latestDialog().dismiss();
        info.findViewById(R.id.btn_withdraw).performClick();
        typePassword(latestDialog().getWindow().getDecorView(), PAY_PWD);
        waitFor("the application", () -> "提现申请已提交".equals(dialogMessage()));
        clickPositive(latestDialog());
        waitFor("the screen to close", withdraw::isFinishing);

        main.findViewById(R.id.btn_withdraw_bill).performClick();
        FragmentActivity bills = open(nextStarted());
        waitFor("the withdraw bills", () -> withText(bills.getWindow().getDecorView(), "-600.00") != null);
        // The withdrawal is at flows index 2, after the two credits, and its bill row shows its id
        // prefixed with TX plus its type.
        assertNotNull(withText(bills.getWindow().getDecorView(), "TX" + server.wallet.account(id).flows.get(2).getString("id") + "\n收入提现"));

        // Income came in since; the balance is lower and one withdrawal a day is the rule.
        server.wallet.credit(id, WalletApi.SOURCE_GOODS, 1000, "A1003", now - 8 * DAY);
        main.findViewById(R.id.btn_withdraw).performClick();
        ActivityWithdraw again = open(nextStarted());
        waitFor("the balances", () -> text(again, R.id.txt_withdraw_amount).length() > 0);
        assertEquals("交易收入 ¥1200.00", text(again, R.id.rb_trade_amount));
        submitAmount(again, "500");
        waitFor("the refusal", () -> "今天已有提现,请明天再提现".equals(dialogMessage()));
    }

    @Test
    public void billListsGroupTheMonthByDayAndOpenTheDayAndTheDetail() throws Exception {
        ActivityMain main = loginAsPaidSeller();
        long id = sellerId();
        server.wallet.credit(id, WalletApi.SOURCE_GOODS, 800, "A1001", now - 10 * DAY);
        server.wallet.credit(id, WalletApi.SOURCE_GOODS, 120.5, "A1002", now - 1000);
        server.wallet.credit(id, WalletApi.SOURCE_SHARE, 30, "S2", now - 2000);
        // The 500 withdrawal goes through the HTTP API, with a card and pay password set up first.
        withdrawThroughTheServer(id, 500);
        openWallet(main);

        main.findViewById(R.id.btn_checking_acc_bill).performClick();
        ActivityBase checking = open(nextStarted());
        // The 120.5 and 30 credited moments ago are the two entries in reconciliation: 120.5 + 30
        // = 150.50.
        View month = waitForText(checking, "2笔交易对账中");
        assertNotNull(withText(checking.getWindow().getDecorView(), "150.50(对账中)"));
        ((View) month.getParent()).performClick();
        View day = view(checking, FragmentDaylyBill.class);
        waitFor("the day's bills", () -> withText(day, "A1002\n货款对账") != null && withText(day, "S2\n分红对账") != null);
        // Filter: goods reconciliation only.
        withText(checking.toolbar, "筛选").performClick();
        // The filter menu is the latest popup window; its item 2 is the goods reconciliation
        // filter.
        ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("货款对账", menu.getAdapter().getItem(2));
        menu.performItemClick(null, 2, 2);
        // After filtering, the bonus entry leaves the day list while the goods entry stays.
        waitFor("the filtered day", () -> withText(day, "S2\n分红对账") == null);
        ((View) withText(day, "A1002\n货款对账").getParent()).performClick();
        View detail = view(checking, FragmentBillDetail.class);
        assertNotNull(withText(detail, "￥120.50"));
        assertNotNull(withText(detail, "货款对账"));

        main.findViewById(R.id.btn_trade_bill).performClick();
        FragmentActivity trade = open(nextStarted());
        View income = waitForText(trade, "+120.50");
        View row = (View) income.getParent();
        // The same row as the +120.50 income holds the −500.00 withdrawal and 300.00, which equals
        // the 800 credit less the 500 withdrawn.
        assertNotNull(withText(row, "-500.00"));
        assertNotNull(withText(row, "300.00"));
        row.performClick();
        View tradeDay = view(trade, FragmentDaylyBill.class);
        waitFor("the day's flows", () -> withText(tradeDay, "A1002\n货款收入") != null && withText(tradeDay, "-500.00") != null);

        main.findViewById(R.id.btn_share_bonus_bill).performClick();
        FragmentActivity share = open(nextStarted());
        waitForText(share, "+30.00");
        // The bonus list holds only the 30 bonus, not the withdrawal.
        assertNull(withText(share.getWindow().getDecorView(), "-500.00"));
    }

    @Test
    public void historyBillFromTheWalletMenu() throws Exception {
        ActivityMain main = loginAsPaidSeller();
        long id = sellerId();
        server.wallet.credit(id, WalletApi.SOURCE_GOODS, 800, "A1001", now - 10 * DAY);
        server.wallet.credit(id, WalletApi.SOURCE_GOODS, 120.5, "A1002", now - 1000);
        withdrawThroughTheServer(id, 500);
        openWallet(main);
        // The wallet toolbar's first action item opens a popup whose row 0 is the history entry.
        find(main.toolbar, ActionMenuItemView.class).performClick();
        ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("历史账单", text(menu.getAdapter().getView(0, null, menu), R.id.text_item_view));
        menu.performItemClick(null, 0, 0);
        FragmentActivity history = open(nextStarted());
        GridView grid = find(history.getWindow().getDecorView(), GridView.class);

        // Grid cell 0 opens the goods history; cell 2 opens the withdrawal history below.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        FragmentActivity goods = open(nextStarted());
        // The income shows as +!120.5, with the 120.5 still frozen.
        waitForText(goods, "+!120.5", "货款冻结中", "-500.0");
        assertEquals("120.5元", text(goods, R.id.txt_freeze_amount));
        // The right menu flips to the days of the month: today has the income and the withdrawal.
        withText(goods.getWindow().getDecorView(), "按月统计").performClick();
        // In the day view, today's income and withdrawal count as 2 entries, and the +!120.5 month
        // row is gone.
        waitForText(goods, "2笔", "按日统计");
        assertNull(withText(goods.getWindow().getDecorView(), "+!120.5"));

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        FragmentActivity withdrawals = open(nextStarted());
        waitForText(withdrawals, "-500.0");
        assertNull(withText(withdrawals.getWindow().getDecorView(), "+!120.5"));
        assertEquals("500.0元", text(withdrawals, R.id.txt_trade_amount));
    }

    @Test
    public void aDecimalWithdrawAmountGetsTheRuleErrorInsteadOfACrash() throws Exception {
        ActivityMain main = loginAsPaidSeller();
        bindCard(sellerId());
        // The older form is hosted by switching FragmentWithdraw into the withdraw activity's
        // container by hand.
        ActivityWithdraw withdraw = open(new Intent(main, ActivityWithdraw.class));
        FragmentWithdraw form = withdraw.switchFragment(new FragmentWithdraw(), R.id.activityWithdrawContainer, false, false);
        // The enabled next button signals that both the card and the wallet have loaded.
        waitFor("the card and the wallet", () -> form.getView() != null && form.getView().findViewById(R.id.nextStepBtn).isEnabled());
        EditText amount = (EditText) form.getView().findViewById(R.id.balanceView);
        // 12.5 is not a multiple of 100, so the field gets the same rule error as 650 did.
        amount.setText("12.5");
        form.getView().findViewById(R.id.nextStepBtn).performClick();
        assertEquals("提现金额须为100的整数倍", amount.getError().toString());
    }

    @Test
    public void goldCoinLedgerAndTheOlderWalletScreens() throws Exception {
        ActivityMain main = loginAsPaidSeller();
        long id = sellerId();
        server.wallet.credit(id, WalletApi.SOURCE_GOODS, 800, "A1001", now - 10 * DAY);
        server.wallet.credit(id, WalletApi.SOURCE_SHARE, 100, "S1", now - 10 * DAY);
        server.wallet.credit(id, WalletApi.SOURCE_SHARE, 50, "S2", now - 1000);
        server.wallet.addCoins(id, 5, "签到");
        server.wallet.addCoins(id, 3, "分享");
        openWallet(main);
        main.findViewById(R.id.layout_gold_coin).performClick();
        FragmentActivity coins = open(nextStarted());
        // The returned view is the first text's; its row must also show +3, the coins of that
        // entry (5 + 3 in all).
        View share = waitForText(coins, "分享", "签到");
        assertNotNull(withText((View) share.getParent(), "+3"));

        Intent purse = new Intent(main, ActivityMyAccount.class);
        // The fragment-id extra opens the account screen on its purse fragment.
        purse.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.PURSE);
        FragmentActivity fortune = open(purse);
        waitFor("the wallet", () -> text(fortune, R.id.balanceView).startsWith("￥"));
        // Worked figures: balance 800 + 100 = 900.0, leaving out the 50 credited moments ago;
        // coins 5 + 3 = 8.
        assertEquals("￥900.0", text(fortune, R.id.balanceView));
        assertEquals("$8", text(fortune, R.id.coinView));
        fortune.findViewById(R.id.banlanceContainer).performClick();
        ActivityBalance balance = open(nextStarted());
        waitFor("the balance", () -> text(balance, R.id.balanceView).length() > 0);
        assertEquals("¥900.00", text(balance, R.id.balanceView));
        // Income counts all three credits, 800 + 100 + 50 = 950, of which the recent 50 is frozen.
        assertEquals("¥950.00", text(balance, R.id.incomeView));
        assertEquals("¥50.00", text(balance, R.id.frozenMoneyView));

        // The older withdraw form: first no card, then the older confirm screen binds one.
        ActivityWithdraw withdraw = open(new Intent(main, ActivityWithdraw.class));
        withdraw.switchFragment(new FragmentWithdraw(), R.id.activityWithdrawContainer, false, false);
        // With no card bound, the older form shows a tip whose bind button starts ActivityPurse.
        waitFor("the no-card tip", () -> withText(latestDialog().getWindow().getDecorView(), "未绑定银行卡，无法提现") != null);
        withText(latestDialog().getWindow().getDecorView(), "去绑定").performClick();
        assertEquals(ActivityPurse.class.getName(), nextStarted().getComponent().getClassName());

        ActivityPurse cards = open(new Intent(main, ActivityPurse.class));
        waitFor("the add-card entry", () -> fragment(cards, FragmentAddCardIndex.class) != null);
        CreditCard card = new CreditCard();
        card.setCardNum("6222020200112233445");
        // The confirm fragment gets a card holding only the number, so the bank name must be
        // typed.
        cards.switchFragment(FragmentCreditCardConfirm.newInstance(card), R.id.activityPurseContainer, false, false);
        View confirm = view(cards, FragmentCreditCardConfirm.class);
        ((EditText) confirm.findViewById(R.id.bankNameView)).setText("");
        confirm.findViewById(R.id.nextStepBtn).performClick();
        assertNotNull(((EditText) confirm.findViewById(R.id.bankNameView)).getError());
        ((EditText) confirm.findViewById(R.id.bankNameView)).setText("招商银行");
        confirm.findViewById(R.id.nextStepBtn).performClick();
        view(cards, FragmentCreditCardShow.class);
        assertEquals("招商银行", server.wallet.account(id).cards.get(0).getString("bankName"));

        // Setting the hash directly gives the account a pay password without the SMS flow.
        server.wallet.account(id).payPwd = StringUtils.encodeToSHA256(PAY_PWD);
        ActivityWithdraw old = open(new Intent(main, ActivityWithdraw.class));
        FragmentWithdraw form = old.switchFragment(new FragmentWithdraw(), R.id.activityWithdrawContainer, false, false);
        waitFor("the card and the wallet", () -> form.getView() != null && form.getView().findViewById(R.id.nextStepBtn).isEnabled());
        assertEquals("招商银行(3445)", text(form.getView(), R.id.bankNameView));
        EditText amount = (EditText) form.getView().findViewById(R.id.balanceView);
        // The hint carries the 900.0 balance from above, so 1000 is over it.
        assertEquals("当前余额为900.0", amount.getHint().toString());
        amount.setText("1000");
        form.getView().findViewById(R.id.nextStepBtn).performClick();
        assertEquals("余额不足", amount.getError().toString());
        amount.setText("900");
        form.getView().findViewById(R.id.nextStepBtn).performClick();
        // The six digits are typed into the password dialog that the submit opened.
        typePassword(latestDialog().getWindow().getDecorView(), PAY_PWD);
        View done = view(old, FragmentWithdrawDetail.class);
        assertNotNull(withText(done, "￥900"));
        List<JSONObject> flows = server.wallet.account(id).flows;
        // The 900 is split by source into two flows after the three credits: index 3 takes the 800
        // trade income, index 4 the 100 bonus.
        assertEquals(800, flows.get(3).getDoubleValue("amount"), 0);
        assertEquals(100, flows.get(4).getDoubleValue("amount"), 0);
    }

    // ---------------------------------------------------------------------------------------------

    private long sellerId() {
        // Looks up the seller's dmId by phone in the server's user records.
        return server.userByPhone(SELLER_PHONE).getLongValue("dmId");
    }

    /** Opens the wallet tab and waits for its amounts; returns the intro the first visit opens. */
    private static Intent openWallet(ActivityMain main) throws Exception {
        // Tapping the tab loads the wallet; the total stays empty until then, because text returns
        // an empty string for a missing view.
        main.findViewById(R.id.fortuneTab).performClick();
        waitFor("the wallet", () -> text(main, R.id.txt_total_amount).length() > 0);
        // Only a first visit's caller uses the returned intent.
        return nextStarted();
    }

    /** A bound card and (test code) nothing else: the stand-in's state as after binding one. */
    private void bindCard(long id) {
        JSONObject card = new JSONObject();
        // The card id comes from the server's id sequence, so a withdrawal form can reference it
        // as bankId.
        card.put("dmId", server.nextId());
        card.put("userId", id);
        // Same number as the card bound through the UI, so screens show the same 3445 ending.
        card.put("cardNum", "6222020200112233445");
        card.put("bankName", "招商银行");
        card.put("cardholderName", "张三");
        server.wallet.account(id).cards.add(card);
    }

    /** A withdrawal applied for earlier (by the seller, through the stand-in as the app sends it). */
    private void withdrawThroughTheServer(long id, int amount) throws Exception {
        bindCard(id);
        server.wallet.account(id).payPwd = StringUtils.encodeToSHA256(PAY_PWD);
        // The form carries what the app's withdraw request sends: the card id, the amount,
        // sourceType 0 and the SHA-256 of the pay password.
        String form = "bankId=" + server.wallet.account(id).cards.get(0).getString("dmId") + "&price=" + amount
                + "&sourceType=0&pwd=" + StringUtils.encodeToSHA256(PAY_PWD);
        java.net.HttpURLConnection http = (java.net.HttpURLConnection)
                new java.net.URL(server.address() + "v1.0/userwallet/createExtractApply").openConnection();
        http.setDoOutput(true);
        // The session token cached at login authenticates the request.
        http.setRequestProperty("token", (String) CacheManager2.sharedInstance().get("token"));
        http.getOutputStream().write(form.getBytes("UTF-8"));
        // A Scanner with the \A delimiter reads the whole response, which must contain code 0.
        assertTrue(new java.util.Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"code\":0"));
    }

    /** Types an amount on the withdraw form, taps withdraw and returns the tip shown (or null). */
    private static String submitAmount(Activity withdraw, String amount) {
        ((EditText) withdraw.findViewById(R.id.edit_amount)).setText(amount);
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // Reads the tip right after the click without waiting; callers wait themselves when the
        // answer comes from the server.
        return dialogMessage();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // The activity class is taken from the intent's component, so any intent the app started
        // can be opened.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume; visible() then attaches and shows the window.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The fragment of this type added last. */
    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment found = null;
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // A null fragment list counts as empty; each match overwrites found, so the last match in
        // the list wins.
        for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (type.isInstance(fragment)) {
                found = fragment;
            }
        }
        return found;
    }

    /** Waits until the fragment is shown and returns its view. */
    private static View view(FragmentActivity activity, Class<? extends Fragment> type) throws Exception {
        // Visible, not just added: a fragment can sit hidden in the back stack.
        waitFor(type.getSimpleName(), () -> fragment(activity, type) != null && fragment(activity, type).isVisible());
        return fragment(activity, type).getView();
    }

    /** Waits until every text is on screen; returns the view of the first. */
    private static View waitForText(Activity activity, String... texts) throws Exception {
        View root = activity.getWindow().getDecorView();
        waitFor(String.join(", ", texts), () -> {
            for (String text : texts) {
                if (withText(root, text) == null) {
                    return false;
                }
            }
            return true;
        });
        // Looked up again after the wait; every text was found, so the first is non-null.
        return withText(root, texts[0]);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        View view = withId(root, id);
        // Gives an empty string when no visible view has the id, which the wait conditions treat
        // as not loaded.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** The shown view with this id (a screen may hold hidden fragments with the same ids). */
    private static View withId(View root, int id) {
        List<View> found = new ArrayList<>();
        // collect lists views in depth-first order, so the first visible match in that order wins.
        collect(root, found);
        for (View view : found) {
            if (view.getId() == id) {
                return view;
            }
        }
        return null;
    }

    private static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, found);
        for (View view : found) {
            // Exact text match, so rows with two lines are looked up with their \n included.
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    private static <T> T find(View root, Class<T> type) {
        List<View> found = new ArrayList<>();
        collect(root, found);
        for (View view : found) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private static void collect(View view, List<View> into) {
        // A view that is not VISIBLE is skipped along with its subtree, so views under a hidden
        // parent never match.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static boolean noLoading() {
        // True when no shown LoadingDialog is still showing, including when no dialog was ever
        // shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void clickPositive(Dialog dialog) {
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void clickSpan(TextView text, int index) {
        Spanned spanned = (Spanned) text.getText();
        // index picks among the ClickableSpans in the order getSpans returns them.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[index].onClick(text);
    }

    /** Types into the GridPasswordView under root (its input is the first child). */
    private static void typePassword(View root, String password) {
        ((EditText) ((ViewGroup) withId(root, R.id.payPasswordView)).getChildAt(0)).setText(password);
    }

    /** Taps a picker field, waits for the picker and chooses the rows. */
    private static void pickFrom(View field, int first, int second) throws Exception {
        // Kept so the wait can tell the new picker from a dialog already on screen.
        Dialog before = latestDialog();
        // A touch-up at (1,1) opens the picker, since the field reacts to touches.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor("the picker", () -> latestDialog() != before && latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        AlertDialog picker = (AlertDialog) latestDialog();
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        List<NumberPicker> columns = new ArrayList<>();
        for (View view : views) {
            if (view instanceof NumberPicker) {
                columns.add((NumberPicker) view);
            }
        }
        // The first column always gets a value; a second column gets one only when the picker has
        // it, as the region picker does.
        columns.get(0).setValue(first);
        if (columns.size() > 1) {
            columns.get(1).setValue(second);
        }
        // Confirming closes the picker; the wait ensures it has closed before the caller reads the
        // field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the choice", () -> !picker.isShowing());
    }
}
