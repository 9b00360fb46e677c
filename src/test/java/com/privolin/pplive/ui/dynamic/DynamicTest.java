/*
 * Robolectric tests drive the app's store-feed screens against the in-process backend that
 * startApp returns, checking both the shown views and the server's social and coupon maps. Each
 * test seeds follows, posts, comments or coupons straight on the server, logs in, and clicks
 * through the screens. It moves from one activity to the next by building the Intent the previous
 * one started, and hands results back with returnResult, so the order of calls within a test
 * matters. The static helpers at the end build activities from Intents, parcel an Intent, bind one
 * list row at a time and click dialog entries by their text.
 */
package com.privolin.pplive.ui.dynamic;

import static com.privolin.pplive.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.privolin.pplive.AppTestSupport.PhoneData;
import com.privolin.pplive.R;
import com.privolin.pplive.model.DynamicMessage;
import com.privolin.pplive.services.RongCloudMessageService;
import com.privolin.pplive.ui.ActivityDynamicImageBrowser;
import com.privolin.pplive.ui.ActivityMain;
import com.privolin.pplive.ui.ActivityMyDynamic;
import com.privolin.pplive.ui.ActivityPostPhotoAndText;
import com.privolin.pplive.ui.coupon.ActivityCouponPackage;
import com.privolin.pplive.ui.customeview.EditButtonView;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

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
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongStubServer;
import io.rong.imlib.model.Conversation;
import io.rong.message.CommandNotificationMessage;
import backend.CouponApi;

/** The store feed: reading it, praise, the detail with comments and replies, posting, own posts. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTest {

    /**
     * The backend from setUp. Tests seed data through its accounts, social and coupons parts, then
     * read the same maps back to check what the app sent.
     */
    private BackendServer server;
    /**
     * The dmId of the seller every test logs in as; the tests compare it with the userId fields
     * the server stores.
     */
    private long me;
    /**
     * The dmId of a second user, which tests let the seller follow, or let post, comment and
     * praise.
     */
    private long friend;

    @Before
    public void setUp() throws Exception {
        server = startApp();
        me = createPaidSeller(SELLER_PHONE, SELLER_PWD).getLongValue("dmId");
        // createUser stores and returns the same JSONObject, so the nickname set on f below
        // renames the friend on the server too; the feed, comment and message tests expect that
        // name.
        JSONObject f = server.accounts.createUser("13900000001", "abc12345");
        f.put("nickname", "小王");
        friend = f.getLongValue("dmId");
    }

    /** Logs in, opens the service tab and its dynamics row. */
    private ActivityDynamic openFeed(int rows) throws Exception {
        ActivityMain main = login(SELLER_PHONE, SELLER_PWD);
        main.findViewById(R.id.serviceTab).performClick();
        // Runs the tasks posted to the main thread, so the tab switch has finished before the
        // dynamics row inside it is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.friendsDynamicView).performClick();
        ActivityDynamic feed = open(ActivityDynamic.class, nextStarted());
        View empty = feed.findViewById(R.id.layout_data_empty);
        // With rows above 0 this waits for exactly that many loaded items. For 0 it waits for the
        // empty-state layout instead, because a list size of 0 would already hold before the load
        // ends.
        waitFor("the feed", () -> rows > 0 ? feed.dynamicList.size() == rows : empty.getVisibility() == View.VISIBLE);
        return feed;
    }

    @Test
    public void feedShowsOwnAndFollowedPostsAndPraiseToggles() throws Exception {
        server.social.follow(me, friend);
        // The stranger is not followed, so its post must stay out of the feed; openFeed(2) counts
        // only the seller's post and the friend's.
        long stranger = server.accounts.createUser("13900000002", "abc12345").getLongValue("dmId");
        server.social.post(stranger, "看不到", new String[0], 0);
        server.social.post(me, "本店新品", new String[0], 0);
        // Posted last and expected as row 0, ahead of the seller's earlier post.
        long post = server.social.post(friend, "今天天气不错", new String[0], 0).getLongValue("dmId");

        ActivityDynamic feed = openFeed(2);
        View first = row(feed.listView, 0);
        assertEquals("今天天气不错", text(first, R.id.dynamicContent));
        assertEquals("小王", text(first, R.id.tvName));
        assertEquals("本店新品", text(row(feed.listView, 1), R.id.dynamicContent));

        first.findViewById(R.id.praiseContainer).performClick();
        waitFor("the praise", () -> server.social.praises.get(post).contains(me));
        // row() binds a fresh holder on each call, so the view held in first keeps its old text;
        // the row has to be bound again to see the new count.
        waitFor("the row", () -> "1".equals(text(row(feed.listView, 0), R.id.tvPraiseNum)));
        assertEquals("取消", text(row(feed.listView, 0), R.id.tvPraise));

        // The second tap on the freshly bound row withdraws the praise, and both the server's list
        // and the label go back.
        row(feed.listView, 0).findViewById(R.id.praiseContainer).performClick();
        waitFor("the praise taken back", () -> server.social.praises.get(post).isEmpty());
        waitFor("the row", () -> "0".equals(text(row(feed.listView, 0), R.id.tvPraiseNum)));
        assertEquals("赞", text(row(feed.listView, 0), R.id.tvPraise));
    }

    @Test
    public void detailCommentsRepliesAndDeletesOwnComment() throws Exception {
        server.social.follow(me, friend);
        long post = server.social.post(friend, "今天天气不错", new String[0], 0).getLongValue("dmId");
        // One comment already exists, so the detail starts with one child view and the count
        // checks below begin from it.
        server.social.comment(friend, post, "沙发");
        ActivityDynamic feed = openFeed(1);

        row(feed.listView, 0).performClick();
        ActivityDynamicDetail detail = open(ActivityDynamicDetail.class, nextStarted());
        ViewGroup comments = (ViewGroup) detail.findViewById(R.id.commentListContainer);
        waitFor("the comments", () -> comments.getChildCount() == 1);
        assertEquals("沙发", text(comments.getChildAt(0), R.id.tvContent));
        // The input bar stays hidden until the comment button is tapped.
        assertEquals(View.GONE, detail.findViewById(R.id.commentView).getVisibility());

        // An empty comment is refused on the phone.
        detail.findViewById(R.id.commentContainer).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commentView).getVisibility());
        EditButtonView input = (EditButtonView) detail.findViewById(R.id.editButtonView);
        input.getButton().performClick();
        assertEquals(detail.getString(R.string.please_input_content), dialogMessage());
        // Still only the friend's comment: the empty text never reached the server.
        assertEquals(1, server.social.comments.size());

        input.getEditText().setText("不错");
        input.getButton().performClick();
        waitFor("the comment", () -> comments.getChildCount() == 2);
        assertEquals("不错", text(comments.getChildAt(1), R.id.tvContent));
        assertEquals("2", text(detail, R.id.tvCommentNum));
        // The input bar hides again once a comment is sent.
        assertEquals(View.GONE, detail.findViewById(R.id.commentView).getVisibility());

        // A tap on the friend's comment answers it.
        comments.getChildAt(0).performClick();
        assertEquals("回复小王", input.getEditText().getHint().toString());
        input.getEditText().setText("谢谢");
        input.getButton().performClick();
        waitFor("the reply", () -> comments.getChildCount() == 3);
        // The reply is shown prefixed with the answered user's name and a full-width colon.
        assertEquals("回复小王：谢谢", text(comments.getChildAt(2), R.id.tvContent));
        JSONObject reply = null;
        // Keeps the last comment whose content matches. If none matches, reply stays null and the
        // next line fails the test with a NullPointerException.
        for (JSONObject c : server.social.comments.values()) {
            reply = "谢谢".equals(c.getString("content")) ? c : reply;
        }
        assertEquals(friend, reply.getLongValue("replyTo"));
        assertEquals(me, reply.getLongValue("userId"));

        // A tap on an own comment offers to delete it.
        comments.getChildAt(1).performClick();
        // Child 1 is the seller's own comment from above; the dialog that opens offers the delete
        // entry.
        clickText(ShadowDialog.getLatestDialog(), "删除");
        waitFor("the deletion", () -> comments.getChildCount() == 2);
        // What is left on the server is the friend's first comment and the reply.
        assertEquals(2, server.social.comments.size());
        assertEquals("2", text(detail, R.id.tvCommentNum));

        // The feed shows the changed counts the detail sends back.
        waitFor("the feed row", () -> "2".equals(text(row(feed.listView, 0), R.id.tvCommentNum)));
    }

    @Test
    public void postTextFromTheFeedMenu() throws Exception {
        ActivityDynamic feed = openFeed(0);
        // The right toolbar menu opens a dialog whose entries pick what to publish.
        feed.onRightMenuClick();
        clickText(ShadowDialog.getLatestDialog(), "发布图文");
        Intent next = nextStarted();
        ActivityPostPhotoAndText post = open(ActivityPostPhotoAndText.class, next);

        // The right toolbar button submits. With no text it shows the prompt dialog and nothing is
        // saved.
        post.findViewById(R.id.toolbarRightMenu).performClick();
        assertEquals(post.getString(R.string.please_input_content), dialogMessage());
        assertTrue(server.social.dynamics.isEmpty());

        ((EditText) post.findViewById(R.id.dynamicTextView)).setText("开业大吉");
        post.findViewById(R.id.toolbarRightMenu).performClick();
        waitFor("the post", post::isFinishing);
        // Only one dynamic exists on the server at this point, so the first value is the new post.
        JSONObject saved = server.social.dynamics.values().iterator().next();
        assertEquals("开业大吉", saved.getString("content"));
        assertEquals(me, saved.getLongValue("userId"));

        returnResult(post, feed);
        // These asserts run right after returnResult with no waitFor, so the feed must add the
        // post while it handles the result, and hide the empty-state layout.
        assertEquals(1, feed.dynamicList.size());
        assertEquals("开业大吉", text(row(feed.listView, 0), R.id.dynamicContent));
        assertEquals(View.GONE, feed.findViewById(R.id.layout_data_empty).getVisibility());
    }

    @Test
    public void ownPageDeletesAPostOthersPagesDoNot() throws Exception {
        server.social.follow(me, friend);
        server.social.post(friend, "朋友的", new String[0], 0);
        // Posted after the friend's post, so it appears as feed row 0, whose head image opens the
        // seller's own page.
        long mine = server.social.post(me, "我的", new String[0], 0).getLongValue("dmId");
        ActivityDynamic feed = openFeed(2);

        row(feed.listView, 0).findViewById(R.id.headImage).performClick();
        ActivityPersonalDynamic mine1 = open(ActivityPersonalDynamic.class, nextStarted());
        // The personal page lists only its owner's posts: one of the two in the feed.
        waitFor("my posts", () -> mine1.dynamics.size() == 1);
        View own = row(mine1.listView, 0);
        assertEquals("我的", text(own, R.id.dynamicContent));
        own.findViewById(R.id.tvDelete).performClick();
        clickText(ShadowDialog.getLatestDialog(), "删除");
        waitFor("the deletion", () -> mine1.dynamics.isEmpty());
        // The delete on the own page reached the server, not only the list.
        assertFalse(server.social.dynamics.containsKey(mine));

        row(feed.listView, 1).findViewById(R.id.headImage).performClick();
        ActivityPersonalDynamic theirs = open(ActivityPersonalDynamic.class, nextStarted());
        waitFor("the friend's posts", () -> theirs.dynamics.size() == 1);
        // On another user's page the delete control stays hidden.
        assertEquals(View.GONE, row(theirs.listView, 0).findViewById(R.id.tvDelete).getVisibility());
    }

    @Test
    public void postPhotosPickedFromTheGalleryGoToTheCloudThenTheFeed() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        // Two small files, each holding its own name as bytes, so every upload has content to
        // write.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(name.getBytes());
            }
        }
        // PhoneData answers queries with these columns and rows. Registered under the media
        // authority, it stands in for the gallery's MediaStore query, and each row gives one file
        // path.
        PhoneData.columns = new String[]{MediaStore.Images.Media.DATA};
        PhoneData.rows.clear();
        PhoneData.rows.add(new Object[]{new File(dir, "a.jpg").getPath()});
        PhoneData.rows.add(new Object[]{new File(dir, "b.jpg").getPath()});
        Robolectric.setupContentProvider(PhoneData.class, "media");
        ActivityDynamic feed = openFeed(0);
        feed.onRightMenuClick();
        clickText(ShadowDialog.getLatestDialog(), "发布图文");
        ActivityPostPhotoAndText post = open(ActivityPostPhotoAndText.class, nextStarted());
        GridView photos = (GridView) post.findViewById(R.id.uploadPhotosView);
        // Position 0 of the empty photo grid opens the dialog with the gallery choice.
        photos.performItemClick(null, 0, 0);
        clickText(ShadowDialog.getLatestDialog(), "从相册中选择");
        // parceled copies the extras as a device would, so the browser cannot share objects with
        // the post screen.
        ActivityDynamicImageBrowser browser = open(ActivityDynamicImageBrowser.class, parceled(nextStarted()));
        GridView gallery = (GridView) browser.findViewById(R.id.gridview);
        // The adapter is set only once the gallery has loaded its rows.
        waitFor("the gallery", () -> gallery.getAdapter() != null);
        for (int i = 0; i < 2; i++) {
            // performItemClick gets a view the adapter built for position i, as a real tap would
            // pass.
            gallery.performItemClick(gallery.getAdapter().getView(i, null, gallery), i, i);
        }
        browser.findViewById(R.id.toolbarRightMenu).performClick();
        assertTrue(browser.isFinishing());
        returnResult(browser, post);
        // Runs main-thread work due within 100 ms, so the post screen has taken in the picked
        // photos.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Two picked photos plus one more cell give 3 items.
        assertEquals(3, photos.getAdapter().getCount());

        ((EditText) post.findViewById(R.id.dynamicTextView)).setText("新店开张");
        post.findViewById(R.id.toolbarRightMenu).performClick();
        waitFor("the post", post::isFinishing);
        JSONObject saved = server.social.dynamics.values().iterator().next();
        String[] keys = saved.getObject("imgs", String[].class);
        assertEquals(2, keys.length);
        for (String key : keys) {
            // Each stored key starts with the seller's id and a slash, e.g. 42/… for id 42.
            assertTrue(key.startsWith(me + "/"));
            // The stub OSS writes each upload under the cache directory, so the file existing
            // shows the photo was uploaded before the post was saved.
            assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "oss-stub/qtzimg02/" + key).isFile());
        }
        returnResult(post, feed);
        assertEquals("新店开张", text(row(feed.listView, 0), R.id.dynamicContent));
        // The feed row shows its image grid because the post has images.
        assertEquals(View.VISIBLE, row(feed.listView, 0).findViewById(R.id.gridContainer).getVisibility());
    }

    @Test
    public void nineGalleryPhotosTheBrowsersLimitAllPublish() throws Exception {
        // The picking limit from resources; the test picks exactly that many, and all of them must
        // reach the server.
        int max = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.dynamic_publish_max_images);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        PhoneData.columns = new String[]{MediaStore.Images.Media.DATA};
        PhoneData.rows.clear();
        for (int i = 0; i < max; i++) {
            File photo = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(photo.getName().getBytes());
            }
            PhoneData.rows.add(new Object[]{photo.getPath()});
        }
        Robolectric.setupContentProvider(PhoneData.class, "media");
        ActivityDynamic feed = openFeed(0);
        feed.onRightMenuClick();
        clickText(ShadowDialog.getLatestDialog(), "发布图文");
        ActivityPostPhotoAndText post = open(ActivityPostPhotoAndText.class, nextStarted());
        ((GridView) post.findViewById(R.id.uploadPhotosView)).performItemClick(null, 0, 0);
        clickText(ShadowDialog.getLatestDialog(), "从相册中选择");
        ActivityDynamicImageBrowser browser = open(ActivityDynamicImageBrowser.class, parceled(nextStarted()));
        GridView gallery = (GridView) browser.findViewById(R.id.gridview);
        waitFor("the gallery", () -> gallery.getAdapter() != null);
        // Picks every photo the provider offers, which is exactly the limit.
        for (int i = 0; i < max; i++) {
            gallery.performItemClick(gallery.getAdapter().getView(i, null, gallery), i, i);
        }
        browser.findViewById(R.id.toolbarRightMenu).performClick();
        returnResult(browser, post);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        ((EditText) post.findViewById(R.id.dynamicTextView)).setText("九张新品");
        post.findViewById(R.id.toolbarRightMenu).performClick();
        waitFor("the post", post::isFinishing);
        assertEquals(max, server.social.dynamics.values().iterator().next().getObject("imgs", String[].class).length);
    }

    @Test
    public void ownDynamicsShowACommentsMarkupLiterally() throws Exception {
        long post = server.social.post(me, "本店新品", new String[0], 0).getLongValue("dmId");
        // A comment with HTML tags and an ampersand, which must come back unchanged.
        server.social.comment(friend, post, "<b>好</b> & 1");
        login(SELLER_PHONE, SELLER_PWD);
        // Built directly after login rather than through a click, with no Intent.
        ActivityMyDynamic mine = Robolectric.buildActivity(ActivityMyDynamic.class).setup().visible().get();
        ViewGroup container = (ViewGroup) mine.findViewById(R.id.dynamicContainer);
        // The list is the container's last child.
        PullToRefreshRecyclerView<?> list = (PullToRefreshRecyclerView<?>) container.getChildAt(container.getChildCount() - 1);
        // Two items although the seller has one post; the post is at index 1.
        waitFor("my posts", () -> list.getDatas().size() == 2);
        ListView comments = (ListView) row(list, 1).findViewById(R.id.listViewComment);
        // The name, an ASCII colon and the raw text: the tags and the ampersand are shown as
        // written, not rendered.
        assertEquals("小王:<b>好</b> & 1", text(comments.getAdapter().getView(0, null, comments), R.id.tvComment));
    }

    @Test
    public void publishAPublishedCouponToTheFeed() throws Exception {
        JSONObject coupon = coupon(CouponApi.PUBLISHED);
        ActivityDynamic feed = openFeed(0);
        feed.onRightMenuClick();
        clickText(ShadowDialog.getLatestDialog(), "发布优惠券");
        ActivityCouponPackage pick = open(ActivityCouponPackage.class, nextStarted());
        ViewGroup list = (ViewGroup) pick.findViewById(R.id.fragmentMyCouponContainer);
        // As in ActivityMyDynamic, the list is the container's last child.
        PullToRefreshRecyclerView<?> coupons = (PullToRefreshRecyclerView<?>) list.getChildAt(list.getChildCount() - 1);
        waitFor("the coupons", () -> coupons.getDatas().size() == 1);
        row(coupons, 0).performClick();
        ActivityPublishDynamicCoupon publish = open(ActivityPublishDynamicCoupon.class, nextStarted());
        assertEquals("满100减20", text(publish, R.id.tvName));

        // Withdrawn meanwhile: the server refuses it.
        coupon.put("publishStatus", CouponApi.WITHDRAWN);
        ((EditText) publish.findViewById(R.id.editText)).setText("快来领券");
        publish.findViewById(R.id.toolbarRightMenu).performClick();
        // The server refuses the withdrawn coupon with that message, and no dynamic is stored.
        waitFor("the answer", () -> "优惠券无效".equals(dialogMessage()));
        assertTrue(server.social.dynamics.isEmpty());

        // Set back to published, so the same screen's retry succeeds.
        coupon.put("publishStatus", CouponApi.PUBLISHED);
        publish.findViewById(R.id.toolbarRightMenu).performClick();
        waitFor("the post", publish::isFinishing);
        JSONObject saved = server.social.dynamics.values().iterator().next();
        assertEquals(coupon.getLong("dmId"), saved.getLong("couponId"));
        // Results go back along the chain: the publish screen to the coupon picker, which then
        // finishes, and the picker to the feed.
        returnResult(publish, pick);
        assertTrue(pick.isFinishing());
        returnResult(pick, feed);
        View shown = row(feed.listView, 0);
        assertEquals("快来领券", text(shown, R.id.dynamicContent));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.couponContainer).getVisibility());
        assertEquals("满100减20", text(shown, R.id.coupon_name));
    }

    private JSONObject coupon(int publishStatus) {
        JSONObject c = new JSONObject();
        // Valid from an hour ago to 48 hours ahead. 48 * 3600000 is 172,800,000, which still fits
        // an int before it is added to the long time.
        c.put("dmId", server.nextId());
        c.put("userId", me);
        c.put("type", 0);
        c.put("name", "满100减20");
        c.put("measure", "20");
        c.put("startTime", System.currentTimeMillis() - 3600000);
        c.put("endTime", System.currentTimeMillis() + 48 * 3600000);
        c.put("publishStatus", publishStatus);
        // Stored under its own dmId, the key that the publish check looks up.
        server.coupons.coupons.put(c.getLong("dmId"), c);
        return c;
    }

    @Test
    public void praisesAndCommentsOnOwnPostsArriveAsFeedMessages() throws Exception {
        long post = server.social.post(me, "本店新品", new String[0], 0).getLongValue("dmId");
        ActivityDynamic feed = openFeed(1);
        // Each call takes the next started-service Intent, skipping others until the one for
        // RongCloudMessageService, whose Intent then builds the service.
        Intent service;
        while (!RongCloudMessageService.class.getName().equals(
                (service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getComponent().getClassName())) {
        }
        // Runs onStartCommand with flags 0 and start id 1, which starts the IM connection the
        // notices need.
        Robolectric.buildService(RongCloudMessageService.class, service).create().startCommand(0, 1);
        waitFor("the IM connection", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // The message header stays hidden until a notice arrives.
        assertEquals(View.GONE, feed.findViewById(R.id.headView).getVisibility());

        // The friend praises and comments from the other app; the server tells the owner over the IM.
        server.social.praise(friend, post);
        // The praise notice carries no comment; the one below carries the comment that
        // server.social.comment just stored.
        push(server.social.notice(102, friend, post, null));
        push(server.social.notice(101, friend, post, server.social.comment(friend, post, "看起来好吃")));
        // Both notices are counted in one header.
        waitFor("the notices", () -> "2条消息".equals(text(feed, R.id.msgCount)));
        assertEquals(View.VISIBLE, feed.findViewById(R.id.headView).getVisibility());

        // A phone copies the list into the Intent as the activity starts; Robolectric keeps the
        // reference, which the feed clears right after.
        ArrayList<DynamicMessage> sent = new ArrayList<>(feed.messages);
        // Tapping the header hides it and clears feed.messages, which is why the copy in sent was
        // taken first.
        feed.findViewById(R.id.msgCount).performClick();
        assertEquals(View.GONE, feed.findViewById(R.id.headView).getVisibility());
        assertTrue(feed.messages.isEmpty());
        ActivityDynamicMessage messages = open(ActivityDynamicMessage.class, nextStarted().putExtra("DynamicMessage", sent));
        assertEquals(2, messages.messageList.size());
        // Row 1 is the comment notice, the second one delivered; row 0 is the praise.
        View comment = row(messages.refreshLayout, 1);
        assertEquals("小王", text(comment, R.id.userName));
        assertEquals("看起来好吃", text(comment, R.id.content));
        assertEquals(View.VISIBLE, row(messages.refreshLayout, 0).findViewById(R.id.imagePraise).getVisibility());
        comment.findViewById(R.id.itemView).performClick();
        ActivityDynamicDetail detail = open(ActivityDynamicDetail.class, nextStarted());
        assertEquals("本店新品", text(detail, R.id.dynamicContent));

        // A post that comes without its user shows no name and can still be commented.
        detail.userDynamic.setUser(null);
        ActivityDynamicDetail bare = open(ActivityDynamicDetail.class,
                new Intent(detail, ActivityDynamicDetail.class).putExtra("userDynamic", detail.userDynamic));
        bare.findViewById(R.id.commentContainer).performClick();
        EditButtonView input = (EditButtonView) bare.findViewById(R.id.editButtonView);
        input.getEditText().setText("谢谢");
        input.getButton().performClick();
        // Two children: the friend's earlier comment and the new one.
        waitFor("the comment", () -> ((ViewGroup) bare.findViewById(R.id.commentListContainer)).getChildCount() == 2);
    }

    private void push(String notice) {
        // Delivered as a system conversation from the friend's id, with a command message named
        // dynamic whose data is the notice.
        RongStubServer.deliverMessage(Conversation.ConversationType.SYSTEM, String.valueOf(friend),
                CommandNotificationMessage.obtain("dynamic", notice));
    }

    /** The Intent as another activity gets it on a phone: parceled, so its extras are copies. */
    static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The write left the position at the end; without rewinding, createFromParcel would read
        // nothing.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Lets the copy's extras unmarshal the app's Parcelable classes, which the default loader
        // may not find.
        copy.setExtrasClassLoader(DynamicTest.class.getClassLoader());
        return copy;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails with both class names if the Intent targets another activity, rather than building
        // the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the lifecycle through resume, so views exist and first loads have started.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Hands a finished activity's result back to the one that started it. */
    static void returnResult(Activity from, Activity to) {
        // The started activity's own Intent identifies the request; its result code and data are
        // delivered to to's onActivityResult.
        Shadows.shadowOf(to).receiveResult(from.getIntent(), Shadows.shadowOf(from).getResultCode(),
                Shadows.shadowOf(from).getResultIntent());
    }

    /** Row i of the list as its adapter binds it. */
    public static View row(PullToRefreshRecyclerView<?> list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder bound at position i, not the RecyclerView's laid-out child, so it works
        // before any layout pass and always shows current data.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list.getRecyclerView(), adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Clicks the view showing the text in the dialog. */
    public static void clickText(Dialog dialog, String text) {
        // Searches the dialog's whole view tree for a view showing the text; assertNotNull names
        // the missing text if none is found.
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        // Runs the work the click posted, such as a request or a dismiss, before the caller goes
        // on.
        ShadowLooper.idleMainLooper();
    }
}
