/*
 * Drives the people screens under Robolectric against a backend server started fresh for each
 * test, logged in as the paid seller that setUp creates. Each test seeds users, follows, invites
 * or locations straight into the server's JSON, taps through the UI, then checks both the rendered
 * views and the server's state. The helpers user and loc write that test data; openAccountScreen,
 * shown and list find the activity, the visible fragment and the recycler list that later
 * assertions read. Server answers arrive later, so tests wait on a condition with waitFor instead
 * of asserting at once, and lookups idle the main looper first so pending fragment work has run.
 */
package com.privolin.pplive.ui;

import static com.privolin.pplive.AppTestSupport.*;
import static com.privolin.pplive.ui.dynamic.DynamicTest.clickText;
import static com.privolin.pplive.ui.dynamic.DynamicTest.open;
import static com.privolin.pplive.ui.dynamic.DynamicTest.row;
import static org.junit.Assert.*;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.privolin.pplive.AppTestSupport.PhoneData;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.ui.customeview.MySearchView;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** People: add friends (phone search, contacts, QR), profiles with follow, customers, the team, nearby, my QR card. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * Started anew in setUp; tests read and change its accounts, users and social data directly
     * instead of going through the app.
     */
    private BackendServer server;
    /**
     * The seller's server-side account JSON; tests read its dmId and vistCode and put fields such
     * as loc and userType into it before logging in.
     */
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        // Must run before createPaidSeller, since the seller is created on this server.
        server = startApp();
        me = createPaidSeller(SELLER_PHONE, SELLER_PWD);
    }

    /**
     * Creates a user on the server with a fixed password, sets nickname and sex on the returned
     * JSON and gives back its dmId for follow and invite calls. In the nearby test the filter
     * "只看男生" keeps only the user created with sex 1, so 1 marks a man here.
     */
    private long user(String phone, String nickname, int sex) {
        JSONObject u = server.accounts.createUser(phone, "abc12345");
        u.put("nickname", nickname);
        u.put("sex", sex);
        u.put("steps", 2);
        return u.getLongValue("dmId");
    }

    /** Logs in and opens a screen of ActivityMyAccount the way the home grid does. */
    private ActivityMyAccount openAccountScreen(Constants.FRAGMENT_IDS id) throws Exception {
        ActivityMain main = login(SELLER_PHONE, SELLER_PWD);
        main.startActivity(id, ActivityMyAccount.class);
        // nextStarted yields the intent main just fired, so the screen gets the same fragment id
        // extra the home grid would pass.
        return open(ActivityMyAccount.class, nextStarted());
    }

    /**
     * Search is tried three ways: an unknown number brings the not_relate_friend dialog, the
     * prefix 1390000 matches both seeded users, and the full number narrows to one user whose
     * profile then follows and unfollows on the server.
     */
    @Test
    public void findAFriendByPhoneAndFollowFromTheProfile() throws Exception {
        long friend = user("13900000001", "小王", 1);
        // Exists only so the prefix search returns 2 rows while the full number returns 1.
        user("13900000002", "小李", 0);
        ActivityMyAccount add = openAccountScreen(Constants.FRAGMENT_IDS.ADD_FRIENDS);
        assertEquals(SELLER_PHONE, text(add, R.id.myPhoneNumber));
        add.findViewById(R.id.addWeixinFriendsView).performClick();
        // The started intent wraps the real share intent in EXTRA_INTENT; its text is a
        // registration link whose tucode is the seller's dmId.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/Registered.html?tucode=" + me.getLongValue("dmId")));
        add.findViewById(R.id.searchContactsView).performClick();
        ActivityContactsSearch search = open(ActivityContactsSearch.class, nextStarted());
        EditText input = ((MySearchView) search.findViewById(R.id.mySearchView)).getSearchInputView();
        // The fragment's users list is what the waits below poll, since results fill in only after
        // the server answers.
        FragmentContactsSearch fragment = (FragmentContactsSearch) shown(search);

        input.setText("13911111111");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the answer", () -> search.getString(R.string.not_relate_friend).equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();

        input.setText("1390000");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "1390000" is a prefix of both 13900000001 and 13900000002, so the wait expects two
        // users.
        waitFor("the matches", () -> fragment.users.size() == 2);

        input.setText("13900000001");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the friend", () -> fragment.users.size() == 1);
        View found = row(results(search), 0);
        assertEquals("小王", text(found, R.id.nicknameView));
        found.performClick();
        // The profile's nickname is filled from a server answer, which is why it is awaited while
        // accountNum is read after.
        ActivityDaDongmen profile = open(ActivityDaDongmen.class, nextStarted());
        waitFor("the profile", () -> "小王".equals(text(profile, R.id.nicknameView)));
        assertEquals("13900000001", text(profile, R.id.accountNum));

        View follow = profile.findViewById(R.id.followBtn);
        follow.performClick();
        // follows maps a follower's dmId to the ids that user follows; the seller's entry must
        // gain the friend.
        waitFor("the follow", () -> server.social.follows.get(me.getLongValue("dmId")).contains(friend));
        // Taps while the answer is on its way are ignored; tap again until one goes out.
        waitFor("the unfollow", () -> server.social.follows.get(me.getLongValue("dmId")).isEmpty()
                || follow.performClick() && false);

        // Only that some activity starts is checked, not which one.
        profile.findViewById(R.id.sendMessageView).performClick();
        Intent chat = Shadows.shadowOf(profile).getNextStartedActivity();
        assertNotNull(chat);
    }

    /**
     * The fake contact provider holds two numbers; "139 0000 0001" is expected to match the server
     * user 13900000001 despite its spaces and so becomes a follow row, while 13900000009 has no
     * account and lands in the invite list that sends an SMS.
     */
    @Test
    public void contactsOnTheServerCanBeFollowedTheOthersInvitedBySms() throws Exception {
        long friend = user("13900000001", "小王", 1);
        // PhoneData keeps its columns and rows in static fields, so they are set and cleared here
        // before the provider is registered.
        PhoneData.columns = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        PhoneData.rows.clear();
        PhoneData.rows.add(new Object[]{"139 0000 0001", "王五"});
        PhoneData.rows.add(new Object[]{"13900000009", "赵六"});
        // Registers PhoneData under the ContactsContract authority, so the app's contact query
        // reads the two rows above.
        Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
        // Granted before the tap so the app can read contacts without asking at runtime.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActivityMyAccount add = openAccountScreen(Constants.FRAGMENT_IDS.ADD_FRIENDS);
        add.findViewById(R.id.addContactsFriendsView).performClick();
        // Lets the dialog raised by the tap appear before its positive button is pressed.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ListView users = (ListView) add.findViewById(R.id.listView);
        waitFor("the contacts on the server", () -> users.getAdapter().getCount() == 1);
        // One each: 王五's number matched a server user and 赵六's did not.
        assertEquals("1个好友待添加", text(add, R.id.beingAddedFriendsTitleView));
        assertEquals("1个好友待邀请", text(add, R.id.localContactsTitleView));
        // Builds a fresh row from the adapter with no convert view; the follow tap then updates
        // this same row's button text.
        View row = users.getAdapter().getView(0, null, users);
        assertEquals("小王", text(row, R.id.nicknameView));
        assertTrue(text(row, R.id.introdutionView).startsWith("王五"));
        row.findViewById(R.id.followBtn).performClick();
        // The button reads 取消关注 only after the server accepted the follow.
        waitFor("the follow", () -> "取消关注".equals(text(row, R.id.followBtn)));
        assertTrue(server.social.follows.get(me.getLongValue("dmId")).contains(friend));

        ListView invite = (ListView) add.findViewById(R.id.localContactsListView);
        View other = invite.getAdapter().getView(0, null, invite);
        assertEquals("赵六", text(other, R.id.contactNameView));
        other.findViewById(R.id.inviteBtn).performClick();
        Intent sms = Shadows.shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000009", sms.getDataString());
    }

    /**
     * A scanned code whose text is the server's share link with tucode set to a seller's dmId
     * opens that seller's profile, and tapping the phone starts a dial intent for it.
     */
    @Test
    public void scannedCardOpensTheSellersProfileWithItsPhone() throws Exception {
        JSONObject shop = createPaidSeller("13700000001", "abc12345");
        shop.put("nickname", "老王面馆");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityMyAccount add = openAccountScreen(Constants.FRAGMENT_IDS.ADD_FRIENDS);
        add.findViewById(R.id.addQRFriendsView).performClick();
        FragmentAddQRFriends scanner = (FragmentAddQRFriends) shown(add);
        // barcodeResult is fed a hand-built zxing Result instead of a camera frame; its text
        // follows the link format the share and QR card tests check.
        scanner.barcodeResult(new BarcodeResult(new Result(
                server.address() + "share/Registered.html?tucode=" + shop.getLongValue("dmId"), null, null,
                BarcodeFormat.QR_CODE), null));
        ActivityDaDongmen profile = open(ActivityDaDongmen.class, nextStarted());
        waitFor("the profile", () -> "老王面馆".equals(text(profile, R.id.nicknameView)));
        assertEquals("13700000001", text(profile, R.id.phoneView));
        profile.findViewById(R.id.phoneContainer).performClick();
        Intent dial = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());
    }

    /**
     * Customers are the users following the seller: 小王 follows, 路人 follows no one and must not
     * appear.
     */
    @Test
    public void customersAreTheUsersFollowingTheStore() throws Exception {
        long fan = user("13900000001", "小王", 1);
        user("13900000002", "路人", 0);
        server.social.follow(fan, me.getLongValue("dmId"));
        ActivityMyAccount clients = openAccountScreen(Constants.FRAGMENT_IDS.CLIENT_MANAGE);
        PullToRefreshRecyclerView<?> list = list(clients, R.id.container);
        waitFor("the customers", () -> list.getDatas().size() == 1);
        View row = row(list, 0);
        assertEquals("小王", text(row, R.id.nicknameView));
        row.performClick();
        Intent next = nextStarted();
        assertEquals(ActivityContacts.class.getName(), next.getComponent().getClassName());
        // The tapped customer's id is read from the static FragmentPersonAccountDetail.userId, not
        // from the intent.
        assertEquals(fan, FragmentPersonAccountDetail.userId);
    }

    /**
     * Twenty followers fill the first page; when the next page comes back empty, the list and its
     * twenty rows must stay up rather than give way to the empty layout.
     */
    @Test
    public void anEmptyNextPageKeepsAFullFirstPageOfCustomers() throws Exception {
        for (int i = 1; i <= 20; i++) {
            // For i from 1 to 20 the format gives 13900000001 to 13900000020; i % 2 alternates the
            // sex.
            server.social.follow(user(String.format("139000000%02d", i), "粉丝" + i, i % 2), me.getLongValue("dmId"));
        }
        ActivityMyAccount clients = openAccountScreen(Constants.FRAGMENT_IDS.CLIENT_MANAGE);
        PullToRefreshRecyclerView<?> list = list(clients, R.id.container);
        waitFor("the first page", () -> list.getDatas().size() == 20);
        list.getFooterView().performClick();
        View empty = clients.findViewById(R.id.layout_data_empty);
        // Ends on either outcome, so the assertions below can tell which one happened instead of
        // timing out.
        waitFor("the second page", () -> empty.getVisibility() == View.VISIBLE || !list.canLoadMore());
        assertEquals("the empty layout's visibility", View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(20, list.getDatas().size());
    }

    /**
     * The first follower is bound to the seller's vistCode and the second to the first follower's
     * phone, so the seller sees one member at level one, one at level two and none at level three;
     * then the seller binds an inviter by code.
     */
    @Test
    public void bindTheInviterThenSeeTheTeamByLevel() throws Exception {
        long inviter = user("13900000001", "师傅", 1);
        long first = user("13900000002", "徒弟", 0);
        long second = user("13900000003", "徒孙", 1);
        server.social.addInviteUser(first, me.getString("vistCode"));
        server.social.addInviteUser(second, "13900000002");
        ActivityMyAccount group = openAccountScreen(Constants.FRAGMENT_IDS.MY_GROUP);
        waitFor("the counts", () -> "1人".equals(text(group, R.id.tv_number_second_class)));
        assertEquals("1人", text(group, R.id.tv_number_first_class));
        assertEquals("0人", text(group, R.id.tv_number_third_class));

        EditText code = (EditText) group.findViewById(R.id.edit_invitor_code);
        code.setText("NOSUCH");
        group.findViewById(R.id.btn_add).performClick();
        // An unknown code yields the 邀请码错误 dialog, which is dismissed before the real code is
        // tried.
        waitFor("the answer", () -> "邀请码错误".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();
        code.setText(server.users.get(inviter).getString("vistCode"));
        group.findViewById(R.id.btn_add).performClick();
        waitFor("the inviter", () -> "师傅".equals(text(group, R.id.tv_inviter_name)));
        assertEquals(View.VISIBLE, group.findViewById(R.id.layout_invitor_info).getVisibility());
        // Binding stores the inviter's vistCode as the seller's vistUserCode on the server
        // account.
        assertEquals(server.users.get(inviter).getString("vistCode"), me.getString("vistUserCode"));

        group.findViewById(R.id.layout_first_team).performClick();
        // Tapping the first-level row opens another ActivityMyAccount that lists that level's
        // members.
        ActivityMyAccount team = open(ActivityMyAccount.class, nextStarted());
        PullToRefreshRecyclerView<?> list = list(team, R.id.container);
        waitFor("the first level", () -> list.getDatas().size() == 1);
        assertEquals("徒弟", text(row(list, 0), R.id.nicknameView));
    }

    @Test
    public void nearbyPeopleNearestFirstAndFilteredBySex() throws Exception {
        // The seller sits at 31.2300; near is 0.0010° of latitude north, far 0.0200°, and 没位置 has
        // no loc and is expected to be left out, hence two rows, near first.
        me.put("loc", loc(31.2300, 121.4700));
        long far = user("13900000001", "远的", 1);
        long near = user("13900000002", "近的", 0);
        user("13900000003", "没位置", 0);
        server.users.get(far).put("loc", loc(31.2500, 121.4700));
        server.users.get(near).put("loc", loc(31.2310, 121.4700));
        // A user who is not of type 2 finds the nearby entry on the service tab.
        me.put("userType", 1);
        ActivityMain main = login(SELLER_PHONE, SELLER_PWD);
        main.findViewById(R.id.serviceTab).performClick();
        // Lets the tab switch finish so nearPersonalView can be found and tapped.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.nearPersonalView).performClick();
        ActivityDiscovery nearby = open(ActivityDiscovery.class, nextStarted());
        FragmentNearbyPerson fragment = (FragmentNearbyPerson) shown(nearby);
        PullToRefreshRecyclerView<?> list = list(nearby, R.id.nearbyPersonListContainer);
        waitFor("the people", () -> list.getDatas().size() == 2);
        assertEquals("近的", text(row(list, 0), R.id.nicknameView));
        assertEquals("远的", text(row(list, 1), R.id.nicknameView));

        // Called directly with a null item to raise the sex-filter dialog without the toolbar
        // menu.
        fragment.onMenuItemClick(null);
        clickText(ShadowDialog.getLatestDialog(), "只看男生");
        waitFor("the men", () -> list.getDatas().size() == 1);
        // Only 远的 was created with sex 1, so it alone remains after filtering.
        assertEquals("远的", text(row(list, 0), R.id.nicknameView));
    }

    @Test
    public void myQrCardCarriesTheLinkWithMyId() throws Exception {
        // The seller's own QR card is reached from the account info screen.
        ActivityMyAccount account = openAccountScreen(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_INFO);
        account.findViewById(R.id.myQRView).performClick();
        FragmentMyQR card = (FragmentMyQR) shown(account);
        assertEquals("示例小店", text(card.getView(), R.id.nicknameView));
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.getView().findViewById(R.id.QRCodeView)).getDrawable()).getBitmap();
        // getPixels copies row by row with a stride equal to the width, giving the flat ARGB array
        // RGBLuminanceSource expects.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                // The card is a plain rendered code; without this hint a few links fail to decode.
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded link is the failure message, so a mismatch shows what was read.
        assertTrue(link, link.endsWith("/share/Registered.html?tucode=" + me.getLongValue("dmId")));
    }

    /**
     * Builds the lat/lon object tests store as a user's loc.
     */
    private static JSONObject loc(double lat, double lon) {
        JSONObject loc = new JSONObject();
        loc.put("lat", lat);
        loc.put("lon", lon);
        return loc;
    }

    /**
     * Idles the main looper so pending fragment transactions commit, then returns the last
     * fragment in the manager's list that is non-null, added and not hidden; fails the test if
     * none qualifies.
     */
    private static Fragment shown(ActivityBase activity) {
        ShadowLooper.idleMainLooper();
        Fragment top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Keeping the previous top when f fails means the result is the last qualifying
            // fragment, not the first.
            top = f != null && f.isAdded() && !f.isHidden() ? f : top;
        }
        assertNotNull(top);
        return top;
    }

    /**
     * Search results are found inside searchResultContainer like any other screen's list.
     */
    private static PullToRefreshRecyclerView<?> results(ActivityContactsSearch search) {
        return list(search, R.id.searchResultContainer);
    }

    /** The list the screen added to the container. */
    private static PullToRefreshRecyclerView<?> list(ActivityBase activity, int containerId) {
        // Idling first lets the screen add its list to the container; the first child that is a
        // PullToRefreshRecyclerView is returned, and an AssertionError is thrown if there is none.
        ShadowLooper.idleMainLooper();
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof PullToRefreshRecyclerView) {
                return (PullToRefreshRecyclerView<?>) container.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }
}
