/*
 * Drives the chat screens under Robolectric against an in-process backend and a stub IM server.
 * Each test logs a paid seller in, creates a second user, runs the chat service the main activity
 * asked for, and waits until the IM client reports CONNECTED. Tests then push messages through
 * RongStubServer or tap the real views. They check both what the views show and what the IM client
 * stored. Helpers search view trees by type or button label, force a 720 by 1280 layout so list
 * rows exist, and read the intents shadows recorded instead of launching them. The fields main, me
 * and friend are filled by connect, which every test calls first.
 */
package com.privolin.pplive.ui;

import static com.privolin.pplive.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privolin.pplive.AppTestSupport;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.map.ActivityMapAddrSelector;
import com.privolin.pplive.activity.map.ActivityMapPosition;
import com.privolin.pplive.model.LocationInfo;
import com.privolin.pplive.services.RongCloudMessageService;
import com.privolin.pplive.thirdparty.rongcloud.CouponMessage;
import com.privolin.pplive.thirdparty.rongcloud.RongUserCredential;
import com.privolin.pplive.ui.coupon.ActivityCouponPackage;
import com.privolin.pplive.ui.coupon.ActivityPullCouponDetail;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.ImManager;
import com.privolin.pplive.util.codec.Base64Util;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongStubServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

/** Chat: the message tab, a private chat with its message kinds, and the IM connection in the background. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Status that every connection wait below polls for.
     */
    static final RongIMClient.ConnectionStatusListener.ConnectionStatus CONNECTED =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;

    /**
     * Backend started fresh in setUp; tests reach into its accounts, sessions and coupons stores
     * directly to seed or clear data.
     */
    BackendServer server;
    ActivityMain main;
    /**
     * IM user id of the logged-in seller, taken from the dmId the backend assigned; the IM client
     * must report it as its current user.
     */
    String me;
    /**
     * dmId of the second user, used as the target id of private conversations and stub deliveries.
     */
    String friend;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new app and backend; main, me and friend stay null until connect runs.
        server = AppTestSupport.startApp();
    }

    /** Logs the seller in and runs the chat service ActivityMain starts, until the IM is connected. */
    ServiceController<RongCloudMessageService> connect() throws Exception {
        // The seller must exist and be paid before logging in; its portrait URL is put on the
        // account JSON right after creation.
        JSONObject seller = AppTestSupport.createPaidSeller(AppTestSupport.SELLER_PHONE, AppTestSupport.SELLER_PWD);
        seller.put("headimg", "http://img.example.com/shop.png");
        me = seller.getString("dmId");
        main = AppTestSupport.login(AppTestSupport.SELLER_PHONE, AppTestSupport.SELLER_PWD);
        // Second user with a nickname, which the message-tab rows are expected to show once the
        // sender's profile is fetched.
        JSONObject user = server.accounts.createUser("13900139000", "abc12345");
        user.put("nickname", "小李");
        user.put("headimg", "http://img.example.com/li.png");
        friend = user.getString("dmId");
        // Login made ActivityMain request the service; it has to be run here before waiting, or
        // the IM never connects.
        ServiceController<RongCloudMessageService> service = startedService();
        // Once connected, the current user id must equal the seller's dmId, showing the service
        // connected with the seller's own token.
        waitFor("the IM connection", () -> RongIMClient.getInstance().getCurrentConnectionStatus() == CONNECTED);
        assertEquals(me, RongIMClient.getInstance().getCurrentUserId());
        return service;
    }

    /** Runs the chat service the app asked for (Robolectric only records startService). */
    static ServiceController<RongCloudMessageService> startedService() {
        Intent intent;
        // Drains recorded start requests in order, skipping those for other services; each call
        // consumes one, so a later call only sees requests made after this one.
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (RongCloudMessageService.class.getName().equals(intent.getComponent().getClassName())) {
                // Runs onCreate, then onStartCommand with flags 0 and start id 1, as the system
                // does for a first start.
                return Robolectric.buildService(RongCloudMessageService.class, intent).create().startCommand(0, 1);
            }
        }
        throw new AssertionError("the chat service was not started");
    }

    FragmentMessage openMessageTab() {
        // The tab click adds the fragment through a transaction; idling the main looper commits it
        // so the fragment manager lists it.
        main.findViewById(R.id.messageTab).performClick();
        ShadowLooper.idleMainLooper();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMessage) {
                return (FragmentMessage) f;
            }
        }
        throw new AssertionError("no message tab");
    }

    /**
     * Views are not measured until asked; a fixed 720 by 1280 pass lets RecyclerView and ListView
     * create child views, which holder lookups and item clicks below depend on.
     */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    /** The row the user sees for conversation i of the message tab. */
    FragmentMessage.ConversationHolder row(FragmentMessage fragment, int i) {
        // Layout is redone on each call because the list may have changed since the last pass;
        // without it the holder for position i may not be bound yet.
        layout(main);
        RecyclerView list = fragment.conversationListView.getRecyclerView();
        // Returns null when position i has no bound holder, for example past the end of the list.
        return (FragmentMessage.ConversationHolder) list.findViewHolderForAdapterPosition(i);
    }

    static String text(View view) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    ActivityMessage openChat(Intent intent) {
        // Fails early when the click started some screen other than the chat.
        assertEquals(ActivityMessage.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible; idling afterwards lets posted
        // work such as loading the history finish before layout.
        ActivityMessage chat = Robolectric.buildActivity(ActivityMessage.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        layout(chat);
        return chat;
    }

    /**
     * Depth-first search where the first match in child order wins; the label must equal the
     * visible text exactly. Returns null when nothing matches.
     */
    static Button button(View root, String label) {
        if (root instanceof Button && label.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first order as button, and the root itself counts, so a root of the wanted type
     * is returned as is; on screens with two views of the type the earlier one wins.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    List<Message> messagesWithFriend() {
        // Messages the IM client stored for the private conversation with friend; last() takes the
        // final element as the newest.
        return RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, friend);
    }

    @Test
    public void anIncomingMessageShowsInTheMessageTabAndOpensTheChat() throws Exception {
        connect();
        FragmentMessage fragment = openMessageTab();
        // A fresh seller has no conversations, so the empty layout appears once loading ends.
        waitFor("the empty list", () -> fragment.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.tip_message_list_empty), text(fragment.emptyLayout.findViewById(R.id.txt_data_empty)));

        // Two deliveries from one sender make a single conversation whose unread count is 2 and
        // whose last message is the second text.
        RongStubServer.deliverMessage(Conversation.ConversationType.PRIVATE, friend, TextMessage.obtain("你好"));
        RongStubServer.deliverMessage(Conversation.ConversationType.PRIVATE, friend, TextMessage.obtain("在吗"));
        // The row shows the nickname only after the tab has fetched the sender's profile into
        // userCache, so the cache key is the signal that the row is complete.
        waitFor("the sender's name", () -> fragment.userCache.containsKey(friend));
        FragmentMessage.ConversationHolder row = row(fragment, 0);
        assertEquals(View.VISIBLE, fragment.conversationListView.getVisibility());
        assertEquals("小李", text(row.nicknameView));
        assertEquals("在吗", text(row.lastMessageView));
        assertEquals("2", text(row.unreadCountView));
        // The badge on the main screen shows while any message is unread.
        assertEquals(View.VISIBLE, main.findViewById(R.id.newMessageView).getVisibility());

        row.itemView.performClick();
        ActivityMessage chat = openChat(Shadows.shadowOf(main).getNextStartedActivity());
        ListView list = find(chat.findViewById(R.id.activityMessageContainer), ListView.class);
        // Both delivered messages load into the chat; each item is a plain string built as
        // nickname, colon, space, text.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("小李: 你好", list.getAdapter().getItem(0));
        // Opening the conversation clears its unread count, and the main-screen badge hides as the
        // total falls to zero.
        assertEquals(0, RongIMClient.getInstance().getTotalUnreadCount());
        assertEquals(View.GONE, main.findViewById(R.id.newMessageView).getVisibility());
    }

    /**
     * Throws IndexOutOfBoundsException when the conversation has no messages.
     */
    Message last() {
        List<Message> messages = messagesWithFriend();
        return messages.get(messages.size() - 1);
    }

    @Test
    public void theChatSendsTextAndLocationsAndOpensALocationOnTheMap() throws Exception {
        connect();
        // startPrivateChat records an activity start on main, which openChat then builds.
        ImManager.getRongCloudUtils().startPrivateChat(main, friend);
        ActivityMessage chat = openChat(Shadows.shadowOf(main).getNextStartedActivity());
        View screen = chat.findViewById(R.id.activityMessageContainer);

        find(screen, EditText.class).setText("今天营业吗");
        // After the looper idles, the stored last message is the typed text with the seller as
        // sender.
        button(screen, "发送").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("今天营业吗", ((TextMessage) last().getContent()).getContent());
        assertEquals(me, last().getSenderUserId());

        // The location button asks the address selector for a result; the test answers for it with
        // a LocationInfo under the location_info extra.
        button(screen, "位置").performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ActivityMapAddrSelector.class.getName(), pick.intent.getComponent().getClassName());
        LocationInfo place = new LocationInfo();
        place.setLatitude(22.54);
        place.setLongitude(114.06);
        place.setDetailAddress("深圳市福田区深南大道1号");
        Shadows.shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("location_info", place));
        ShadowLooper.idleMainLooper();
        LocationMessage sent = (LocationMessage) last().getContent();
        assertEquals("深圳市福田区深南大道1号", sent.getPoi());
        // Delta 1e-9 allows only for double rounding, so the coordinate must pass through
        // unchanged.
        assertEquals(22.54, sent.getLat(), 1e-9);

        // Leaving the map without a place sends nothing.
        button(screen, "位置").performClick();
        pick = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        // A cancelled result with null data must be tolerated; the count stays at 2, the text plus
        // the location.
        Shadows.shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(2, messagesWithFriend().size());

        ListView list = find(screen, ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the location message; tapping it opens the map position screen with its
        // longitude and its POI as position name.
        list.performItemClick(null, 1, 0);
        Intent map = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ActivityMapPosition.class.getName(), map.getComponent().getClassName());
        assertEquals(114.06, map.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("深圳市福田区深南大道1号", map.getStringExtra("position_name"));
    }

    @Test
    public void picturesFromTheGalleryAndTheCameraAreSentAndOpenInTheImageViewer() throws Exception {
        connect();
        ImManager.getRongCloudUtils().startPrivateChat(main, friend);
        ActivityMessage chat = openChat(Shadows.shadowOf(main).getNextStartedActivity());
        View screen = chat.findViewById(R.id.activityMessageContainer);

        // The gallery pick is an ACTION_GET_CONTENT request; the returned data Uri must become the
        // local Uri of the sent ImageMessage.
        button(screen, "图片").performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        Shadows.shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowLooper.idleMainLooper();
        assertEquals(picture, ((ImageMessage) last().getContent()).getLocalUri());

        button(screen, "拍照").performClick();
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result below carries null data, so the sent image must use the Uri the chat
        // passed in EXTRA_OUTPUT.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Shadows.shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(photo, ((ImageMessage) last().getContent()).getLocalUri());

        // Position 0 is the gallery picture; the viewer receives its Uri as a string under
        // imageUrls.
        find(screen, ListView.class).performItemClick(null, 0, 0);
        Intent viewer = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ActivityShowImages.class.getName(), viewer.getComponent().getClassName());
        assertEquals(picture.toString(), viewer.getStringExtra("imageUrls"));
    }

    @Test
    public void aPortraitInTheChatOpensThatUsersProfile() throws Exception {
        connect();
        FragmentMessage fragment = openMessageTab();
        // The friend's message sits at position 0 and the seller's reply sent below at position 1.
        RongStubServer.deliverMessage(Conversation.ConversationType.PRIVATE, friend, TextMessage.obtain("你好"));
        waitFor("the sender's name", () -> fragment.userCache.containsKey(friend));
        row(fragment, 0).itemView.performClick();
        ActivityMessage chat = openChat(Shadows.shadowOf(main).getNextStartedActivity());
        ListView list = find(chat.findViewById(R.id.activityMessageContainer), ListView.class);
        find(chat.findViewById(R.id.activityMessageContainer), EditText.class).setText("您好");
        button(chat.findViewById(R.id.activityMessageContainer), "发送").performClick();
        ShadowLooper.idleMainLooper();

        ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).performClick();
        Intent profile = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ActivityDaDongmen.class.getName(), profile.getComponent().getClassName());
        assertEquals(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, profile.getSerializableExtra("beingOpenedFragmentID"));
        // The user id reaches the detail screen through a static field of its fragment, so the
        // check reads that field; the dmId strings parse as longs.
        assertEquals(Long.parseLong(friend), FragmentPersonAccountDetail.userId);

        ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0).performClick();
        profile = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, profile.getSerializableExtra("beingOpenedFragmentID"));
        assertEquals(Long.parseLong(me), FragmentSellerAccountDetail.userId);
    }

    @Test
    public void deletingAConversationRemovesItFromTheListAndTheIm() throws Exception {
        connect();
        // A second sender gives a second conversation, so deleting one leaves exactly one.
        JSONObject other = server.accounts.createUser("13700137000", "abc12345");
        other.put("headimg", "http://img.example.com/wang.png");
        RongStubServer.deliverMessage(Conversation.ConversationType.PRIVATE, friend, TextMessage.obtain("你好"));
        RongStubServer.deliverMessage(Conversation.ConversationType.PRIVATE, other.getString("dmId"), TextMessage.obtain("有券吗"));
        FragmentMessage fragment = openMessageTab();
        // Both profiles must be cached before reading rows; the later delivery is listed first, so
        // row 0 is the other user's conversation.
        waitFor("both senders", () -> fragment.userCache.size() == 2);
        assertEquals("有券吗", text(row(fragment, 0).lastMessageView));

        // Deletion acts without waiting: the fragment list and the IM conversation list both drop
        // to one, and the friend's conversation moves to row 0.
        row(fragment, 0).deleteView.performClick();
        assertEquals(1, fragment.conversations.size());
        List<Conversation> left = RongIMClient.getInstance().getConversationList();
        assertEquals(1, left.size());
        assertEquals(friend, left.get(0).getTargetId());
        assertEquals("小李", text(row(fragment, 0).nicknameView));
    }

    @Test
    public void theServiceConnectsWithItsCachedTokenAndFetchesANewOneWhenTheImRejectsIt() throws Exception {
        ServiceController<RongCloudMessageService> service = connect();
        // The cached token decodes to the user id, an @, then more; the prefix check ties the
        // token to this seller.
        String saved = AppPreferences.getRongCloudToken(me).getTokenID();
        assertTrue(Base64Util.decode(saved).startsWith(me + "@"));

        // Stopping the service disconnects and forgets the token.
        service.destroy();
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
        // Null here means the cached token was removed, not just left unused.
        assertNull(AppPreferences.getRongCloudToken(me));

        // A token the IM rejects is replaced by a new one from the server.
        AppPreferences.saveRongCloudToken(new RongUserCredential(me, Base64Util.encode("@expired")));
        RongCloudMessageService.connectRC(main, me);
        service = startedService();
        waitFor("the reconnection", () -> RongIMClient.getInstance().getCurrentConnectionStatus() == CONNECTED);
        // The saved token decodes to this seller's id again, so the rejected one was replaced.
        assertTrue(Base64Util.decode(AppPreferences.getRongCloudToken(me).getTokenID()).startsWith(me + "@"));
        service.destroy();

        // A cached token is used without asking the server (which no longer knows the session).
        AppPreferences.saveRongCloudToken(new RongUserCredential(me, saved));
        // With backend sessions cleared, a token request could not succeed, so connecting here
        // depends on the cached token.
        server.sessions.clear();
        RongCloudMessageService.connectRC(main, me);
        // The controller is not kept because the test ends with this connection.
        startedService();
        waitFor("the connection with the cached token", () -> RongIMClient.getInstance().getCurrentConnectionStatus() == CONNECTED);
        assertEquals(me, RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void aLoginOnAnotherDeviceDisconnectsAndLeavingTheAppLogsOutHere() throws Exception {
        connect();
        // The stub reports a login elsewhere; idling runs the dialog the app posts in response.
        RongStubServer.loginElsewhere();
        ShadowLooper.idleMainLooper();

        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("检测到账户在其他设备登录，您已被迫下线，是否重新登录？",
                text(dialog.findViewById(android.R.id.message)));
        // Both buttons must be shown; only the negative one is pressed, and its label must be the
        // leave-app text.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        Button leave = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, leave.getVisibility());
        assertEquals("退出应用", leave.getText().toString());

        leave.performClick();
        ShadowLooper.idleMainLooper();
        // Leaving finishes the main activity, clears the login state, disconnects the IM and
        // removes the cached token, the same end state as destroying the service.
        assertTrue(main.isFinishing());
        assertTrue(!ActivityMain.isUserLogin());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
        assertNull(AppPreferences.getRongCloudToken(me));
    }

    /** A coupon of the seller, as the coupon screens would have made it. */
    JSONObject coupon(String name, int publishStatus) {
        JSONObject c = new JSONObject();
        // Id from the backend's nextId, stored both as dmId and as the key in its coupon map.
        long id = server.nextId();
        c.put("dmId", id);
        c.put("userId", Long.parseLong(me));
        c.put("type", 0);
        c.put("name", name);
        c.put("measure", "20");
        // publishStatus decides whether the chat may send the coupon: the test uses 1 for one that
        // is sent and 2 for one the chat refuses.
        c.put("publishStatus", publishStatus);
        c.put("creatNum", 100);
        // Valid from one day ago (86400000 ms) to seven days ahead, so the coupon is current
        // whenever the test runs.
        c.put("startTime", System.currentTimeMillis() - 86400000L);
        c.put("endTime", System.currentTimeMillis() + 7 * 86400000L);
        server.coupons.coupons.put(id, c);
        return c;
    }

    /** Opens the coupon picker from the chat and taps coupon i of its list. */
    void pickCoupon(ActivityMessage chat, int i) throws Exception {
        button(chat.findViewById(R.id.activityMessageContainer), "优惠券").performClick();
        Intent intent = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ActivityCouponPackage.class.getName(), intent.getComponent().getClassName());
        ActivityCouponPackage picker = Robolectric.buildActivity(ActivityCouponPackage.class, intent).setup().get();
        RecyclerView list = find(picker.findViewById(R.id.fragmentMyCouponContainer), RecyclerView.class);
        // The picker loads coupons asynchronously; the single caller seeds two, so the wait needs
        // at least two.
        waitFor("the coupons", () -> list.getAdapter().getItemCount() >= 2);
        layout(picker);
        // Tapping a row must finish the picker in both outcomes, whether the coupon is then sent
        // or refused.
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aCouponPickedInTheChatIsSentAndOpensItsDetail() throws Exception {
        connect();
        JSONObject withdrawn = coupon("周末八折券", 2);
        JSONObject published = coupon("满100减20", 1);
        ImManager.getRongCloudUtils().startPrivateChat(main, friend);
        ActivityMessage chat = openChat(Shadows.shadowOf(main).getNextStartedActivity());

        // Position 1 is the withdrawn coupon, as the later-created one is listed first; the chat
        // answers with a dialog and sends nothing.
        pickCoupon(chat, 1);
        assertEquals("当前优惠券暂不能发送", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        assertTrue(messagesWithFriend().isEmpty());

        pickCoupon(chat, 0);
        CouponMessage sent = (CouponMessage) last().getContent();
        // The sent coupon carries the merchant flag and the coupon's name, with the seller as
        // sender.
        assertTrue(sent.getIsFromMerchant());
        assertEquals("满100减20", sent.getCoupon().getName());
        assertEquals(me, last().getSenderUserId());

        find(chat.findViewById(R.id.activityMessageContainer), ListView.class).performItemClick(null, 0, 0);
        Intent detail = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ActivityPullCouponDetail.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the coupon id as a long extra; the default 0 would fail the check
        // if it were missing.
        assertEquals(published.getLongValue("dmId"), detail.getLongExtra("couponId", 0));
    }

    @Test
    public void systemMessagesShowUnderTheirOwnLabelAndCommandMessagesAreHidden() throws Exception {
        connect();
        // The system conversation uses the target id admin; the command message goes to friend but
        // must not create a visible conversation.
        RongStubServer.deliverMessage(Conversation.ConversationType.SYSTEM, "admin", TextMessage.obtain("您的店铺已通过审核"));
        RongStubServer.deliverMessage(Conversation.ConversationType.PRIVATE, friend,
                CommandNotificationMessage.obtain("refresh", "{}"));
        FragmentMessage fragment = openMessageTab();
        waitFor("the list", () -> !fragment.conversations.isEmpty());
        // Only the system conversation is listed, and both its title and its last-message line
        // show the system label instead of the text.
        assertEquals(1, fragment.conversations.size());
        FragmentMessage.ConversationHolder row = row(fragment, 0);
        assertEquals("系统消息", text(row.nicknameView));
        assertEquals("系统消息", text(row.lastMessageView));

        row.itemView.performClick();
        ActivityMessage chat = openChat(Shadows.shadowOf(main).getNextStartedActivity());
        ListView list = find(chat.findViewById(R.id.activityMessageContainer), ListView.class);
        // Items in the system chat are prefixed with the raw target id instead of a nickname.
        assertEquals("admin: 您的店铺已通过审核", list.getAdapter().getItem(0));
        // Only the hidden command message is still unread.
        assertEquals(1, RongIMClient.getInstance().getTotalUnreadCount());
    }
}
