/*
 * Shows the user's chat conversations in a pull-to-refresh list and reloads them whenever the
 * fragment becomes visible or a message is received or sent. onActivityCreated registers with
 * EventBus, builds the list through initViews and then starts the first loadConversations. The two
 * EventBus handlers react to message events and connection-status events on the main thread.
 * loadConversations hands the query to a ConversationLoadTask unless the RongIM client is
 * unavailable. onNetworkResponse fills userCache from user-info responses and fetches serverTime
 * once; the loading flag, userCache and serverTime are shared by these paths and the list adapter.
 */
package com.privolin.pplive.ui;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.User;
import com.privolin.pplive.services.RongCloudMessageService;
import com.privolin.pplive.thirdparty.rongcloud.MessageEvent;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.ui.customeview.swipe_layout.Attributes;
import com.privolin.pplive.ui.customeview.swipe_layout.SwipeLayout;
import com.privolin.pplive.util.FinalDbUtils;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.NetworkUtils;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 */
public class FragmentMessage extends FragmentBase implements Handler.Callback {
    private TextView emptyText;

    /**
     * Holds the list returned by the adapter's getDatas in initViews; message events trigger a
     * reload only once this is non-null, that is after initViews has run.
     */
    List<Conversation> conversations;
    /**
     * While true, loadConversations starts nothing, so overlapping loads are skipped; the
     * no-client path resets it to false.
     */
    boolean loading;

    private final int sourceType = 1;
    /**
     * Users from type-1 network responses, keyed by their dmId as a string, so a dmId of 42 is
     * stored under "42".
     */
    Map<String, User> userCache = new HashMap<>();
    LinearLayout emptyLayout;
    PullToRefreshRecyclerView<Conversation> conversationListView;
    /**
     * Zero until a type-10 response parses; while it is zero, each successful type-1 response
     * requests the server time again.
     */
    long serverTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // onActivityCreated call on this instance from failing; the matching unregister is in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // initViews must run before loadConversations, which uses conversationListView without a
        // null check.
        initViews();
        loadConversations();

    }

    private void initViews() {
        RelativeLayout layoutContainer = (RelativeLayout) rootView.findViewById(R.id.framentMessageContainer);
        emptyText = (TextView) layoutContainer.findViewById(R.id.txt_data_empty);
        emptyLayout = (LinearLayout) layoutContainer.findViewById(R.id.layout_data_empty);
        emptyText.setText(R.string.tip_message_list_empty);
        // The list is created and added to the container only once per instance; later calls, such
        // as the one on a CONNECTED event, only look up the empty-state views again and reset
        // their text.
        if (conversationListView == null) {
            conversationListView = new ConversationListAdapter(this, hostActivity);
            conversationListView.setSwipeAdapter(Attributes.Mode.Multiple, R.id.swipeLayout);
            // Conversations are loaded as one whole list, so paging stays off here and after every
            // response.
            conversationListView.setCanLoadMore(false);
            conversations = conversationListView.getDatas();
            conversationListView.notifyDataSetChanged();
            layoutContainer.addView(conversationListView);
        }
    }

    /**
     * 可见时刷新标题栏并重新加载会话列表
     */
    private void refreshIfVisible() {
        // Runs from both onResume and onHiddenChanged, so a hidden fragment neither takes over the
        // toolbar and back key nor reloads the list.
        if (!isHidden() && toolbarConfig != null) {
            setToolbar();
            hostActivity.setOnBackPressedListener(this);
            if (conversationListView != null) {
                loadConversations();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshIfVisible();
    }

    @Override
    public void setToolbar() {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongCloudMessageService.getRCConnectionStatus();
        NetworkInfo.State state = NetworkUtils.getConnectivityStatus(hostActivity);
        if (status != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED && state == NetworkInfo.State.CONNECTED) {
        }
        // Hides the navigation icon, sets the title and registers this fragment for the back key
        // before calling super.setToolbar.
        toolbarConfig.navigationVisible = false;
        toolbarConfig.title = getString(R.string.message);
        hostActivity.setOnBackPressedListener(this);
        super.setToolbar();
    }

    //   接收到消息的监听
    public void onEventMainThread(MessageEvent event) {
        if (event != null) {
            MessageEvent.EVENT_TYPE eventType = event.getEventType();
            switch (eventType) {
                // RECEIVE_MESSAGE has no break: after revealing the list and hiding the empty text
                // it falls through to SENT_MESSAGE, so both event types reload the conversations.
                case RECEIVE_MESSAGE:
                    if (conversationListView != null && conversationListView.getVisibility() != View.VISIBLE) {
                        conversationListView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                    }
                case SENT_MESSAGE:
                    // conversations stays null until initViews has run, so events that arrive
                    // earlier start no load.
                    if (conversations != null) {
                        loadConversations();
                    }
                    break;

            }
            // Every non-null event is logged with its type, including types the switch ignores.
            LogUtils.i(simpleClassName, "\u878d\u4e91\u6d88\u606f\u4e8b\u4ef6\uff1a " + eventType);
        }

    }

    //    接收连接状态改变的监听
    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus event) {
        if (event != null) {
            LogUtils.i("network", event.getMessage());
            switch (event) {
                // On CONNECTED the loading dialog is dismissed, initViews runs again and creates
                // the list only if it is still missing, and the host's warning view is hidden
                // after a null check on hostActivity.
                case CONNECTED:
                    dismissLoadingDialog();
                    initViews();
                    if (hostActivity != null) {
                        hostActivity.showWarningView(false, null);
                    }
                    break;
                case CONNECTING:
                    if (hostActivity != null) {
                        if (loadingDialog == null) {
                            if (!isHidden()) {
                            }
                        }
                    }
                    break;
                case NETWORK_UNAVAILABLE:
                    if (hostActivity != null) {
                    }
                    break;
            }
            LogUtils.i(simpleClassName, "\u878d\u4e91\u6d88\u606f\u4e8b\u4ef6\u8fde\u63a5\u72b6\u6001\u6539\u53d8\u4e8b\u4ef6\uff1a " + event.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onActivityCreated, so EventBus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载会话列表
     */
    final void loadConversations() {
        // A load starts only while loading is false. With no RongIM instance or client nothing is
        // queried; the list is just redrawn with its current data and its refresh indicator
        // stopped. Otherwise a ConversationLoadTask does the work.
        if (!loading) {
            if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
                conversationListView.notifyDataSetChanged();
                conversationListView.setCanLoadMore(false);
                conversationListView.setRefreshing(false);
                loading = false;
            } else
                new ConversationLoadTask(this).execute();
        }
    }

    @Override
    public void onNetworkResponse(int type, NetworkResult result) {
        super.onNetworkResponse(type, result);
        // Any non-zero code, for any request type, takes the else branch, which only stops the
        // refresh indicator and redraws the list.
        if (result.getCode() == 0) {
            switch (type) {
                case 1:// 获取用户信息
                    String usersStr = result.getObjectString("users");
                    // The users array is read as a string first and then parsed into User objects;
                    // a null result skips caching and saving but still ends the refresh below.
                    List<User> users = result.getObjectList(usersStr, User.class);
                    if (users != null) {
                        for (User user : users) {
                            LogUtils.i(simpleClassName, " \u83b7\u53d6\u5230\u7684\u7528\u6237\u4fe1\u606f\uff1a " + user.getDmId());
                            userCache.put("" + user.getDmId(), user);
                        }
                        // Once every user is cached in memory, the list is also saved through
                        // FinalDbUtils, and then RongCloudMessageService.setUserInfo is called.
                        FinalDbUtils.saveUsers(users);
                        RongCloudMessageService.setUserInfo();
                    }
                    conversationListView.setCanLoadMore(false);
                    conversationListView.notifyDataSetChanged();
                    conversationListView.setRefreshing(false);
                    // The server time is requested only while serverTime is still zero, so after a
                    // type-10 response parses, later user-info responses skip this request.
                    if (serverTime == 0) {
                        ApiManager.getHttpUtils().getServerTime(FragmentMessage.class.getSimpleName(), this);
                    }
                    break;
                case 10:// 获取服务器时间
                    try {
                        // Data that does not parse as a long is logged and leaves serverTime
                        // unchanged, so the next type-1 response asks for it again.
                        serverTime = Long.parseLong(result.getData());
                        conversationListView.notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtils.e(simpleClassName, "\u89e3\u6790\u670d\u52a1\u5668\u65f6\u95f4\u51fa\u9519\uff1a " + e.getMessage());
                    }
                    break;
            }
        } else {
            conversationListView.setCanLoadMore(false);
            conversationListView.notifyDataSetChanged();
            conversationListView.setRefreshing(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes home and returns true, telling the host that the press was handled.
        goHome();
        return true;
    }

    /**
     * Holds the views of one swipeable conversation row, each found by id in the item layout; the
     * row's view is set INVISIBLE when the holder is created.
     */
    class ConversationHolder extends RecyclerView.ViewHolder {

        ImageView headImageView;

        TextView nicknameView;

        TextView lastMessageView;

        TextView receivedTimeView;

        TextView unreadCountView;

        SwipeLayout swipeLayout;
        TextView deleteView;
        public ConversationHolder(View itemView) {
            super(itemView);
            itemView.setVisibility(View.INVISIBLE);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipeLayout);
            headImageView = (ImageView) itemView.findViewById(R.id.headImageView);
            nicknameView = (TextView) itemView.findViewById(R.id.nicknameView);
            lastMessageView = (TextView) itemView.findViewById(R.id.lastMessageView);
            deleteView = (TextView) itemView.findViewById(R.id.deleteView);
            unreadCountView = (TextView) itemView.findViewById(R.id.unreadMessageCountView);
            receivedTimeView = (TextView) itemView.findViewById(R.id.messageReceivedTimeView);
        }
    }

}
