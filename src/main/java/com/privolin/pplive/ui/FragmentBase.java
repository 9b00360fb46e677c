/*
 * Base class for screens hosted inside an ActivityBase. onActivityCreated stores the host and
 * builds a fresh ToolbarConfig, subclasses adjust that config, and onResume or showFragment pushes
 * it onto the host's shared toolbar through setToolbar. Fragments are added, shown, hidden and
 * removed in the host's fragment manager, while previousFragment and nextFragment links let a back
 * press walk the chain backwards. Static state shared by all instances holds the logged-in user,
 * mirrored to internal storage, and a list of live fragments. Loading, tip and confirm dialogs are
 * reused per fragment, and network callbacks are forwarded to the host activity.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.api.ApiClient;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.util.DensityUtils;
import com.privolin.pplive.util.FileUtils;
import com.privolin.pplive.util.FinalDbUtils;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.wigdet.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类
 */

public abstract class FragmentBase extends Fragment implements Handler.Callback, Toolbar.OnMenuItemClickListener, View.OnClickListener, ApiManager.ResponseCallback,
                        ApiClient.RequestListener, ActivityBase.OnBackPressedListener, ActivityResultCallback {
    /**
     * Shared by every FragmentBase instance; filled lazily from the internal-storage cache by
     * onActivityCreated and onResume, and written back to storage only by saveLoginUser.
     */
    public static LoginUser currentLoginUser;
    /**
     * Static, so it holds live fragments of every subclass across all host activities; each
     * constructor call inserts one entry and each onDestroy removes one.
     */
    protected static ArrayList<FragmentBase> fragmentStack = new ArrayList<>();
    /**
     * Copied from hostActivity.toolbar in onResume, and only while the fragment is visible; until
     * then it is null and setToolbar returns without doing anything.
     */
    public Toolbar toolbar;
    /**
     * Recreated with default values on every onActivityCreated and set to null in onDestroy;
     * subclasses edit its fields, then setToolbar applies them.
     */
    public ToolbarConfig toolbarConfig;   // 顶部导航栏配置

    /**
     * Two-way links kept by setFragmentNext and setFragmentPrevious; onBackPressed shows
     * previousFragment, and onDestroy clears both links.
     */
    public FragmentBase nextFragment;
    public FragmentBase previousFragment;
    public View rootView;

    protected String fragmentKind = "coupon";
    private AlertDialog tipDialog;
    private AlertDialog confirmDialog;

    /**
     * Stays -1 until startFragmentForResult stores the caller's code.
     */
    private int requestCode = -1;
    private int reserved = 0;    // 预留字段
    private ActivityResultCallback resultCallback;

    /** Handler的回调 */
    Handler.Callback handlerCallback = new FragmentHandlerCallback(this);
    /** handler对象 */
    private Handler handler = new Handler(handlerCallback);
    /**
     * Set by casting getActivity() in onActivityCreated, so the host must be an ActivityBase or
     * that cast throws ClassCastException; after onDestroy sets it to null, the navigation and
     * keyboard helpers return early.
     */
    public ActivityBase hostActivity;
    /**
     * Created lazily by the show methods and then reused, so its key listener and start time
     * always come from the most recent show call.
     */
    LoadingDialog loadingDialog;          // 加载动画对话框

    /**
     * Prefixes the lifecycle log lines in this class.
     */
    public String simpleClassName = getClass().getSimpleName();
    String logTag = getClass().getSimpleName();

    public FragmentBase() {
        // Every instance is put at index 0, so the newest fragment comes first. onDestroy removes
        // the entry again.
        fragmentStack.add(0, this);
    }

    /**
     * Only logs; subclasses build the layout themselves, since the plain Fragment implementation
     * returns null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.println(simpleClassName + "  onCreateView()....");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** 保存当前的用户信息 */
    public static void saveLoginUser() {
        // Writes two entries: the whole user as JSON under "loginUser", which getCachedLoginUser
        // reads back, and the raw token under "tokenID". The nested User also goes to the database
        // when present. Nothing is written while currentLoginUser is null.
        if (currentLoginUser != null) {
            FileUtils.saveFileToInternalStorage("loginUser", JSON.toJSONString(currentLoginUser));
            FileUtils.saveFileToInternalStorage("tokenID", currentLoginUser.getTokenID());
            LogUtils.println("保存当前用户信息： " + currentLoginUser);
            LogUtils.e("tokenID", "登录后已缓存 tokenID");
            if (currentLoginUser.getUser() != null) {
                FinalDbUtils.save(currentLoginUser.getUser());       // 保存用户信息到数据库
            }
        }
    }

    /** 从缓存中获取登录用户的信息 */
    public static LoginUser getCachedLoginUser() {
        LoginUser loginUser = null;
        String userString = FileUtils.getStringFromInternalStorage("loginUser");
        // An empty or missing entry skips parsing and the method returns null.
        if (!StringUtils.isEmpty(userString)) {
            try {
                loginUser = JSON.parseObject(userString, LoginUser.class);
            } catch (Exception e) {
                // A malformed cache entry is reported with its message only and the method still
                // returns null, so callers see it as no login.
                CrashReporter.postCatchedException(new Throwable(e.getMessage()));
            }
        }
        return loginUser;
    }

    /** 删除缓存的用户信息 */
    public static void deleteCachedLoginUser() {
        // Removes only the "loginUser" entry; the in-memory currentLoginUser is not touched here.
        FileUtils.deleteFileFromInternalStorage("loginUser");
    }

    /**
     * 直接调用父类的onActivityCreated
     * @param savedInstanceState
     */
    protected void callActivityCreated(@Nullable Bundle savedInstanceState) {
        // Lets a subclass skip this class's onActivityCreated body. hostActivity and toolbarConfig
        // then stay null, so onResume skips the toolbar and setToolbar returns early.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getLoginUser keeps a user already in memory and otherwise parses the cached one, so a
        // new process picks up the last saved login.
        currentLoginUser = getLoginUser();

        hostActivity = ((ActivityBase)getActivity());
        // A new config with default values replaces any earlier one, so a subclass overriding this
        // method must change fields only after calling super.
        toolbarConfig = new ToolbarConfig();
        LogUtils.println(simpleClassName + "  onActivityCreated()....");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cache is read again only while no user is held in memory; a user already loaded is
        // never reloaded here.
        if (currentLoginUser == null) {
            currentLoginUser = getCachedLoginUser();
        }
        LogUtils.i("toolbar", simpleClassName + "  onResume()... isHidden() = " + isHidden() + "  " + toolbarConfig);
        // Hidden fragments leave the shared toolbar alone, since addFragment keeps several
        // fragments attached to one host. The divider and custom-view flags are forced on every
        // resume, overriding the subclass's values, before the whole config is applied.
        if (!isHidden() && toolbarConfig != null) {
            toolbar = hostActivity.toolbar;
            toolbarConfig.dividerVisible = true;
            toolbarConfig.customMiddleViewVisible = false;
            setToolbar();
        }
    }

    protected void callResume() {
        // Like callActivityCreated, this goes straight to Fragment.onResume and skips the user
        // reload and the toolbar setup.
        super.onResume();
    }

    /**
     * Applies each field of toolbarConfig to the host's toolbar views and makes this fragment the
     * receiver of back presses, toolbar clicks and menu item clicks. It runs on resume, from
     * setMiddleTitle and for the target of showFragment, because hide and show transactions do not
     * trigger onResume.
     */
    public void setToolbar() {
        LogUtils.i("toolbar", simpleClassName + " setToolbar    " + toolbarConfig);
        if (toolbarConfig == null || toolbar == null || hostActivity == null) {
            return;
        }

        // From here on, the host's back presses go to this fragment's onBackPressed until another
        // fragment registers.
        hostActivity.setOnBackPressedListener(this);
        // 设置顶部导航栏的可见性
        toolbar.setVisibility(toolbarConfig.toolbarVisibility);
        //设置返回按钮的可见性
        hostActivity.setToolbarNavifationVisible(toolbarConfig.navigationVisible);
        hostActivity.setToolbarBackground(toolbarConfig.backgroundColor);
        // The icon is set only when navigation is visible; the navigation text below is sent in
        // both cases.
        if (toolbarConfig.navigationVisible) {
            hostActivity.setToolbarNavifation(toolbarConfig.navigationIcon, toolbarConfig.navigationText);
        }

        // 设置返回按钮的文字提示
        if (StringUtils.isEmpty(toolbarConfig.title)) {
            // A null title becomes "" so the trim below cannot throw; for example null gives "",
            // and "  Home " is trimmed to "Home".
            toolbarConfig.title = "";
        }
        hostActivity.setToolbarNavifation(toolbarConfig.navigationText);

        // 设置中部标题栏的可见性
        toolbarConfig.title = toolbarConfig.title.trim();
        hostActivity.setMiddleTileColor(toolbarConfig.middleTitleColor);
        if (toolbarConfig.middleTitleVisible) {
            // A visible title gets 60dp margins on both sides; the right margin drops to 0 further
            // down when a menu is enabled.
            setToolbarMiddleViewRightMargin(hostActivity.middleTitleContainer, 60);
            hostActivity.setToolbarMiddleTittleVisibility(View.VISIBLE);
            hostActivity.setToolbarMiddleTitle(toolbarConfig.title); // 设置标题
            hostActivity.middleTitleContainer.setVisibility(View.VISIBLE);
        } else {
            hostActivity.setToolbarMiddleTittleVisibility(View.GONE);
            hostActivity.middleTitleContainer.setVisibility(View.GONE);
        }

        // 如果标题的图标为0，则表示没有图标
        if (toolbarConfig.titleIcon == 0) {
            // titleIcon works only as a switch: any non-zero value shows the same near_loc
            // drawable to the left of the title.
            hostActivity.middleTitleView.setCompoundDrawables(null, null, null, null);
        } else {
            if (StringUtils.isEmpty(toolbarConfig.title)) {
                toolbarConfig.title = "";
            }
            hostActivity.setToolbarMiddleTitle(toolbarConfig.title);
            Drawable drawable = getResources().getDrawable(R.drawable.near_loc);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hostActivity.middleTitleView.setCompoundDrawables(drawable, null, null, null);
        }

        // 如果自定义中部有View， 则更具设置的自定义View设置要显示的View可见性
        if (toolbarConfig.customMiddleViewVisible) {
            hostActivity.setCustomToolbarMiddleViewVisibility(View.VISIBLE);
            hostActivity.setCustomToolbarMiddleView(toolbarConfig.customMiddleView);
        } else {
            hostActivity.setCustomToolbarMiddleViewVisibility(View.GONE);
        }

        // 设置顶部菜单的菜单项
        toolbar.getMenu().clear();
        // The menu is cleared on every call so items inflated for the previously shown fragment do
        // not remain; it is inflated only when menuEnabled is true and menuResId is non-zero.
        if (toolbarConfig.menuEnabled && toolbarConfig.menuResId != 0) {
            toolbar.inflateMenu(toolbarConfig.menuResId);
        }

        hostActivity.rightMenuView.setMinWidth((int)DensityUtils.dp2px(60));

        // 设置右边文字选项的可见性
        if (toolbarConfig.rightMenuVisible) {
            hostActivity.setToolBarRightMenu(true, toolbarConfig.rightMenuText, null);
        } else {
            // A hidden right option is given three spaces as its text.
            hostActivity.setToolBarRightMenu(false, "   ", null);
        }
        // 设置"右边"文字选项的背景
        if (toolbarConfig.rightMenuBackground != 0) {
            // Zero means no background resource, so the view gets the transparent color instead.
            hostActivity.rightMenuView.setBackgroundResource(toolbarConfig.rightMenuBackground);
        }else {
            hostActivity.rightMenuView.setBackgroundResource(R.color.transparent);
        }

        if (toolbarConfig.rightMenuBackground == 0) {
            hostActivity.rightMenuView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);  // 设置文字的对齐方式
        }else {
            hostActivity.rightMenuView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);  // 设置文字的对齐方式
        }

        // 设置右侧"更多"选项显示的文字
        hostActivity.rightMenuView.setText(toolbarConfig.rightMenuText);
        if (toolbarConfig.dividerVisible) {
            hostActivity.setToolbarDividerVisibility(true);
        } else {
            hostActivity.setToolbarDividerVisibility(false);
        }

        // An enabled menu wins over the right text option: the text view is hidden even when
        // rightMenuVisible is true, and the title container loses its right margin.
        if (toolbarConfig.menuEnabled) {  // 配置了菜单时隐藏右侧文字选项
            hostActivity.rightMenuView.setVisibility(View.GONE);
            setToolbarMiddleViewRightMargin(hostActivity.middleTitleContainer,0);
        }
        // These views are shared by every fragment of the host, so each call points them at this
        // fragment. onClick here reacts only to the navigation id, so subclasses handle the right
        // text and title clicks.
        hostActivity.navigationView.setOnClickListener(this);
        hostActivity.rightMenuView.setOnClickListener(this);
        hostActivity.middleTitleView.setOnClickListener(this);

        toolbar.setOnMenuItemClickListener(this);
    }


    /**
     * 设置中间容器的右侧边距
     * @param view
     * @param rightMargin
     */
    public static void setToolbarMiddleViewRightMargin(View view, int rightMargin) {
        // Replaces the layout params with new RelativeLayout params, which drops any earlier rules
        // on the view. The left margin is always 60dp and the right one is the given dp value: 60
        // gives equal margins, and 0 stretches the area to the right edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = (int) DensityUtils.dp2px(60);
        params.rightMargin = (int)DensityUtils.dp2px(rightMargin);
        view.setLayoutParams(params);
        view.requestLayout();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels by this fragment's simple class name, the same name addFragment uses as the
        // transaction tag.
        ApiManager.getHttpUtils().cancel(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the fragment pauses, based on the host's currently
        // focused view.
        hideSoftKeyboard();

        LogUtils.println(simpleClassName + "  onPause()...");
    }

    @Override
    public void onDestroy() {
        // All three dialogs are dismissed before the fragment goes away, because they were built
        // on this fragment's context.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // Along with leaving the static list, the fragment drops its links and host. After this
        // toolbarConfig is null, so setToolbar and setMiddleTitle return early if they are called
        // on it.
        fragmentStack.remove(this);
        nextFragment = null;
        previousFragment = null;
        toolbarConfig = null;
        hostActivity = null;
        super.onDestroy();

        LogUtils.println(simpleClassName + "  onDestroy()");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks the message as not handled; subclasses override this to react to
        // messages.
        return false;
    }

    /**
     * Set each time a loading dialog is shown; dismissLoadingDialog measures its 400 ms minimum
     * display time from this value.
     */
    long loadingStartTime;

    /**
     * 显示加载动画
     * @param hintText
     */
    protected void showLoadingDialog2(String hintText) {
        // One dialog is reused; if it is already showing it is dismissed and shown again, which
        // also restarts the display timer.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }

        loadingDialog.setTitle(hintText);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog.setCanceledOnTouchOutside(false);       // 点击加载动画以外的区域不会取消
        // Clearing the key listener drops any DialogKeyBlocker left by showBlockingLoadingDialog.
        loadingDialog.setOnKeyListener(null);
        loadingStartTime = System.currentTimeMillis();
        loadingDialog.show();
    }

    /**
     * 显示默认的加载对话框
     */
    public void showDefaultLoading() {
        // getString throws IllegalStateException when the fragment is not attached; that failure,
        // or any other from building the dialog, is only logged and no dialog appears.
        try {
            showLoadingDialog2(getString(R.string.loading));
        } catch (Exception e) {
            LogUtils.e(simpleClassName, "显示对话框错误： " + e.getMessage());
        }
    }

    /**
     * 显示默认的加载对话框, 与 ActivityBase.showLoadingDialog() 相同
     */
    public void showLoadingDialog() {
        showDefaultLoading();
    }

    /**
     * 显示可被阻塞的加载动画
     * @param isCancelAble true: 不拦截按键事件， false：由DialogKeyBlocker处理按键事件
     */
    protected void showBlockingLoadingDialog(boolean isCancelAble) {
        // Works like showLoadingDialog2 but leaves the title unchanged; with isCancelAble false,
        // key events go to a DialogKeyBlocker that holds this fragment.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }

        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        if (!isCancelAble) {
            loadingDialog.setOnKeyListener(new DialogKeyBlocker(this));
        } else {
            loadingDialog.setOnKeyListener(null);
        }
        loadingStartTime = System.currentTimeMillis();
        loadingDialog.show();
    }

    /**
     * 关闭加载动画
     */
    protected void dismissLoadingDialog() {
        // Keeps the dialog up for at least 400 ms. If it was shown 150 ms ago, message 0 is posted
        // to handler, which is built on handlerCallback, with a 250 ms delay instead of closing
        // now. At 400 ms or more it closes at once. Nothing happens when no dialog is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - loadingStartTime < 400) {
                handler.sendEmptyMessageDelayed(0, 400 - (currentTime - loadingStartTime));       // 显示不足400ms时延迟关闭
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    //======================================================
    // OnBackPressedListener 接口的实现    回退键事件
    //======================================================
    @Override
    public boolean onBackPressed() {
        // Returns true after showing previousFragment with the backward animation, and false when
        // there is none, leaving the press to the host. showFragment only hides the current
        // fragment; it does not remove it.
        boolean result = true;
        if (previousFragment != null) {
            showFragment(previousFragment, true);
        } else {
            result = false;
        }
        return result;
    }

    //=================================
    // 回退按钮和更多按钮的监听器
    //=================================
    @Override
    public void onClick(View v) {
        // View.NO_ID (-1) is accepted as well as the navigation id; the click is passed to the
        // activity's own back-press handling, just as a hardware back key would be.
        if (v.getId() == -1 || v.getId() == R.id.toolbarNavigation) {
            if (getActivity() != null) {
                getActivity().onBackPressed();          // 模拟实体键的回退按钮
            }
            hideSoftKeyboard();
        }
    }

    //=================================
    //   菜单项     更多按钮的监听器
    //=================================
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false so menu clicks are not consumed unless a subclass overrides this.
        return false;
    }

    /**
     * 为按钮设置短按和长按事件
     * @param menuItemId
     *  @param clazz
     *            参数类型
     * @param onLongClickListener
     * @param <T>
     * @return
     */
    public<T extends View> T setOnMenuItemLongClickedListener(int menuItemId,
                                                              Class<T> clazz, View.OnLongClickListener onLongClickListener, View.OnClickListener onClickListener) {
        // Needs the toolbar menu to be inflated already, with the item declaring an action view;
        // the listeners are set on that action view, not on the MenuItem.
        View actionView = MenuItemCompat.getActionView(toolbar.getMenu()
                .findItem(menuItemId));
        if (actionView != null) {
            actionView.setOnLongClickListener(onLongClickListener);
            actionView.setOnClickListener(onClickListener);
            // Each action view is stretched to the bar, centered, padded 12dp on each side and
            // made at least 48dp in both directions.
            ActionMenuView.LayoutParams params = new ActionMenuView.LayoutParams(ActionMenuView.LayoutParams.MATCH_PARENT, ActionMenuView.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            actionView.setLayoutParams(params);
            params.rightMargin = (int) DensityUtils.dp2px(12);
            actionView.setPadding((int) DensityUtils.dp2px(12), 0, (int) DensityUtils.dp2px(12), 0);
            actionView.setMinimumHeight((int)DensityUtils.dp2px(48));
            actionView.setMinimumWidth((int)DensityUtils.dp2px(48));
        }

        // A missing action view fails at once with a message instead of returning null. The cast
        // below is unchecked, so a clazz that does not match the view's real type shows up as a
        // ClassCastException at the caller.
        if (actionView == null) {
            throw new NullPointerException("未找到menuItemID对应的View,请查看是否配置了actionViewClass属性");
        }
        return (T) actionView;
    }


    public void hideSoftKeyboard() {
        if (hostActivity == null)
            return;

        // Both keyboard helpers act on the host's focused view and do nothing when no view has
        // focus or the host is gone.
        View focusView = hostActivity.getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = ((InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 2);
        }
    }

    public void showSoftKeyboard() {
        if (hostActivity == null)
            return;

        View focusView = hostActivity.getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = ((InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.showSoftInput(focusView, 2);
        }
    }


    /**
     * 顶部导航栏的类
     */
    public class ToolbarConfig {
        /**
         * Inner, not static, so instances are created from a FragmentBase. Fields the constructor
         * leaves unset keep Java defaults: title and rightMenuText null, menuResId and titleIcon
         * 0, menuEnabled false.
         */
        public int toolbarVisibility;
        public boolean navigationVisible;
        public int navigationIcon;
        /**
         * Zero means no icon; any other value selects the fixed near_loc drawable in setToolbar.
         */
        public int titleIcon;
        public String navigationText;
        public String title;
        public boolean middleTitleVisible;
        /**
         * Holds an ARGB color, unlike backgroundColor, which holds a color resource id.
         */
        public int middleTitleColor;
        public boolean dividerVisible;
        public boolean rightMenuVisible;
        public boolean customMiddleViewVisible;
        public int rightMenuBackground;
        public String rightMenuText;
        /**
         * A color resource id, R.color.toolbarColor by default, passed to the host's
         * setToolbarBackground.
         */
        public int backgroundColor;
        public View customMiddleView;

        /**
         * Inflated only while menuEnabled is also true; enabling the menu hides the right text
         * option.
         */
        public int menuResId;
        public boolean menuEnabled;

        public ToolbarConfig() {
            toolbarVisibility = View.VISIBLE;   // 顶部导航栏可见
            navigationVisible = true;           // 返回按钮可见
            navigationIcon = R.drawable.return_btn;
            navigationText = "";
            middleTitleVisible = true;          // 中部标题可见
            middleTitleColor = Color.WHITE;
            customMiddleViewVisible = false;    // 自定义中部View不可见
            dividerVisible = false;             // 分隔线不可见
            rightMenuVisible = false;
            rightMenuBackground = 0;
            backgroundColor = R.color.toolbarColor;
        }

        @Override
        public String toString() {
            // Uses Object's default, so logs show only the class name and hash code, not the field
            // values.
            return super.toString();
        }
    }

    /**
     * 获取当前登录用户的信息
     * @return  当前的用户信息
     */
    public static LoginUser getLoginUser() {
        // Does not store the cached user in currentLoginUser, so while that field is null each
        // call reads and parses the cache again.
        if (currentLoginUser == null) {
            return  getCachedLoginUser();
        } else {
            return currentLoginUser;
        }
    }

    //==========================================
    //               Fragment操作
    //==========================================

    /**
     * 添加fragment
     * @param layoutId 填充fragment的布局Id
     * @param fragment 要添加的fragment
     */
    public void addFragment(int layoutId, FragmentBase fragment) {
        // Each visible fragment of the host is hidden first, each in its own transaction with the
        // forward animation. Then the new one is added with the same animation and tagged with its
        // simple class name.
        hideSoftKeyboard();
        if (hostActivity != null) {
            FragmentManager fm = hostActivity.getSupportFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment frg : fragments) {
                    if (frg != null && !frg.isHidden()) {
                        hideFragment(frg, false);
                    }
                }
            }
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.open_right_in, R.anim.close_left_out);
            ft.add(layoutId, fragment, fragment.getClass().getSimpleName());
            // Back presses and toolbar clicks are redirected to the new fragment right away. Its
            // toolbar is applied later by its own onResume, because its toolbar field is null
            // until then.
            hostActivity.setOnBackPressedListener(fragment);
            if (hostActivity.navigationView != null) {
                hostActivity.navigationView.setOnClickListener(fragment);
            }
            if (hostActivity.rightMenuView != null) {
                hostActivity.rightMenuView.setOnClickListener(fragment);
            }
            // commitAllowingStateLoss lets the transaction run even after the host saved its
            // state, and that change is lost if the activity is restored.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 显示fragment
     * @param target   要显示的fragment
     * @param backward true: 后退  false: 前进
     */
    public void showFragment(FragmentBase target, boolean backward) {
        // Unlike addFragment, this shows an existing target instead of adding a new one. backward
        // selects the left-in and right-out animations used when going back.
        hideSoftKeyboard();
        if (hostActivity != null && target != null) {
            LogUtils.println(simpleClassName + "  showFragment  .... " + target.getClass().getName());
            FragmentManager fm = hostActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            List<Fragment> fragments = fm.getFragments();
            for (Fragment frg : fragments) {
                if (frg != null && !frg.isHidden()) {
                    hideFragment(frg, backward);
                }
            }
            if(backward) {
                ft.setCustomAnimations(R.anim.open_left_in, R.anim.close_right_out);
            } else {
                ft.setCustomAnimations(R.anim.open_right_in, R.anim.close_left_out);
            }
            // The hide transactions were committed before this one, so the target ends up visible
            // even if it was one of the fragments just hidden.
            ft.show(target);
            ft.commitAllowingStateLoss();
            hostActivity.setOnBackPressedListener(target);
            hostActivity.navigationView.setOnClickListener(target);
            hostActivity.rightMenuView.setOnClickListener(target);
            // Called directly because show does not trigger onResume; the target uses the toolbar
            // reference it stored on its last visible resume.
            target.setToolbar();
        } else {
            LogUtils.println(simpleClassName + "  showFragment  .... " + (target == null ? null : target.getClass().getName()));
        }
    }

    /**
     * 隐藏fragment
     * @param target  要隐藏的fragment
     * @param backward  true: 后退  false: 前进
     */
    public void hideFragment(Fragment target, boolean backward) {
        // Skips fragments that are already hidden and does nothing once the host is gone.
        if (target.isHidden() || hostActivity == null) {
            return;
        }
        FragmentManager fm = hostActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if(backward) {
            ft.setCustomAnimations(R.anim.open_left_in, R.anim.close_right_out);
        } else {
            ft.setCustomAnimations(R.anim.open_right_in, R.anim.close_left_out);
        }
        ft.hide(target);
        ft.commitAllowingStateLoss();
    }

    /**
     * 移除fragment
     * @param target 要移除的fragment
     */
    public void removeFragment(Fragment target) {
        // The entry in fragmentStack is removed only when the removed fragment's onDestroy runs,
        // not here.
        if (hostActivity != null ) {
            FragmentManager fm = hostActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.open_right_in, R.anim.close_left_out);
            ft.remove(target);
            ft.commitAllowingStateLoss();
        }
    }

    public void removeFragmentWithNoAnim(Fragment target) {
        if(hostActivity != null ) {
            FragmentManager fm = hostActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(target);
            ft.commitAllowingStateLoss();
        }
    }

    //=========================================
    //      更新用户信息
    //=========================================

    /**
     * 更新用户单个字段信息
     */
    public void updateUserInfo(Fragment frg, int type, String data, int requestCode) {
        // Starts ActivityUpdateUserInfo from frg, so the result comes back to frg's
        // onActivityResult under requestCode.
        Intent intent = new Intent(frg.getActivity(), ActivityUpdateUserInfo.class);
        if (data == null) {
            data = "";
        }
        // A placeholder text counts as no data and is sent as "", like the overload below.
        boolean isPlaceholder = data.equals(frg.getString(R.string.unselected))
                || data.equals(frg.getString(R.string.no_input))
                || data.equals(frg.getString(R.string.no_sinature));
        intent.putExtra(ActivityUpdateUserInfo.EXTRA_KEY, isPlaceholder ? "" : data);
        intent.putExtra(ActivityUpdateUserInfo.EXTRA_TYPE, type);
        frg.startActivityForResult(intent, requestCode);
    }

    /**
     * 更新用户信息，同时携带用户对象
     */
    public void updateUserInfo(Fragment frg, int type, String data, User user, int requestCode) {
        Intent intent = new Intent(frg.getActivity(), ActivityUpdateUserInfo.class);
        // Follows the same rule as the other overload: null or one of the three placeholder
        // strings is sent as "". The User object is added as an extra as well.
        boolean isDataUseful = data == null
                || data.equals(frg.getString(R.string.unselected))
                || data.equals(frg.getString(R.string.no_input))
                || data.equals(frg.getString(R.string.no_sinature)) ? false : true;
        if (!isDataUseful) {
            data = "";
        }
        intent.putExtra(ActivityUpdateUserInfo.EXTRA_KEY, data);
        intent.putExtra(ActivityUpdateUserInfo.EXTRA_TYPE, type);
        intent.putExtra(ActivityUpdateUserInfo.EXTRA_USER, user);
        frg.startActivityForResult(intent, requestCode);
    }


    // 设置Toolbar中部的标题
    public void setMiddleTitle(String title) {
        // Switches the toolbar to a plain title: back button visible, no custom middle view, no
        // right text and no menu, then applies the whole config again. Hidden fragments and
        // destroyed ones, whose config is null, are left alone.
        if (isHidden() || toolbarConfig == null) {
            return;
        }
        toolbarConfig.navigationVisible = true;         // 返回按钮可见
        toolbarConfig.customMiddleViewVisible = true;
        toolbarConfig.customMiddleViewVisible = false;  // 自定义中部View不可见
        toolbarConfig.rightMenuVisible = false;         // 右侧选项卡不可见
        toolbarConfig.menuEnabled = false;             // 右侧菜单项不可见
        toolbarConfig.title = title;
        setToolbar();
    }

    /**
     * 添加fragment
     * @param layoutId 填充fragment的布局Id
     * @param fragment 要添加的fragment
     */
    public void addFragmentNext(int layoutId, FragmentBase fragment) {
        // Linking first makes this fragment the new one's previousFragment, so a back press there
        // shows this fragment again.
        setFragmentNext(fragment);
        addFragment(layoutId, fragment);
    }

    //========================================
    //            对话框
    //========================================

    /**
     * 显示提示文字的对话框
     * @param tipText
     * @return
     */
    public AlertDialog showTipDialog(String tipText) {
        // One cancelable tip dialog per fragment, created on first use; later calls only replace
        // the message and show the dialog if it is not already visible.
        if (tipDialog == null) {
            tipDialog = new AlertDialog.Builder(getContext()).
                    setCancelable(true).create();
        }
        tipDialog.setMessage(tipText);
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
        return tipDialog;
    }

    /**
     * 显示提示文字的对话框
     * @param strID
     * @return
     */
    public AlertDialog showTipDialog(int strID) {
        AlertDialog dialog = showTipDialog(getString(strID));
        return dialog;
    }

    /**
     * 显示提示确定的对话框
     * @param message  对话框显示的信息
     * @param buttonText  确认按钮的提示文字
     * @param listener
     * @return
     */
    public AlertDialog showConfirmDialog(String message, String buttonText, DialogInterface.OnClickListener listener) {
        // Created once, so the button text and listener from the first call stay in place and
        // later calls only change the message. It is not cancelable, so the back key does not
        // close it.
        if (confirmDialog == null) {
            confirmDialog = new AlertDialog.Builder(getContext()).setPositiveButton(buttonText, listener).setCancelable(false).create();
        }
        confirmDialog.setMessage(message);
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
        return confirmDialog;
    }

    /**
     * 显示提示确定的对话框
     * @param messageID 要显示的信息Id
     * @param buttonID 确定按钮文字的Id
     * @param listener  监听器
     * @return 创建的AlertDialog
     */
    public AlertDialog showConfirmDialog(int messageID, int buttonID, DialogInterface.OnClickListener listener) {
        // Resolves both ids with getString, which throws IllegalStateException if the fragment is
        // not attached.
        return showConfirmDialog(getString(messageID), getString(buttonID), listener);
    }

    //===================================================================================
    //               fragment之间带返回值的跳转
    //===================================================================================
    /**
     * 设置结果回调
     * @param callback
     */
    public void setOnResultCallback(ActivityResultCallback callback) {
        resultCallback = callback;
    }

    /**
     * 跳转到某个Fragment带有返回值的方法
     * @param requestCode 请求码
     * @param targetID   存放目标Fragment的布局ID
     * @param fragment   目标Fragment
     */
    public void startFragmentForResult(int requestCode, int targetID, FragmentBase fragment) {
        // The callback and code are stored even when the context is not an ActivityBase; in that
        // case nothing is linked or added. With requestCode 5, requestCode becomes 5, the two
        // fragments are linked, and the target is added.
        setOnResultCallback(this);
        this.requestCode = requestCode;
        if (getContext() instanceof ActivityBase) {      // 判断是否是ActivityBase的子类
            setFragmentNext(fragment);                   // 存储下一个的fragment
            addFragment(targetID, fragment);
        }
    }

    /**
     * 接收跳转到其他fragment返回的结果
     * @param requestcode   请求码
     * @param locationCode 哪个结果码
     * @param data  存放数据的Bundle
     */
    @Override
    public void onResult(int requestcode, int locationCode, Bundle data) {
    }

    //=========================================================================
    //      Fragment之间的关联
    //=========================================================================

    /**
     * 设置下个fragment
     * @param fragment   下一个fragment
     */
    public void setFragmentNext(FragmentBase fragment) {
        // Two-way link: A.setFragmentNext(B) sets A.nextFragment to B and B.previousFragment to A.
        // A null argument clears only this side.
        nextFragment = fragment;
        if (fragment != null) {
            fragment.previousFragment = this;
        }
    }

    /**
     * 设置上个fragment
     * @param fragment  上一个fragment
     */
    public void setFragmentPrevious(FragmentBase fragment) {
        // Mirror of setFragmentNext: B.setFragmentPrevious(A) produces the same two links.
        previousFragment = fragment;
        if (fragment != null) {
            fragment.nextFragment = this;
        }
    }

    /**
     * 获取上一个fragment
     * @return
     */
    public FragmentBase getFragmentPrevious() {
        return previousFragment;
    }

    /**
     * 跳到系统主页面
     */
    void goHome() {
        // Opens the home screen through the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK because it is not an Activity; nothing happens if
        // Application.instance is null.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Application.instance != null) {
            Application.instance.getApplicationContext().startActivity(home);
        }
    }

    //========================================================
    //                 网络请求的响应
    //========================================================
    /**
     * 网络请求的响应，需要处理时转交给宿主ActivityBase
     *
     * @param requestTag    在发送网络请求时传入的参数
     * @param result  响应的结果
     */
    @Override
    @CallSuper
    public void onNetworkResponse(int requestTag, NetworkResult result) {
        // The int tag path passes "" as compatCode. The result is forwarded only when
        // shouldHandleResponse agrees and the fragment is still attached to an ActivityBase;
        // overrides must call super to keep this forwarding.
        if (shouldHandleResponse(requestTag, "", result.getCode(), result.getMsg())) {
            if (getActivity() instanceof ActivityBase && !isDetached()) {
                ((ActivityBase)getActivity()).onNetworkResponse(requestTag, result);
            }
        }
    }

    /**
     * 请求成功的回调，需要处理时转交给宿主ActivityBase<p>
     * 由子类重写此方法来做对应的处理
     * @param requestTag   发送请求时指定的标记
     * @param resObj    返回的结果的解析
     */
    @Override
    @CallSuper
    public void onRequestSuccess(String requestTag, ResObj resObj, boolean isFromCache) {
        // Mirror of the int path: the string tag goes in as compatCode and -1 as the int tag.
        if (shouldHandleResponse(-1, requestTag, resObj.getCode(), resObj.getMsg())) {
            if (getActivity() instanceof ActivityBase && !isDetached()) {
                ((ActivityBase)getActivity()).onRequestSuccess(requestTag, resObj, isFromCache);
            }
        }
    }

    /**
     * Errors bypass shouldHandleResponse and are forwarded whenever the host is an ActivityBase
     * and the fragment is not detached.
     */
    @Override
    @CallSuper
    public void onRequestError(String requestTag, int errorCode, String errorMsg) {
        if (getActivity() instanceof ActivityBase && !isDetached()) {
            ((ActivityBase)getActivity()).onRequestError(requestTag, errorCode, errorMsg);
        }
    }

    /**
     * 是否应该处理请求返回
     * @param requestTag
     * @param compatCode
     * @param requestCode
     * @param message
     * @return
     */
    protected boolean shouldHandleResponse(int requestTag, String compatCode, int requestCode, String message) {
       // Subclasses override this to stop forwarding to the host; the parameter named requestCode
       // receives the response code, and message receives the response message.
       return true;
    }
}
