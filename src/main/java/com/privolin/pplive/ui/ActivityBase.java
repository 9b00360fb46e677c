/*
 * Base activity that every screen extends: it owns a shared layout of toolbar, lazily inflated
 * content area, preloading view and network warning banner, and exposes helpers for toolbar setup,
 * fragment switching, dialogs and launching activities tagged with a FRAGMENT_IDS value. onCreate
 * adds each instance to the static activityStack and onDestroy removes it again, so the static
 * close helpers can finish groups of open screens. Network and API callbacks feed one error path:
 * a message is chosen from the server text, then Constants.errorMessageCopy, then a generic
 * string, and shouldShowError lets subclasses suppress it. handleMessage drives the app update
 * dialogs, download progress and the forced-logout prompt from Message.what codes. Login state is
 * shared with FragmentBase through its static login user.
 */
package com.privolin.pplive.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.api.ApiClient;
import com.privolin.pplive.broadcast.NetworkChangeReceiver;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.AppUpdateInfo;
import com.privolin.pplive.model.LocationDetails;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.services.AppUpdateInfoService;
import com.privolin.pplive.thirdparty.analytics.OnlineConfigUpdater;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.ui.coupon.FragmentCouponPackage;
import com.privolin.pplive.ui.coupon.FragmentCreateFreeTickets;
import com.privolin.pplive.ui.coupon.FragmentFreeTickertDetail;
import com.privolin.pplive.ui.coupon.FragmentFreeTickets;
import com.privolin.pplive.ui.coupon.FragmentGetTickertDetail;
import com.privolin.pplive.ui.coupon.FragmentMyCouponDetail;
import com.privolin.pplive.ui.coupon.FragmentMyCouponDetail2;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.ui.listener.RightMenuClickListener;
import com.privolin.pplive.ui.listener.ToolbarTitleClickListener;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.DensityUtils;
import com.privolin.pplive.util.FileUtils;
import com.privolin.pplive.util.ImManager;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.LoginUtils;
import com.privolin.pplive.util.NetworkUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.view.GreenDialog;
import com.privolin.pplive.wigdet.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the toolbar, click, menu, handler and API listener interfaces itself, so a subclass
 * changes behaviour by overriding these methods rather than registering new listeners; most
 * default bodies here are empty or return false/true.
 */
public class ActivityBase extends AppCompatActivity implements Handler.Callback, Toolbar.OnMenuItemClickListener, View.OnClickListener, ApiManager.ResponseCallback, ApiClient.RequestListener ,RightMenuClickListener {
    public Toolbar toolbar;
    public Context context;
    /**
     * Static, so it is shared by every activity; it is only created when an ActivityMain runs
     * onCreate, so it stays null until then and each new ActivityMain replaces it.
     */
    public static Handler mainHandler;
    /**
     * Starts as the fully qualified class name because field initializers run at construction;
     * onCreate swaps it for the simple name, so logs written before onCreate use the long form.
     */
    public String logTag = getClass().getName();


    /**
     * Extra key names for coupon data; subclasses and fragments read and write intents with the
     * same strings, so renaming one breaks the hand-off.
     */
    public String couponKeyName = "coupon";
    protected String couponIdKey = "coupon_id";
    protected RelativeLayout toolbarMiddleView;
    protected TextView middleTitleView;
    protected View middleTitleContainer;
    protected TextView navigationView;
    protected TextView rightMenuView;
    /**
     * Stays null until ensureContentContainer inflates its ViewStub; every use must go through
     * that method first.
     */
    private LinearLayout contentContainer;
    /**
     * Lets a fragment or view see every touch before the activity dispatches it; returning true
     * consumes the event (see dispatchTouchEvent).
     */
    public interface OnActivityDispatchTouchEventListener {
        boolean onActivityDispatchTouchEvent(MotionEvent event);
    }

    /**
     * Only one listener is kept; setting a new one replaces the old.
     */
    protected OnActivityDispatchTouchEventListener dispatchTouchListener;

    /**
     * Hook that runs before super.onCreate, so a subclass can do work that must precede the
     * framework's create step; empty here.
     */
    protected void initBeforeCreate() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must stay ahead of super.onCreate; moving it after would run subclass setup too late for
        // anything that has to happen before the window is created.
        initBeforeCreate();
        super.onCreate(savedInstanceState);

        LogUtils.i(logTag, "onCreate() ........");
        // Only one ActivityMessage is kept: the check runs before this instance is added, so the
        // loop finds an older instance, finishes it and removes it from the list; breaking after
        // the first match is enough because each creation repeats this step.
        if (this instanceof ActivityMessage) {
            for (int index = 0; index < activityStack.size(); index++) {
                if (activityStack.get(index) == null) {
                    continue;
                }

                if (activityStack.get(index) instanceof ActivityMessage) {
                    activityStack.get(index).finish();
                    activityStack.remove(index);
                    break;
                }
            }
        }

        // Same single-instance rule as above for ActivityDaDongmen; the removed entry is skipped
        // later by the contains check in its own onDestroy.
        if (this instanceof ActivityDaDongmen) {
            for (int index = 0; index < activityStack.size(); index++) {
                if (activityStack.get(index) == null) {
                    continue;
                }

                if (activityStack.get(index) instanceof ActivityDaDongmen) {
                    activityStack.get(index).finish();
                    activityStack.remove(index);
                    break;
                }
            }
        }


        // Paired with the removal in onDestroy; the close helpers below see only activities that
        // passed through this line.
        activityStack.add(this);
        logTag = this.getClass().getSimpleName();
        // The shared layout has to be set before any findViewById below, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_base);
        this.context = this;
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.toolbarMiddleView = (RelativeLayout) this.findViewById(R.id.toolbarMiddleView);
        this.middleTitleView = (TextView) this.toolbar.findViewById(R.id.toolbarMiddleTittle);
        this.middleTitleContainer = this.toolbar.findViewById(R.id.middleTitleContainer);
        this.navigationView = (TextView) this.toolbar.findViewById(R.id.toolbarNavigation);
        this.rightMenuView = (TextView) this.toolbar.findViewById(R.id.toolbarRightMenu);
        // Navigation text, toolbar navigation button and right menu all route to this activity's
        // onClick, which tells them apart by view id.
        this.navigationView.setOnClickListener(this);
        this.toolbar.setOnMenuItemClickListener(this);
        this.toolbar.setNavigationOnClickListener(this);
        this.rightMenuView.setOnClickListener(this);
        // The text right menu and its container start hidden; setToolBarRightMenu or
        // toobarRightMenuVisiable make them visible.
        this.rightMenuView.setVisibility(View.GONE);
        this.findViewById(R.id.toolbarRightMenuContainer).setVisibility(View.GONE);
        this.toolbar.setEnabled(true);
        this.toolbar.setTitle("");
        // Clears the title and built-in navigation icon so only the custom navigationView and
        // middle title show.
        this.toolbar.setNavigationIcon(null);


        /***************显示警告View**********************/
        int type = NetworkUtils.getConnectivityType(this);
        // When NetworkUtils reports connectivity type 4, the warning banner is shown at once with
        // no message text of its own.
        if (type == 4) {
            showWarningView(true, "");
        }

        /***************获取网络状态变化**********************/
        if (!(this instanceof ActivityMessage)) {
            /**聊天界面不在此添加监听**/
            networkChangeReceiver = new NetworkStateReceiver(this);
            // Listens for connectivity and Wi-Fi state broadcasts; ActivityMessage skips this, and
            // onDestroy unregisters only when networkChangeReceiver is non-null, which keeps the
            // two paths matched.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            this.registerReceiver(networkChangeReceiver, intentFilter);
        }

        // Runs last, after setup, so mainHandler is only replaced once the main activity is fully
        // created.
        initMainHandler();
    }

    /**
     * Lets a subclass run AppCompatActivity.onCreate alone, skipping the base setup (toolbar,
     * stack entry, receiver) done in onCreate.
     */
    public void callSuperCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Resources getResources() {
        // Every call pushes a fresh default Configuration into the resources, so values such as
        // the system font scale are not applied to this app's resources; any failure is reported
        // to CrashReporter and the resources are returned unchanged.
        Resources res = super.getResources();
        try {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            CrashReporter.postCatchedException(new Throwable("" + e.getMessage()));
        }
        return res;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 在OnCreate中初始化mainHandler<br>
     * 只在Main Activity中初始化
     **/
    private void initMainHandler() {
        // Only ActivityMain creates the static handler; other activities leave mainHandler as it
        // is.
        if (this instanceof ActivityMain) {
            mainHandler = new Handler(mainHandlerCallback);
        }
    }

    /**
     * Created at construction time with this activity, before onCreate runs; it is only used if
     * this instance is an ActivityMain.
     */
    private Handler.Callback mainHandlerCallback = new ActivityMessageCallback(this);

    Handler.Callback handlerCallback = new ActivityHandlerCallback(this);

    /**
     * Per-activity handler built on handlerCallback at construction, separate from the static
     * mainHandler.
     */
    private Handler handler = new Handler(handlerCallback);

    @Override
    protected void onPause() {
        super.onPause();
        // OnlineConfigUpdater gets onPause here and onResume in onResume, so the two calls stay
        // paired for each visible period.
        OnlineConfigUpdater.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume clears any left drawable on the middle title; a screen that wants the icon
        // must set it again after super.onResume.
        setMiddleTitleDrawbleLeft(0);

        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            // An inflated XML menu and the text right menu are kept exclusive: as soon as the
            // toolbar menu has items, the text menu and its container are hidden.
            if (menu != null && menu.size() > 0) {
                rightMenuView.setVisibility(View.GONE);
                findViewById(R.id.toolbarRightMenuContainer).setVisibility(View.GONE);
            }
        }
        OnlineConfigUpdater.onResume(this);
        LogUtils.i(logTag, "onResume() ........");
    }

    public void setToolbarNavifation(int drawRes, String customText) {
        // A resource id of 0 or less clears the compound drawables; any positive id loads the
        // drawable.
        if (drawRes > 0) {
            Drawable drawable = getResources().getDrawable(drawRes);
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            navigationView.setCompoundDrawables(drawable, null, null, null);
        } else {
            navigationView.setCompoundDrawables(null, null, null, null);
        }
        // Text is always set, even when only the icon changed; pass the current text to keep it.
        setToolbarNavifation(customText);

    }

    public void setToolbarNavifation(String customText) {

        navigationView.setText(customText);
    }

    public void setMiddleTileColor(int colorId) {
        // TextView.setTextColor(int) takes a resolved ARGB color, so pass a color value rather
        // than a color resource id.
        middleTitleView.setTextColor(colorId);
    }

    public void setToolbarBackground(int toolbarBgColor) {
        // Unlike setMiddleTileColor, this takes a resource id (drawable or color resource), since
        // setBackgroundResource resolves it.
        toolbar.setBackgroundResource(toolbarBgColor);
    }

    public void setToolbarNavifationVisible(boolean visable) {
        // INVISIBLE keeps the view's space in the layout, so hiding navigation does not shift the
        // rest of the toolbar.
        navigationView.setVisibility(visable ? TextView.VISIBLE : TextView.INVISIBLE);
    }

    public void setToolbarMiddleTittleVisibility(int visiable) {

        middleTitleView.setVisibility(visiable);
    }

    public void setToolbarMiddleTitle(String text) {
        // Null or empty text is normalised to an empty string so the title is cleared instead of
        // keeping the previous text.
        if (StringUtils.isEmpty(text)) {
            text = "";
        }

        middleTitleView.setText(text);
    }

    public void setToolbarMiddleTitle(String text, int drawableLeft) {
        setToolbarMiddleTitle(text);
    }

    public void setToolbarMiddleTitle(String text, int drawableLeft, ToolbarTitleClickListener titleClickListener) {
        setToolbarMiddleTitle(text);
        setOnToobarTitleClickListener(titleClickListener);
    }

    private ToolbarTitleClickListener toolbarTitleClickListener;

    public void setOnToobarTitleClickListener(ToolbarTitleClickListener titleClickListener) {
        this.toolbarTitleClickListener = titleClickListener;
        // The container gets this activity as click listener; onClick then forwards to
        // toolbarTitleClickListener, which may be null and is then ignored.
        middleTitleContainer.setOnClickListener(this);
    }

    public void setToolbarMiddleTitle(int text) {
        // Resolves a string resource id and reuses the String overload, so the same empty-text
        // rule applies.
        String strText = this.getString(text);
        this.setToolbarMiddleTitle(strText);
    }

    public void setCustomToolbarMiddleView(View middleView) {
        // Any earlier custom middle view is removed first, so only one custom view is shown and it
        // is centred in the container.
        this.toolbarMiddleView.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        middleView.setLayoutParams(layoutParams);
        this.toolbarMiddleView.addView(middleView);
    }

    public void setCustomToolbarMiddleViewVisibility(int visibility) {
        this.toolbarMiddleView.setVisibility(visibility);
    }

    public void setToolbarVisibility(boolean visability) {
        if (visability) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    public void setToolbarDividerVisibility(boolean visability) {
        // Looked up on each call, since the divider is not cached in a field.
        View toobarDivider = findViewById(R.id.toolbarDivider);
        if (visability) {
            toobarDivider.setVisibility(View.VISIBLE);
        } else {
            toobarDivider.setVisibility(View.GONE);
        }
    }


    public void addContentView(int layoutId) {
        try {
            // Inflating with a null root drops the root layout params from the XML;
            // addContentView(View) then gives the view MATCH_PARENT in both directions.
            View contentView = LayoutInflater.from(this).inflate(layoutId, null, false);
            this.addContentView(contentView);
        } catch (Throwable th) {
            // On an inflation failure the error and class name go to CrashReporter and no content
            // view is added, so the screen stays without content.
            CrashReporter.postCatchedException(new Throwable("\u5728\u5b9e\u4f8b\u5316ContentView\u7684\u65f6\u5019\u51fa\u73b0\u4e86\u5f02\u5e38<--->" + this.getClass().getName()));
        }
    }

    public void addContentView(View contentView) {
        ensureContentContainer();
        // Removing all views first keeps one content view; calling again replaces the earlier
        // content.
        contentContainer.removeAllViews();
        contentContainer.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void ensureContentContainer() {
        // A ViewStub can only be inflated once and is no longer found by id afterwards, so the
        // null check on contentContainer is what prevents a second inflate.
        if (contentContainer == null) {
            ViewStub contentViewStub = (ViewStub) this.findViewById(R.id.contentViewStub);
            View containerView = contentViewStub.inflate();
            contentContainer = (LinearLayout) containerView.findViewById(R.id.contentViewContainer);
        }
    }


    public void startActivity(Constants.FRAGMENT_IDS beingOpenedFragmentID, Class<? extends ActivityBase> acitvityClass) {
        // -2147483647 is used as a marker meaning no request code: startActivityForResult then
        // falls back to a plain startActivity with no result expected.
        startActivityForResult(beingOpenedFragmentID, acitvityClass, -2147483647);
    }

    public void startActivity(Constants.FRAGMENT_IDS beingOpenedFragmentID, Intent intent) {
        // With a null intent the extra is skipped but the null is still passed to startActivity.
        if (intent != null) {
            intent.putExtra("beingOpenedFragmentID", beingOpenedFragmentID);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Constants.FRAGMENT_IDS beingOpenedFragmentID, Class<? extends ActivityBase> acitvityClass,
                                       int requestCode) {
        // The FRAGMENT_IDS enum value is stored as a Serializable extra under
        // "beingOpenedFragmentID" so the opened activity can read which fragment to build.
        Intent intent = new Intent(ActivityBase.this, acitvityClass);
        intent.putExtra("beingOpenedFragmentID", beingOpenedFragmentID);
        // Any real request code, including negative ones other than the marker, goes to
        // startActivityForResult.
        if (requestCode != -2147483647) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    public void startActivityForResult(FragmentBase fragmentBase,
                                       Constants.FRAGMENT_IDS beingOpenedFragmentID, Class<? extends ActivityBase> acitvityClass,
                                       int requestCode) {
        Intent intent = new Intent(ActivityBase.this, acitvityClass);
        intent.putExtra("beingOpenedFragmentID", beingOpenedFragmentID);
        if (requestCode != -2147483647) {
            // Started from the fragment, so the result is delivered to that fragment's
            // onActivityResult; the marker case starts from the activity and no result is
            // returned.
            fragmentBase.startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    public void startActivityForResult(FragmentBase fragmentBase,
                                       Constants.FRAGMENT_IDS beingOpenedFragmentID, Intent intent,
                                       int requestCode) {
        if (intent != null) {
            intent.putExtra("beingOpenedFragmentID", beingOpenedFragmentID);
        }
        // Unlike the other overloads there is no marker check here; the requestCode is always
        // passed to the fragment.
        fragmentBase.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Activity parentActivtity, Constants.FRAGMENT_IDS beingOpenedFragmentID, Intent intent,
                                       int requestCode) {
        if (intent != null) {
            intent.putExtra("beingOpenedFragmentID", beingOpenedFragmentID);
        }
        // The result goes back to parentActivtity, not to this activity.
        parentActivtity.startActivityForResult(intent, requestCode);
    }


    public <T extends Serializable> void startActivityForResult(Constants.FRAGMENT_IDS beingOpenedFragmentID, Class<? extends ActivityBase> acitvityClass,
                                                                Map<String, T> parms,
                                                                int requestCode) {
        Intent intent = new Intent(ActivityBase.this, acitvityClass);
        intent.putExtra("beingOpenedFragmentID", beingOpenedFragmentID);
        if (parms != null) {
            // Each map entry becomes an extra after the fragment ID is put, so a map key of
            // "beingOpenedFragmentID" would overwrite it; a null map adds nothing.
            for (Map.Entry<String, T> entry : parms.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        if (requestCode != -2147483647) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    /**
     * @param fragmentID 要打开的Fragment的FragmentID
     * @return 返回即将打开的对应配ID的Fragment；如果fragmentID不存在，就返回null
     */
    public <T extends FragmentBase> T getBeingOpendFragment(Constants.FRAGMENT_IDS fragmentID, Class<T> t) {
        // Unchecked cast: when the created fragment is not a T, the ClassCastException appears at
        // the caller's assignment; unmapped IDs return null.
        return (T) getBeingOpendFragment(fragmentID);
    }

    /**
     * 根据FragmentID不同，返回不同的FragmentBase子类
     *
     * @param fragmentID 要获取对应Fragment的ID
     */
    public FragmentBase getBeingOpendFragment(Constants.FRAGMENT_IDS fragmentID) {
        // Uses SKIP_PAGE 0, which only matters for LOGIN.
        return getBeingOpendFragment(fragmentID, 0);
    }

    public FragmentBase getBeingOpendFragment(Constants.FRAGMENT_IDS fragmentID, int SKIP_PAGE) {
        FragmentBase beingOpendFragment = null;
        // A new fragment instance is built on every call; switching on a null enum throws
        // NullPointerException, so fragmentID must be set.
        switch (fragmentID) {
            case SELLER_ACCOUNT_DETAIL://商户明细
                beingOpendFragment = new FragmentSellerAccountDetail();
                break;
            case PERSON_ACCOUNT_DETAIL:
                beingOpendFragment = new FragmentPersonAccountDetail();
                break;
            case FRIENDS_DYNAMIC://个人端—个人动态列表
                beingOpendFragment = new FragmentFriendsDynamic();
                break;
            case ACRIVITY_DETAIL://个人端—活动详情
                beingOpendFragment = new FragmentActivityDetail();
                break;
            case NEARBY_PERSON://个人端-添加好友-查看附近的人-个人端获取附近个人接口
                beingOpendFragment = new FragmentNearbyPerson();
                break;
            case ORDER://个人端-我的订单
                beingOpendFragment = new FragmentMyOrder();
                break;
            case PHOTO_ALBUM:
                beingOpendFragment = new FragmentPhotoAlbum();//个人端-个人空间-个人相册
                break;
            case VERIFY_COUPON://商户端 核销优惠券
                beingOpendFragment = new FragmentVerifyCoupon();
                break;
            case FREE_TICKETS:
                beingOpendFragment = new FragmentFreeTickets();
                break;
            case SETTING:
                beingOpendFragment = new FragmentSetting();//个人端-我-设置
                break;
            case CREATE_FREE_TICKETS:
                beingOpendFragment = new FragmentCreateFreeTickets();//商户端-创建代金券
                break;
            case COUPON_PACKAGE://商户端-优惠券
                beingOpendFragment = new FragmentCouponPackage();
                break;
            case SELLER_AUTH:
                beingOpendFragment = new FragmentSellerAuth();//商户端 商家认证
                break;
            case SELLER_TAKEOUT_ORDER://商户端-待外卖订单
                beingOpendFragment = new FragmentSellerOrderBeingDealed();
                break;
            case COUPON_DETAIL_ONE://个人端 我的优惠券一
                beingOpendFragment = new FragmentMyCouponDetail();
                break;
            case COUPON_DETAIL_TWO://个人端 我的优惠券二
                beingOpendFragment = new FragmentMyCouponDetail2();
                break;
            case FREE_TICKET_DETAIL://个人端 代金券详情一
                beingOpendFragment = new FragmentFreeTickertDetail();
                break;
            case GET_COUPON_DETAIL://个人端 优惠券领取
                beingOpendFragment = new FragmentGetTickertDetail();
                break;
            case SHOW_IMAGES:
                beingOpendFragment = new FragmentShowImages();//通用-查看九宫图大图
                break;
            case UPDATE_USER_NICK_NAME:
                // The nick name and signature fragments are shared between user and seller
                // screens; opearType 0 marks the user variant and 1 the seller variant.
                beingOpendFragment = new FragmentUplateNickName();//个人端-个人空间-修改昵称
                Bundle bundleType = new Bundle();
                bundleType.putInt("opearType", 0);
                beingOpendFragment.setArguments(bundleType);
                break;
            case UPDATE_SELLER_NICK_NAME:
                beingOpendFragment = new FragmentUplateNickName();//商户端-修改昵称
                Bundle bundleType1 = new Bundle();
                bundleType1.putInt("opearType", 1);
                beingOpendFragment.setArguments(bundleType1);
                break;
            case UPDATE_USER_SIGNATURE:
                beingOpendFragment = new FragmentUpdateSignature();//个人端-个人空间-修改个性签名
                Bundle bundleType2 = new Bundle();
                bundleType2.putInt("opearType", 0);
                beingOpendFragment.setArguments(bundleType2);
                break;
            case UPDATE_SELLER_SIGNATURE:
                beingOpendFragment = new FragmentUpdateSignature();//商户端-修改个性签名
                Bundle bundleType3 = new Bundle();
                bundleType3.putInt("opearType", 1);
                beingOpendFragment.setArguments(bundleType3);
                break;
            case MY_QR:
                beingOpendFragment = new FragmentMyQR();//我的二维码
                break;
            case REGISTER:
                beingOpendFragment = new FragmentRegister();//个人注册
                break;
            case LOGIN:
                beingOpendFragment = new FragmentLogin();//登录
                Bundle bundle = new Bundle();
                // SKIP_PAGE is only passed on for LOGIN; every other case ignores it.
                bundle.putInt("SKIP_PAGE", SKIP_PAGE);//跳转到哪一页
                beingOpendFragment.setArguments(bundle);
                break;
            case REGISTER3BUSINESS:
                beingOpendFragment = new FragmentRegister3Business();//商家注册-个人信息，身份认证信息
                break;
            case INDUSTRY_CATERGORY:
                beingOpendFragment = new FragmentIndustryCatergory();//商户端-行业类别列表
                break;
            case CHOOSE_TRADE:
                beingOpendFragment = new FragmentChooseTrade();//注册商户时-选择行业类别
                break;
            case CLIENT_MANAGE://个人端-客户管理
                beingOpendFragment = new FragmentClientManage();
                break;
            case ADD_FRIENDS://个人端-通用-添加好友-单一入口
                beingOpendFragment = new FragmentAddFriends();
                break;
            case MY_GROUP://个人端-我的群组
                beingOpendFragment = new FragmentMyGroup();
                break;
            case TEAM_LIST://个人端-我的群组-我的组队-组队列表
                beingOpendFragment = new FragmentTeamList();
                break;
            case ADD_CONTACTS_FRIENDS://个人端-添加通讯录好友
                beingOpendFragment = new FragmentAddContactsFriends();
                break;
            case ADD_QQ_FRIENDS://个人端-添加QQ好友
                // ADD_QQ_FRIENDS and ADD_QR_FRIEDNS both open FragmentAddQRFriends.
                beingOpendFragment = new FragmentAddQRFriends();
                break;
            case ADD_QR_FRIEDNS://个人端-二维码
                beingOpendFragment = new FragmentAddQRFriends();
                break;
            case CONTACTS_SEARCH://通讯录-搜索
                beingOpendFragment = new FragmentContactsSearch();
                break;
            case SHOP_INFO://个人端- 店铺详情
                beingOpendFragment = new FragmentShopInfo();
                break;
            case MY_SHOP_MANAGE://个人端-经营管理+包含店铺照片
                beingOpendFragment = new FragmentShopSetting();
                break;
            case COIN_LIST://个人端-我的学币
                beingOpendFragment = new FragmentCoin();
                break;
            case PURSE://钱包
                beingOpendFragment = new FragmentFortune();
                break;
            case REGIST_SPLASH:
                beingOpendFragment = new FragmentRegisterSplashBusiness();//商户端-注册-初始界面
                break;
            case SELLER_ACCOUNT_INFO:
                beingOpendFragment = new FragmentSellerAccountInfo();//商户端-我的账户
                break;
            case PAY_FEE:
                beingOpendFragment = new FragmentPayFee();//商户端-缴纳保证金
                break;
            case CREDIT_CARD_ADD:
                beingOpendFragment = new FragmentCreditCardAdd();
                break;
            // Any ID not listed leaves the result null, so callers must check before using it.
            default:
                break;
        }
        return beingOpendFragment;
    }

    public <T extends FragmentBase> T switchFragment(T beingOpenedFragment, int containerId,
                                                     boolean allowToBackStack,
                                                     boolean needCrossAnimation) {
        // Same as replaceFragment, typed to FragmentBase; it returns null if the activity is
        // finishing.
        return (T) replaceFragment(beingOpenedFragment, containerId, allowToBackStack, needCrossAnimation);
    }

    /**
     * activity替换Fragment
     *
     * @param destFragment       要显示的Fragment
     * @param containerId        容器ID
     * @param allowToBackStack   true 加入回退栈 false 不加入回退栈
     * @param needCrossAnimation true 淡入淡出 false 左右滑动
     * @return 替换后的Fragment；Activity正在关闭时返回null
     */
    protected <T extends Fragment> T replaceFragment(T destFragment, int containerId,
                                                     boolean allowToBackStack,
                                                     boolean needCrossAnimation) {
        T beingOpendFragment = destFragment;
        // No transaction is started while finishing; the null return tells the caller nothing was
        // shown.
        if (isFinishing()) {
            beingOpendFragment = null;
        } else if (beingOpendFragment != null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();

            if (needCrossAnimation) {
                // The four animations cover enter, exit, pop enter and pop exit, so going back
                // plays the reverse slide or fade.
                fragmentTransaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.open_right_in,
                        R.anim.close_left_out, R.anim.open_left_in, R.anim.close_right_out);
            }

            if (allowToBackStack) {
                // The back stack entry name and the fragment tag are both the simple class name,
                // so findFragmentByTag or popBackStack can use that name.
                String backStateName = beingOpendFragment.getClass().getSimpleName();
                fragmentTransaction.addToBackStack(backStateName);
            }

            // replace removes every fragment in the container before adding this one.
            fragmentTransaction.replace(containerId, beingOpendFragment,
                    beingOpendFragment.getClass().getSimpleName());
            // commitAllowingStateLoss does not throw after the state has been saved, but a change
            // made then may be lost if the activity is recreated.
            fragmentTransaction.commitAllowingStateLoss();
        }

        return beingOpendFragment;
    }

    /**
     * Plain unchecked cast of this; a wrong class fails with ClassCastException at the caller.
     */
    public <T extends ActivityBase> T getCurrentActivity(Class<T> clazz) {
        return (T) this;
    }


    public void addFragment(FragmentBase fragmentBase, int containerId) {
        if (fragmentBase != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Every fragment in the manager is hidden first, each by its own transaction; each is
            // cast to FragmentBase, so the manager must hold only FragmentBase instances, while
            // null entries pass through because hideFragment ignores null.
            List<Fragment> fragmentList = fragmentManager.getFragments();

            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    hideFragment((FragmentBase) fragment);
                }
            }

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Added with its simple class name as tag and not put on the back stack, so the back
            // key does not undo it.
            fragmentTransaction.add(containerId, fragmentBase, fragmentBase.getClass().getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void showFragment(FragmentBase fragmentBase) {
        if (fragmentBase != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();

            // Only fragments already in this manager can be shown; unknown ones are ignored and
            // nothing changes.
            if (fragmentList != null && fragmentList.contains(fragmentBase)) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                for (Fragment fragment : fragmentList) {
                    if (fragment != null && !fragment.isHidden()) {
                        fragmentTransaction.hide(fragment);
                    }
                }
                // Hiding the others and showing this one happen in one transaction; setToolbar is
                // called on the fragment before the commit.
                fragmentBase.setToolbar();
                fragmentTransaction.show(fragmentBase);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    public void hideFragment(FragmentBase fragmentBase) {
        // Already hidden fragments are skipped, so repeated calls start no new transaction.
        if (fragmentBase != null && !fragmentBase.isHidden()) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            if (fragmentManager.getFragments().contains(fragmentBase)) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // A detached fragment is not hidden, though the transaction is still committed.
                if (!fragmentBase.isDetached()) {
                    fragmentTransaction.hide(fragmentBase);
                }
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /*移除Fragment但不回退*/
    public void removeFragmentOnly(Fragment fragmentBase) {
        if (fragmentBase != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Only fragments in this manager are removed; no back stack entry is added, so back
            // does not bring it back.
            if (fragmentManager.getFragments().contains(fragmentBase)) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragmentBase);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves the menu item unhandled by default; subclasses override it or set
        // another listener with setToolBarRightMenu.
        return false;
    }

    private RightMenuClickListener rightMenuClickListener;
    @Override
    public void onClick(View v) {
        // -1 is View.NO_ID, so any clicked view without an id, like the toolbar navigation button
        // wired in onCreate, is treated as a back press, the same as the custom navigation text.
        if ((v.getId() == -1 || v.getId() == R.id.toolbarNavigation)) {
            LogUtils.i(logTag, logTag + "  \u70b9\u51fb\u4e86Toolbar\u7684\u8fd4\u56de\u952e");
            this.onBackPressed();
        } else if (v.getId() == R.id.toolbarRightMenu) {
            if(rightMenuClickListener!=null){
                rightMenuClickListener.onRightMenuClick();
            }
        } else if(v.getId() == R.id.middleTitleContainer){
            if(toolbarTitleClickListener!=null){
                toolbarTitleClickListener.onToobarTitleClick();
            }
        }

        // 处理警告view
        if(R.id.warningView==v.getId()){
            try {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees the event first; only when there is none or it returns false does
        // normal dispatch run, otherwise the event counts as consumed.
        if (dispatchTouchListener == null || !dispatchTouchListener.onActivityDispatchTouchEvent(ev)) {
            return super.dispatchTouchEvent(ev);
        }

        return true;
    }

    public void setOnActivityDispatchTouchEventListener(OnActivityDispatchTouchEventListener listener) {
        this.dispatchTouchListener = listener;
    }

    public static void clearLoginInfo() {
        // Only the phone number of the current user is carried into the new empty LoginUser, so
        // the login screen can prefill it; all other fields are dropped.
        LoginUser loginUser = new LoginUser();
        if (FragmentBase.getLoginUser() != null
                && FragmentBase.getLoginUser().getUser() != null) {
            User user = new User();
            user.setMphonenum(FragmentBase.getLoginUser().getUser()
                    .getMphonenum());
            loginUser.setUser(user);
        }
        // Replaces the static login user shared with FragmentBase and saves it before the token,
        // stored location and IM connection are cleared.
        FragmentBase.currentLoginUser = loginUser;
        FragmentBase.saveLoginUser();
        ApiManager.getHttpUtils().clearUserToken();
        AppPreferences.getSystemConfigUtils().saveUserLocation(new LocationDetails());
        ImManager.getRongCloudUtils().disConnectRongCloud();
    }


    /**
     * Not assigned in this class; the unbind calls below catch the exception thrown when it is
     * null or not bound.
     */
    ServiceConnection updateServiceConnection;
    /**
     * 是否正在更新应用
     **/
    protected static boolean isUpdating = true;

    /**
     * 处理应用更新对话框及账户在其他设备登录的提示
     **/
    @Override
    public boolean handleMessage(Message msg) {

        // Only an AppUpdateInfo payload is used; any other msg.obj leaves updateInfo null and
        // cases 1 and 2 then show nothing.
        AppUpdateInfo updateInfo = null;
        if (msg.obj instanceof AppUpdateInfo) {
            updateInfo = (AppUpdateInfo) msg.obj;
        }

        AlertDialog updateDialog = null;
        // One listener handles both buttons and gets the message and update info, so it can tell
        // forced updates from optional ones.
        DialogInterface.OnClickListener updateListener = new ActivityUpdateDialogListener(this, msg, updateInfo);
        LogUtils.i(logTag, " \u663e\u793a\u5bf9\u8bdd\u6846 \uff1a " + msg.what);
        // Codes 1 and 2 show update dialogs, 3 unbinds the update service, 4 shows progress, 5 and
        // 6 close the loading dialog, 7 asks the user after a login from another device.
        switch (msg.what) {
            case 1://非强制更新
                if (updateInfo != null) {
                    isUpdating = true;

                    updateDialog = new AlertDialog.Builder(this)
                            .setTitle("\u68c0\u6d4b\u5230\u65b0\u7248\u672c").setMessage(updateInfo.getAppTxt())
                            .setPositiveButton(R.string.sure, updateListener)
                            .setNegativeButton(R.string.cancel, updateListener).create();
                    // The optional update dialog ignores touches outside it, but can still be
                    // cancelled with the back key.
                    updateDialog.setCanceledOnTouchOutside(false);
                    updateDialog.show();
                }
                break;
            case 2://应用强制更新
                if (updateInfo != null) {
                    isUpdating = true;

                    updateDialog = new AlertDialog.Builder(this)
                            .setTitle("\u68c0\u6d4b\u5230\u65b0\u7248\u672c").setMessage(updateInfo.getAppTxt())
                            .setPositiveButton(R.string.sure, updateListener).create();
                    // The forced update dialog has only a positive button and cannot be cancelled
                    // by back or outside touch, so the user must accept.
                    updateDialog.setCancelable(false);
                    updateDialog.setCanceledOnTouchOutside(false);
                    updateDialog.show();
                    LogUtils.i(logTag, " \u5f3a\u5236\u66f4\u65b0 \uff1a " + msg.what);
                }
                break;

            case 3://关闭应用更新服务
                try {
                    // unbindService throws when the connection is not bound, so the call is
                    // wrapped and only logged.
                    unbindService(updateServiceConnection);
                } catch (Exception e) {
                    LogUtils.i(logTag, "\u89e3\u7ed1\u5e94\u7528\u66f4\u65b0\u670d\u52a1\u51fa\u9519\u2026\u2026" + e.getMessage());
                }
                break;
            case 4://显示应用下载进度
                // Expects loadingDialog to exist already, since it is not created here; arg1 holds
                // the download percentage shown in the title.
                loadingDialog.setTitle("\u5df2\u4e0b\u8f7d\uff1a" + msg.arg1 + "%");
                break;
            case 5://结束更新并关闭Loading对话框
                // Only this code clears the static isUpdating flag; cases 1 and 2 set it to true.
                isUpdating = false;
                dismissLoadingDialog();
                break;
            case 6://关闭Loading对话框
                dismissLoadingDialog();
                break;
            case 7://账户在其他设备登录
                // Skipped while finishing, since showing a dialog on a closing activity fails.
                if (!isFinishing()) {
                    DialogInterface.OnClickListener dialogInterface = new LogoutDialogListener2(this);
                    new AlertDialog.Builder(this).setTitle("\u901a\u77e5").setMessage("\u68c0\u6d4b\u5230\u8d26\u6237\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\uff0c\u60a8\u5df2\u88ab\u8feb\u4e0b\u7ebf\uff0c\u662f\u5426\u91cd\u65b0\u767b\u5f55\uff1f")
                            .setPositiveButton("\u91cd\u65b0\u767b\u5f55", dialogInterface)
                            .setNegativeButton("\u9000\u51fa\u5e94\u7528", dialogInterface).show();
                }
                break;
        }

        // Returns false so the message is not marked as handled and the Handler's own
        // handleMessage still runs.
        return false;
    }

    AppUpdateInfoService.AppUpdateBinder appUpdateBinder;
    /**
     * 解绑应用更新服务
     */
    protected void unbindUpdateService() {
        // Called from onDestroy for every activity, most of which never bound the service, so
        // failures are expected and only logged.
        try {
            unbindService(updateServiceConnection);
        } catch (Exception e) {
            LogUtils.e(logTag, "\u89e3\u7ed1\u5e94\u7528\u66f4\u65b0\u670d\u52a1\u51fa\u9519..." + e.getMessage());
        }
    }

    @Override
    public void onRightMenuClick() {

    }

    protected NetworkChangeReceiver networkChangeReceiver;


    /*以下三个是针对错误请求处理的方法的*/

    @Override
    public void onNetworkResponse(int requestId, NetworkResult networkResult) {
        // Code 0 and -2 produce no toast; any other code goes through shouldShowError first.
        if (networkResult.getCode() != 0 && -2 != networkResult.getCode()) {
            String defaultMes = networkResult.getMsg();
            boolean shouldShowError = shouldShowError(requestId, "", networkResult.getCode(), defaultMes);
            if (shouldShowError) {
                String message = defaultMes;
                if (TextUtils.isEmpty(message))
                    message = Constants.errorMessageCopy.get(networkResult.getCode());
                // For example code 5 with an empty msg and no mapping for 5 ends with
                // server_busy_retry_later.
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.server_busy_retry_later);
                    ToastManager.getInstance().makeText(this, message, 0);
                } else {
                    ToastManager.getInstance().makeText(this, message, 0);
                }
            }
        }
    }

    @Override
    public void onRequestSuccess(String requestTag, ResObj resObj, boolean isCache) {
        // Only non-zero codes count as errors; requestId is passed as -1 because these requests
        // are identified by requestTag.
        if (resObj.getCode() != 0) {
            String defaultMes = resObj.getMsg();
            boolean shouldShowError = shouldShowError(-1, requestTag, resObj.getCode(), defaultMes);
            if (shouldShowError) {
                String message = defaultMes;
                if (TextUtils.isEmpty(message))
                    message = Constants.errorMessageCopy.get(resObj.getCode());
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.server_busy_retry_later);
                    ToastManager.getInstance().makeText(this, message, 0);
                } else {
                    ToastManager.getInstance().makeText(this, message, 0);
                }
            }
            // 对于服务器无效Token，直接清除用户登录信息
            if (ResObj.CODE_INVALID_TOKEN == resObj.getCode() || ResObj.CODE_TOKEN_EXPIRED == resObj.getCode()) {
                // The invalid-token and expired-token codes log the user out and replace this
                // screen with ActivityLogin, whatever shouldShowError returned.
                LoginUtils.loginOut();
                startActivity(new Intent(this, ActivityLogin.class));
                finish();
            }
        }
    }

    @Override
    public void onRequestError(String requestTag, int errorCode, String errorDes) {
        String message = null;
        // -2 uses the time-out text; -3, -5 and -6 share the busy text.
        switch (errorCode) {
            case -2:
                message = getString(R.string.tip_network_time_out);
                break;
            case -6:
            case -5:
            case -3:
                message = getString(R.string.server_busy_retry_later);
                break;
        }
        ToastManager.getInstance().makeText(this, message, 0);
    }


    /**
     * 是否显示错误信息提示
     */
    protected boolean shouldShowError(int requestId, String requestTag, int code, String message) {
        // Default shows every error; subclasses return false for a request ID, tag or code to
        // handle it silently.
        return true;
    }


    /****************关闭所有的打开的Activity*****************/

    public static void closeAllOpenedActivity() {
        // Finishes every live activity in the list; entries are removed later in each onDestroy,
        // not during this loop.
        if (activityStack != null && !activityStack.isEmpty()) {
            for (ActivityBase activityBase : activityStack) {
                if (activityBase != null) {
                    activityBase.finish();
                }
            }
        }
    }

    public void closeOtherOpenedActivity(ActivityBase currentActivity) {
        // Finishes all activities except the one passed in, using the same static list.
        for (ActivityBase activityBase : activityStack) {
            if (activityBase != null && activityBase != currentActivity) {
                activityBase.finish();
            }
        }
    }

    public void closeDaDongMenActivity() {
        for (ActivityBase activityBase : activityStack) {
            if (activityBase != null && activityBase instanceof ActivityDaDongmen) {
                activityBase.finish();
            }
        }
    }

    public void closeMyAccountActivity() {
        for (ActivityBase activityBase : activityStack) {
            if (activityBase != null && activityBase instanceof ActivityMyAccount) {
                activityBase.finish();
            }
        }
    }

    /**
     * Static, so it holds every ActivityBase created in this process; onCreate adds and onDestroy
     * removes, so each entry belongs to a live or finishing activity.
     */
    protected static List<ActivityBase> activityStack = new ArrayList<ActivityBase>();
    protected boolean destroyed;
    protected LoadingDialog loadingDialog;

    @Override
    protected void onDestroy() {
        // The contains check skips the removal for activities already taken out by the
        // single-instance step in onCreate.
        if (activityStack.contains(this))
            activityStack.remove(this);

        // The loading dialog is dismissed before the window goes away, so it is not left attached
        // to a destroyed activity.
        this.dismissLoadingDialog();

        // Called for every activity; the method catches the error when no update service was
        // bound.
        unbindUpdateService();

        if (networkChangeReceiver != null) {
            // Matches the registration in onCreate; setting the field to null stops a second
            // unregister.
            this.unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }

        // Cancels pending HTTP requests tagged with this activity's simple class name, so
        // callbacks do not arrive after destroy.
        ApiManager.getHttpUtils().cancel(this.getClass().getSimpleName());
        LogUtils.i(logTag, " onDestroy() .....");
        super.onDestroy();
        // Set only after super.onDestroy, and returned by isDestroyed below in place of the
        // platform value.
        destroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        // Stays false until onDestroy completes.
        return destroyed;
    }

    @Override
    public void onBackPressed() {
        LogUtils.println(logTag + "ActivityBase  \u8fd4\u56de\u952e\u2026\u2026");

        // Back presses while finishing are ignored, so a second press cannot run
        // super.onBackPressed again.
        if (this.isFinishing()) {
            return;
        }

        // The listener returns true to consume back; false or no listener falls through to the
        // default behaviour.
        if (onBackPressedListener != null) {
            if (!onBackPressedListener.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    protected OnBackPressedListener onBackPressedListener;

    /**
     * 返回键监听器
     */
    public interface OnBackPressedListener {
        /**
         * Return true when the press was handled and the activity should not go back.
         */
        public boolean onBackPressed();
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.onBackPressedListener = listener;
    }

    /**
     * Yes/no dialog listener: the positive button calls onPositiveButtonClick and any other button
     * onNegativeButtonClick.
     */
    public interface OnDialogClickListener extends DialogInterface.OnClickListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();

        @Override
        default void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onPositiveButtonClick();
            } else {
                onNegativeButtonClick();
            }
        }
    }

    protected void showLoadingDialogWithTitle(String title) {
        // The LoadingDialog is created once and reused; its title is set before it is shown.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.setTitle(title);
        // If already showing, it is dismissed and shown again, so the new title appears right
        // away.
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog.show();
    }

    public void showLoadingDialog() {
        this.showLoadingDialogWithTitle(getString(R.string.loading));
    }

    /**
     * The loading dialog; cancelling it (back key) calls cancelListener.
     */
    public void showProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        // The dialog is reused, so this cancel listener stays on it for later showLoadingDialog
        // calls until another one is set.
        showLoadingDialog();
        loadingDialog.setOnCancelListener(cancelListener);
    }

    protected void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is not showing, so it can be called
        // freely, as onDestroy does.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public <T extends View> T setOnMenuItemLongClickedListener(int menuItemID,
                                                               Class<T> actionViewClass, View.OnLongClickListener listener, View.OnClickListener clickListener) {
        // The menu item must have an action view from the menu XML; otherwise the
        // NullPointerException below is thrown.
        Menu toolbarMenu = toolbar.getMenu();
        MenuItem menuItem = toolbarMenu.findItem(menuItemID);
        View actionView = MenuItemCompat.getActionView(menuItem);
        if (actionView != null) {
            actionView.setOnLongClickListener(listener);
            actionView.setOnClickListener(clickListener);
            // Centred with MATCH_PARENT size so the whole action slot reacts to long and short
            // clicks.
            ActionMenuView.LayoutParams layoutParams = new ActionMenuView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            actionView.setLayoutParams(layoutParams);
            // The margin is set after setLayoutParams, but on the same params object, so it still
            // applies at the next layout.
            layoutParams.rightMargin = (int) DensityUtils.dp2px(12);
            actionView.setPadding((int) DensityUtils.dp2px(12), 0, (int) DensityUtils.dp2px(12), 0);
            actionView.setMinimumHeight((int) DensityUtils.dp2px(48));
            actionView.setMinimumWidth((int) DensityUtils.dp2px(48));
        }

        // A missing action view ends in this exception rather than a null return, so callers get a
        // non-null view.
        if (actionView == null) {
            throw new NullPointerException("\u672a\u627e\u5230menuItemID\u5bf9\u5e94\u7684View,\u8bf7\u67e5\u770b\u662f\u5426\u914d\u7f6e\u4e86actionViewClass\u5c5e\u6027");
        }
        return (T) actionView;
    }

    public void hideSoftKeyboard(Activity activity) {
        // Only acts when a view has focus; its window token is what the input method needs to hide
        // the keyboard.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void toobarRightMenuVisiable(boolean visable) {
        // Text view and container are toggled together; GONE frees their space in the toolbar.
        rightMenuView.setVisibility(visable ? View.VISIBLE : View.GONE);
        findViewById(R.id.toolbarRightMenuContainer).setVisibility(visable ? View.VISIBLE : View.GONE);
    }


    public void setOnRightMenuClickListener(RightMenuClickListener rightMenuClickListener) {
        this.rightMenuClickListener = rightMenuClickListener;

    }

    public void setToolBarRightMenu(boolean visable, String customText, RightMenuClickListener rightMenuClickListener) {
        toobarRightMenuVisiable(visable);
        rightMenuView.setText(customText);
        // A null listener keeps the one set before, so only the text changes.
        if (rightMenuClickListener != null) {
            setOnRightMenuClickListener(rightMenuClickListener);
        }
    }

    public void setToolBarRightMenu(String customText, RightMenuClickListener rightMenuClickListener) {
        setToolBarRightMenu(true, customText, rightMenuClickListener);
    }

    public void setToolBarRightMenuIcon(int drawable, RightMenuClickListener rightMenuClickListener) {
        // Shows the menu as an icon only: the text is cleared and the drawable is sized before
        // being placed on the right.
        rightMenuView.setVisibility(View.VISIBLE);
        findViewById(R.id.toolbarRightMenuContainer).setVisibility(View.VISIBLE);
        rightMenuView.setText("");
        Drawable right = getResources().getDrawable(drawable);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        rightMenuView.setCompoundDrawables(null, null, right, null);
        // Unlike the text overload, this replaces the listener even when it is null.
        setOnRightMenuClickListener(rightMenuClickListener);
    }

    public void setToolBarRightMenu(int xmlMenuId, Toolbar.OnMenuItemClickListener menuClickListener) {
        // Hides the text right menu so only the inflated XML items show.
        findViewById(R.id.toolbarRightMenuContainer).setVisibility(View.GONE);
        // inflateMenu adds to the existing menu, so calling this twice adds the items twice; the
        // listener replaces this activity's onMenuItemClick.
        toolbar.inflateMenu(xmlMenuId);
        this.toolbar.setOnMenuItemClickListener(menuClickListener);
    }


    public void enableToolbarRightMenu(boolean enable) {
        // Guards against calls before onCreate has found the view.
        if (rightMenuView != null) {
            rightMenuView.setEnabled(enable);
        }
    }

    public static LoginUser getCachedLoginUser() {
        LoginUser loginUser = null;
        // The in-memory login user wins; the stored JSON is only read when FragmentBase has none.
        if (FragmentBase.getLoginUser() != null) {
            loginUser = FragmentBase.getLoginUser();
        } else {
            // The JSON in internal storage under "loginUser" is parsed into a LoginUser; if both
            // sources are missing or empty the result is null.
            String json = FileUtils.getStringFromInternalStorage("loginUser");
            if (!StringUtils.isEmpty(json)) {
                loginUser = JSON.parseObject(json, LoginUser.class);
            }
        }

        return loginUser;
    }

    public void setMiddleTitleDrawbleLeft(int icon) {
        // 0 clears the drawable; any other value shows R.drawable.near_loc with 5dp padding,
        // whatever icon was passed.
        if (icon == 0) {
            middleTitleView.setCompoundDrawables(null, null, null, null);
        } else {
            // Sized to its minimum bounds, since setCompoundDrawables does not size the drawable
            // itself.
            Drawable right = getResources().getDrawable(
                    R.drawable.near_loc);
            right.setBounds(0, 0, right.getMinimumWidth(),
                    right.getMinimumHeight());
            middleTitleView.setCompoundDrawables(right, null, null, null);
            middleTitleView.setCompoundDrawablePadding((int) DensityUtils.dp2px(5));
        }
    }
    /***设置是否可以加载更多******/

    public <T> List<T> setRecyclyViewLoadMore(PullToRefreshRecyclerView pullList, List<T> list) {
        // A full page is taken as 10 items: 10 or more items allow loading more, 9 items or a null
        // list disable it.
        boolean canLoadMore = list != null && list.size() >= 10;
        pullList.setCanLoadMore(canLoadMore);

        return list;
    }


    private View preloadingView;

    public void showLoadingView(boolean show) {
        // Looked up once and cached; it stays null if the layout has no such view.
        if (preloadingView == null) {
            preloadingView = findViewById(R.id.flPreloadingView);
        }

        // Makes sure contentContainer exists, because it is hidden or shown together with the
        // preloading view.
        ensureContentContainer();

        // Without a preloading view nothing changes, and the content visibility is left as it is.
        if (preloadingView != null) {
            int visibility = preloadingView.getVisibility();
            if (show) {
                if (visibility != View.VISIBLE) {
                    preloadingView.setVisibility(View.VISIBLE);
                }
                contentContainer.setVisibility(View.GONE);
            } else {
                if (visibility == View.VISIBLE) {
                    preloadingView.setVisibility(View.GONE);
                }
                contentContainer.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 警告视图
     */
    RelativeLayout warningView;

    /**
     * 显示/隐藏警告提示语
     *
     * @param isShow  是否显示
     * @param message 警告提示语
     */
    public void showWarningView(boolean isShow, String message) {
        // 第一次显示，创建警告View
        if (this.warningView == null) {
            // The banner is inflated from its stub on the first call only; later calls reuse
            // warningView.
            ViewStub viewStub = (ViewStub) findViewById(R.id.warningViewStub);
            if (viewStub != null) {
                View inflatedView = viewStub.inflate();
                if (inflatedView != null) {
                    warningView = (RelativeLayout) inflatedView.findViewById(R.id.warningView);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtils.dp2px(48));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    this.warningView.setLayoutParams(layoutParams);

                    TextView tvMessageView = (TextView) warningView.findViewById(R.id.warningMessageView);
                    // The message is only applied when the banner is first inflated; later calls
                    // keep the first text and ignore message.
                    if (!StringUtils.isEmpty(message)) {
                        tvMessageView.setText(message);
                    }

                    // The banner click goes to onClick, which opens the system settings.
                    this.warningView.setOnClickListener(this);


                } else {
                    // If the stub or its inflated view is missing, the call returns and the banner
                    // stays uncreated.
                    return;
                }
            } else {
                return;
            }
        }

        if (isShow) {
            LogUtils.e(logTag, "\u663e\u793a\u8b66\u544a\u89c6\u56fe\u2026\u2026 " + (this.warningView.getVisibility() == View.GONE));
            // Translation is reset to 0 first because hiding slides the banner up; without the
            // reset a banner shown again would stay off screen.
            if (warningView.getVisibility() != View.VISIBLE) {
                ViewCompat.setTranslationY(this.warningView, 0);
                this.warningView.setVisibility(View.VISIBLE);
            }
        } else {
            LogUtils.e(logTag, "\u9690\u85cf\u8b66\u544a\u89c6\u56fe\u2026\u2026 " + (this.warningView.getVisibility() == View.GONE));
            // Hiding slides the banner up 70dp over 500ms; ActivityFadeOutListener is told when
            // the animation ends.
            if (this.warningView.getVisibility() != View.GONE) {
                ViewCompat.setTranslationY(this.warningView, 0);
                ViewCompat.animate(this.warningView)
                        .translationY(-DensityUtils.dp2px(70)).setDuration(500)
                        .setListener(new ActivityFadeOutListener(this))
                        .start();
            }
        }
    }

    protected void startActivityByClass(Class<? extends Activity> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    private GreenDialog tipDialog;

    public GreenDialog showTipDialog(String message) {
        // tipDialog is shared with showConfirmDialog: whichever runs first builds it, so later
        // calls to the other reuse that dialog, its buttons and cancelable setting, and only the
        // content changes.
        if (tipDialog == null) {
            GreenDialog.Builder builder = new GreenDialog.Builder(this).cancelable(true);
            tipDialog = builder.create();
        }
        tipDialog.setContent(message);
        // A dialog already showing is not shown again; its content is updated in place.
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
        return tipDialog;
    }

    private GreenDialog yesNoDialog;

    public GreenDialog showYesNoDialog(String message, DialogInterface.OnClickListener onClickListener) {
        return showYesNoDialog(getString(R.string.sure), getString(R.string.cancel), message, onClickListener);
    }

    public GreenDialog showYesNoDialog(String positiveText, String negativeText, String message, DialogInterface.OnClickListener onClickListener) {
        // Button texts are fixed by the first call. Later calls change the message and listener.
        if (yesNoDialog == null) {
            // Not cancelable, so the user must press a button; the listener is also set again
            // below on every call.
            GreenDialog.Builder builder = new GreenDialog.Builder(this).cancelable(false).setPositiveButton(positiveText)
                    .setNegativeButton(negativeText).onClickListener(onClickListener);
            yesNoDialog = builder.create();
        }
        yesNoDialog.setContent(message);
        // Each call replaces the listener, so the latest caller gets the button clicks.
        yesNoDialog.setOnClickListener(onClickListener);
        if (!yesNoDialog.isShowing()) {
            yesNoDialog.show();
        }
        return yesNoDialog;
    }

    public GreenDialog showConfirmDialog(String message, String positiveText, DialogInterface.OnClickListener onClickListener) {
        // The positive text, listener and non-cancelable setting only apply when this call creates
        // tipDialog; if showTipDialog built it first, they are not applied.
        if (tipDialog == null) {
            GreenDialog.Builder builder = new GreenDialog.Builder(this).setPositiveButton(positiveText)
                    .onClickListener(onClickListener).cancelable(false);
            tipDialog = builder.create();
        }
        tipDialog.setContent(message);
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
        return tipDialog;
    }

    /**
     * Lets a subclass run AppCompatActivity.onResume without the base toolbar and
     * OnlineConfigUpdater steps in onResume.
     */
    protected void callSuperOnResume(){
        super.onResume();
    }
}
