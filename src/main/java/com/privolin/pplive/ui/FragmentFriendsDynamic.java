/*
 * Shows a list of user posts in a RecyclerView through a ParallaxAdapter whose header shows the
 * logged-in user's head image in two sizes. onActivityCreated sets up the list, shows a loading
 * dialog and requests page 1 with request code 1. onNetworkResponse closes the dialog, and for
 * codes 1 and 2 it assigns a non-empty result to dynamics and notifies the adapter. onResume sets
 * the toolbar title and adds a publish menu item whose listeners receive this fragment.
 * showPraisePopup opens a praise/comment popup just above a row's praise icon.
 */
package com.privolin.pplive.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.adapter.ImageGridAdapter;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.customeview.GridViewInScroll;
import com.privolin.pplive.ui.customeview.ListViewInScroll;
import com.privolin.pplive.ui.customeview.ParallaxAdapter;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.wigdet.LoadingDialog;
import com.privolin.pplive.http.NetworkResult;

import java.util.ArrayList;
import java.util.List;

public class FragmentFriendsDynamic extends FragmentBase implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The page number passed to the first list request.
     */
    private int page = 1;
    public boolean postPureTextDynamic;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    String[] titles;
    private ParallaxAdapter<UserDynamic> dynamicAdapter;
    /**
     * The list the adapter is built from in onActivityCreated. onNetworkResponse assigns a new
     * list to this field.
     */
    List<UserDynamic> dynamics = new ArrayList<>();
    ImageGridAdapter dataHelper;
    private ImageView bigLogoView;
    private ImageView smallLogoView;
    private LoadingDialog listLoadingDialog;
    private View popupView;
    private View parallaxHeader;

    public FragmentFriendsDynamic() {
        super();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_friends_dynamic, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout = ((SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.myRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        listLoadingDialog = new LoadingDialog(hostActivity);
        refreshLayout.setOnRefreshListener(this);
        listLoadingDialog.setTitle("加载中...");
        // The dialog is shown before the request is sent, so onNetworkResponse can dismiss it when
        // the first answer arrives.
        listLoadingDialog.show();
        // Request code 1 marks the first load. onNetworkResponse treats codes 1 and 2 the same
        // way.
        loadDynamics(page, 1);


        // ParallaxAdapter wraps the dynamics list and takes its row behaviour from a
        // FriendsDynamicAdapter built with this fragment.
        dynamicAdapter = new ParallaxAdapter<>(dynamics);
        dynamicAdapter.implementRecyclerAdapterMethods(new FriendsDynamicAdapter(this));

        // The header is inflated with recyclerView as parent for its layout params but is not
        // attached. setParallaxHeader places it.
        parallaxHeader = LayoutInflater.from(hostActivity).inflate(R.layout.parallax_sroll_listview_header, recyclerView, false);
        dynamicAdapter.setParallaxHeader(parallaxHeader, recyclerView);
        dynamicAdapter.setOnParallaxScroll(new ParallaxScrollListener(this));
        recyclerView.setAdapter(dynamicAdapter);
        // This must run after the header is inflated above, so the logo views come from the same
        // header the adapter holds. The null check inflates a new header only if that step did not
        // happen.
        initParallaxHeader();
        loadHeadImage();
    }

    private void initParallaxHeader() {
        if (null == parallaxHeader)
            parallaxHeader = LayoutInflater.from(hostActivity).inflate(R.layout.parallax_sroll_listview_header, recyclerView, false);
        bigLogoView = (ImageView) parallaxHeader.findViewById(R.id.imageBigLogo);
        smallLogoView = (ImageView) parallaxHeader.findViewById(R.id.imageSmallLogo);
    }

    private void loadHeadImage() {
        // An image is loaded only when there is a logged-in user with a head image URL, and that
        // one URL fills both logo views.
        if (null != currentLoginUser) {
            if (null != currentLoginUser.getHeadimg()) {
                ImageLoader.getInstance().displayImage(currentLoginUser.getHeadimg(), bigLogoView);
                ImageLoader.getInstance().displayImage(currentLoginUser.getHeadimg(), smallLogoView);
                LogUtils.d(simpleClassName, currentLoginUser.toString());
            }
        }
    }

    public void setPostPureTextDynamic(boolean postPureTextDynamic) {
        this.postPureTextDynamic = postPureTextDynamic;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner and sends no request.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Builds a label from the index, for example 3 becomes "3 - android".
     */
    public String getListString(int index) {
        return index + " - android";
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        item.getItemId();
        return super.onMenuItemClick(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        hostActivity.setToolbarMiddleTitle(getString(R.string.friendsDynamic));
        toolbar.inflateMenu(R.menu.menu_fragment_friends_dynamic);
        // The postDynamic item's view is returned as a TextView with a long-click listener and a
        // click listener attached, and is then styled as centred white text at size 16.
        TextView item = setOnMenuItemLongClickedListener(R.id.postDynamic, TextView.class,
                new ConsumeLongClickListener(this),
                new PublishTypeDialogListener(this));
        item.setText("发布动态");
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        item.setTextColor(getResources().getColor(R.color.white));
    }

    void showPraisePopup(DynamicViewHolder holder) {
        // The popup content view is inflated once and reused on later calls, while a new
        // PopupWindow is created on each call.
        if (null == popupView)
            popupView = LayoutInflater.from(hostActivity).inflate(R.layout.popupwin_praise_layout, null);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        dynamicAdapter.notifyDataSetChanged();
        Resources resources = getResources();
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.popupwin_praise_background));
        // Because the window is outside-touchable and focusable and has a background, a tap
        // elsewhere dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // For example, an icon at window y 500 with a popup measured at 120 puts the popup's top
        // at 380, directly above the icon.
        int[] location = new int[2];
        holder.praiseIcon.getLocationInWindow(location);
        // The popup is placed at the praise icon's position in the window, shifted by the popup's
        // measured height.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAtLocation(holder.praiseIcon, Gravity.NO_GRAVITY, location[0], location[1] - popupView.getMeasuredHeight());
        // The praise and comment taps each get a listener that holds this popup window, so either
        // can close it.
        popupView.findViewById(R.id.praiseContainer).setOnClickListener(new ToastDismissListener(this, popupWindow));
        popupView.findViewById(R.id.commentContainer).setOnClickListener(new PopupDismissListener(this, popupWindow));
    }

    private void loadDynamics(int page, int requestCode) {
        ApiManager.getHttpUtils().getDynamicCircle(page, requestCode, this);
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult response) {
        // The loading dialog is dismissed first, whatever the request code or result.
        listLoadingDialog.dismiss();
        super.onNetworkResponse(requestCode, response);
        int code = response.getCode();
        if (code == 0) {
            List<UserDynamic> dynamicList = response.getObjectList(UserDynamic.class);
            switch (requestCode) {
                case 1:
                case 2:
                    LogUtils.d(simpleClassName, "动态列表数据=" + dynamicList);
                    // A null or empty result keeps the current dynamics and does not notify the
                    // adapter.
                    if (null != dynamicList && dynamicList.size() > 0) {
                        this.dynamics = dynamicList;
                        dynamicAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Looks up every row view once when the holder is created, so the binding code reads fields
     * instead of searching the row. The last four fields belong to the coupon block.
     */
    static class DynamicViewHolder extends RecyclerView.ViewHolder {
        final View praiseIcon;
        private final View praiseContainer;
        private final ListViewInScroll commentList;
        final GridViewInScroll imageGrid;
        final ImageView headImage;
        final TextView userName;
        final TextView content;
        final TextView dynamicTime;

        //优惠券内容
        final View couponContainer;
        final ImageView couponImage;
        final TextView couponName;
        final TextView couponAddress;


        public DynamicViewHolder(View itemView) {
            super(itemView);
            this.praiseIcon = itemView.findViewById(R.id.ivPriase);
            this.praiseContainer = itemView.findViewById(R.id.rlPraiseContainer);
            this.commentList = (ListViewInScroll) itemView.findViewById(R.id.listViewComment);
            this.imageGrid = (GridViewInScroll) itemView.findViewById(R.id.iamgeGridView);
            this.headImage = (ImageView) itemView.findViewById(R.id.headImage);
            this.userName = (TextView) itemView.findViewById(R.id.tvUserName);
            this.content = (TextView) itemView.findViewById(R.id.tvContent);
            this.dynamicTime = (TextView) itemView.findViewById(R.id.tvDynamicTime);

            this.couponContainer = itemView.findViewById(R.id.couponContainer);
            this.couponImage = (ImageView) itemView.findViewById(R.id.couponImage);
            this.couponName = (TextView) itemView.findViewById(R.id.couponName);
            this.couponAddress = (TextView) itemView.findViewById(R.id.couponAddress);
        }
    }

}
