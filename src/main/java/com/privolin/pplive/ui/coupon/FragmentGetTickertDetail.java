/*
 * Shows one coupon's detail header followed by the users who have drawn it, with header and user
 * rows in a single PullToRefreshRecyclerView built by CouponUserListAdapter. The coupon comes
 * either from the intent's "coupon" extra, in which case the draw list is requested at once, or
 * from a "couponId" extra, in which case the detail is fetched first and the draw list is
 * requested when it arrives. Every request calls back into onNetworkResponse, which branches on
 * the request key: 1 and 2 replace the list, 3 appends a page, 4 confirms taking the coupon and 5
 * delivers the detail. Index 0 of users holds the selfUser placeholder, which bindUserItem renders
 * as the header.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.CouponUse;
import com.privolin.pplive.model.CouponUser;
import com.privolin.pplive.model.User;
import com.privolin.pplive.ui.ActivityDaDongmen;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.FragmentPersonAccountDetail;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.CouponBackgroundHelper;
import com.privolin.pplive.util.CouponUtils;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;

import java.util.List;

/**
 * 领取霸王券的详情页面
 */
public class FragmentGetTickertDetail extends FragmentBase implements View.OnClickListener {
    private PullToRefreshRecyclerView<CouponUser> listView;
    private LinearLayout containerLayout;
    private TextView expiredView;
    /**
     * Drawn and used counts from the latest list response; null until one arrives.
     */
    private CouponUse couponUse;
    private Coupon coupon;
    /**
     * Empty placeholder kept at index 0 of users so the first position binds as the header; it
     * carries no user data.
     */
    private CouponUser selfUser;
    /**
     * Obtained from listView.getDatas(); the response handlers change it in place and then call
     * notifyDataSetChanged.
     */
    private List<CouponUser> users;
    private long couponId;
    /**
     * Remembered when position 0 is bound, so later responses can update the counts without
     * rebinding the header.
     */
    private FragmentGetTickertDetail.CouponDetailViewHolder headerHolder;
    /**
     * Page counter for the draw list; stepped back by one when a key 3 request fails.
     */
    int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_get_coupon_detail, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.frgmentGetCouponContainer);
      
        // A passed Coupon takes priority; couponId is read only when it is absent.
        coupon = (Coupon) getActivity().getIntent().getSerializableExtra("coupon");
        if (coupon == null) {
            LogUtils.d(simpleClassName, "从消息页进来");
            // 0 is the default when the extra is missing, so an id of 0 or below counts as a bad
            // entry.
            couponId = getActivity().getIntent().getLongExtra("couponId", 0);
            if (couponId <= 0) {
                ToastManager.getInstance().makeToast(hostActivity, getString(R.string.toast_net_error));
                if (hostActivity != null) {
                    hostActivity.onBackPressed();
                }
            }
            // Requested with key 5; that handler stores the coupon and then asks for the draw
            // list.
            loadCouponDetail(couponId);

        } else {
            /// 加载用户列表
            loadDrawList(pageIndex, 1);
        }
        listView = new CouponUserListAdapter(FragmentGetTickertDetail.this, hostActivity);
        users = listView.getDatas();
        selfUser = new CouponUser();
        // Seeds the header placeholder so the header row exists before any user data arrives.
        users.add(selfUser);
        containerLayout.addView(listView);
  
    }

    /**
     * Binds the row at userPosition: position 0 is the header, filled from coupon and couponUse,
     * and any other position shows one CouponUser with its draw date, nickname, avatar and status.
     * The holder passed in must be of the matching kind, since CouponDetailViewHolder only finds
     * header views or row views depending on its viewType.
     */
    void bindUserItem(int userPosition, CouponDetailViewHolder holder) {
        CouponUser mine = users.get(userPosition);
        if (userPosition == 0) {
            headerHolder = holder;
            bindHeader(holder);
            // Counts may have arrived before the header was bound; this writes them now that the
            // holder exists.
            updateCounts();

        } else {
            if (mine != null) {
                holder.getTimeView.setText(TimeDialogs.getFormatTime(mine.getHaveTime(), "yyyy.MM.dd"));
                Coupon mineCoupon = mine.getCoupon();
                User mineUser = mine.getUser();
                if (mineUser != null) {
                    holder.nicknameView.setText(mineUser.getNickname());
                    ImageLoader.getInstance().displayImage(mineUser.getHeadimg(), holder.headImageView, ImageOptions.getRoundCornerImageOptions(6));
                }
                String useStatus = mine.getUseStatus();
                if (useStatus != null) {
                    holder.statusView.setVisibility(View.VISIBLE);
                    // Reset to the colours captured when the holder was built, because a recycled
                    // holder may still carry the used colour from an earlier row.
                    holder.statusView.setTextColor(holder.statusDefaultColors);
                    // useStatus is a numeric string compared with COUPON_STATUS ordinals; a value
                    // matching none of the three branches leaves the label's earlier text in
                    // place.
                    int couponStatus = Integer.parseInt(useStatus);
                    if (couponStatus == Constants.COUPON_STATUS.UNUSED.ordinal()) {
                        holder.statusView.setText("未使用");

                    } else if (couponStatus == Constants.COUPON_STATUS.APPLY_USE.ordinal()) {
                        holder.statusView.setText("申请使用");

                    } else if (couponStatus == Constants.COUPON_STATUS.USED.ordinal()) {
                        holder.statusView.setText("已使用");
                        holder.statusView.setTextColor(getResources().getColor(R.color.coupon_had_used));
                    }
                } else {
                    // A row without a status hides the label.
                    holder.statusView.setVisibility(View.GONE);
                }
                // Set on every bind so a recycled holder opens the user of the row it now shows.
                holder.headImageView.setOnClickListener(new PersonAccountClickListener(FragmentGetTickertDetail.this, mineUser));
            }
        }
    }

    /**
     * 加载卡券领取列表
     */
    void loadDrawList(int pageIndex, int pageNo) {
        // Does nothing while coupon is unknown; when the screen is entered by couponId, the key 5
        // handler calls this once the coupon is set.
        if (coupon != null) {
            ApiManager.getHttpUtils().getCouponDrawList(coupon.getDmId(), pageIndex, pageNo, FragmentGetTickertDetail.this);
        }
    }

    private void bindHeader(final CouponDetailViewHolder header) {
        if (coupon != null) {
            CouponUtils.setCouponBackground(hostActivity, header.headerContainer, expiredView, header.getCouponButton, coupon.getType());
            header.nameView.setText(coupon.getName());
            header.expireTimeView.setText("有效期：" + TimeDialogs.getFormatTime(coupon.getEndTime(), "yyyy.MM.dd"));
            // Expired coupons show the rotated label and leave the get button's visibility as it
            // was; only unexpired ones decide it below.
            if (CouponBackgroundHelper.isTimeExpired(coupon.getEndTime())) {
                /// 已过期
                expiredView.setVisibility(View.VISIBLE);
                CouponUtils.setCouponExpiredRotate(hostActivity, expiredView, "已过期");

            } else {
                expiredView.setVisibility(View.GONE);
                /// userType 为 1 且 isPull 为 false 时显示领取按钮
                header.getCouponButton.setVisibility((FragmentBase.getLoginUser().getUser().getUserType() == 1) && (!coupon.isPull()) ? View.VISIBLE : View.GONE);
            }
            // Address and logo are written only when present, so missing values leave the layout's
            // defaults.
            if (coupon.getUser() != null) {
                if (coupon.getUser().getAddress() != null) {
                    header.addressView.setText(coupon.getUser().getAddress());
                }
                if (coupon.getUser().getHeadimg() != null) {
                    ImageLoader.getInstance().displayImage(coupon.getUser().getHeadimg(), header.logoView);
                }
            }
        }
    }

    private void updateCounts() {
        // couponUse comes from a response and headerHolder from the first header bind, and either
        // can come first; whichever arrives second triggers the write.
        if (couponUse != null && headerHolder != null) {
            headerHolder.drawnCountView.setText("已领取" + couponUse.getUseNum() + "份");
            headerHolder.usedCountView.setText("已使用" + couponUse.getEmployNum() + "份");
        }
    }

    private void loadCouponDetail(long couponId) {
        // 5 is the key that onNetworkResponse handles as the coupon detail.
        ApiManager.getHttpUtils().getCouponDetail(couponId, 5, FragmentGetTickertDetail.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        hostActivity.setToolbarMiddleTitle("优惠券");
        hostActivity.setToolbarDividerVisibility(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(simpleClassName, "onPause");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.getCouponLogo:
                if (coupon != null) {
                    // The target user is handed over through a static field on
                    // FragmentPersonAccountDetail, set here before the activity that shows it is
                    // started.
                    FragmentPersonAccountDetail.userId = coupon.getUser().getDmId();
                    hostActivity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
                }
                break;
            case R.id.btnGetCoupon:
                if (coupon != null) {
                    // The 4 pairs with the key 4 branch, which toasts success and leaves the
                    // screen.
                    ApiManager.getHttpUtils().userGetCoupon(coupon.getDmId(), 2, 0, 4, FragmentGetTickertDetail.this);

                } else {
                    ToastManager.getInstance().makeToast(hostActivity, "error coupon = " + coupon);
                }
                break;
            case R.id.freeTicketHeaderContainer:
                Intent intent = new Intent(hostActivity, ActivityMyCouponUsage.class);
                intent.putExtra("coupon", coupon);
                // Opens ActivityMyCouponUsage with the current coupon as a serializable extra.
                hostActivity.startActivity(Constants.FRAGMENT_IDS.COUPON_DETAIL_TWO, intent);
                break;
            case R.id.headImageView:
                if (coupon != null) {
                    FragmentPersonAccountDetail.userId = coupon.getUser().getDmId();
                    hostActivity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
                }
                break;
        }
    }

    @Override
    public void onNetworkResponse(int requestKey, NetworkResult response) {
        super.onNetworkResponse(requestKey, response);
        int code = response.getCode();
        List<CouponUser> newUsers;
        CouponUse newCouponUse;
        // Only code 0 reaches the per-key handling; every failure goes to the shared error branch
        // below.
        if (code == 0) {
            switch (requestKey) {
                case 1:
                case 2:
                    /// 用户领取的优惠券列表
                    newUsers = response.getObjectList(response.getObjectString("coupon_users"), CouponUser.class);
                    newCouponUse = response.getObject(response.getObjectString("num"), CouponUse.class);
                    if (newCouponUse != null) {
                        couponUse = newCouponUse;
                        updateCounts();
                        LogUtils.d(simpleClassName, "优惠券使用情况：" + couponUse.toString());
                    }
                    if (newUsers != null) {
                        listView.setCanLoadMore(newUsers.size() > 0 ? true : false);
                        users.clear();
                        users.addAll(newUsers);
                        LogUtils.d(simpleClassName, "用户领取的优惠券列表：" + users.toString());
                    }
                    // Overrides the call above and is based on the list size before the header is
                    // put back, so an empty page gives size 0 and turns loading more off.
                    listView.setCanLoadMore(users != null && users.size() > 0);
                    // The clear above also removed the header placeholder; putting it back at
                    // index 0 keeps the first position bound as the header.
                    users.add(0, selfUser);
                    listView.setRefreshing(false);
                    listView.notifyDataSetChanged();
                    break;
                case 3:
                    /// 上啦加载
                    newUsers = response.getObjectList(response.getObjectString("coupon_users"), CouponUser.class);
                    if (newUsers == null) {
                        // A missing list ends paging.
                        listView.setCanLoadMore(false);
                    } else {
                        listView.setCanLoadMore(newUsers.size() > 0 ? true : false);
                        // Appended after the existing rows with the header left at 0, so one
                        // header plus ten users and a ten-user page gives 21 entries.
                        users.addAll(newUsers);
                    }
                    newCouponUse = response.getObject(response.getObjectString("num"), CouponUse.class);
                    if (newCouponUse != null) {
                        couponUse = newCouponUse;
                        updateCounts();
                    }
                    listView.setRefreshing(false);
                    listView.notifyDataSetChanged();
                    break;
                case 4:
                    ToastManager.getInstance().makeToast(hostActivity, getString(R.string.get_coupon_success));
                    if (hostActivity != null) {
                        hostActivity.onBackPressed();
                    }
                    break;
                case 5:
                    /// 获取优惠券详情
                    Coupon resultCoupon = response.getObject(Coupon.class);
                    LogUtils.d(simpleClassName, "优惠券coupon=" + resultCoupon.toString());
                    // Loading more is enabled only once a coupon is known.
                    listView.setCanLoadMore(resultCoupon != null ? true : false);
                    if (resultCoupon != null) {
                        // Stored before loadDrawList runs, since that method does nothing while
                        // coupon is null.
                        coupon = resultCoupon;
                        /// 加载用户列表
                        loadDrawList(pageIndex, 1);
                    }
                    listView.setRefreshing(false);
                    listView.notifyDataSetChanged();
                    break;
            }
        } else {
            // Only a failed load-more steps the page counter back.
            if (requestKey == 3) pageIndex--;
            ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.
                    get(response.getCode()), Toast.LENGTH_LONG);
            // For any failed key, the refresh indicator stops and the list is put into its error
            // state.
            listView.setRefreshing(false);
            listView.notifyDataSetChanged();
            listView.setError();
        }
    }

    /**
     * One holder class serves both row kinds: viewType 0 finds the header views and sends their
     * clicks to the fragment, and any other viewType finds the user-row views, leaving the other
     * kind's fields null.
     */
    class CouponDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView addressView;
        public Button getCouponButton;
        public TextView drawnCountView;
        public TextView usedCountView;
        public ImageView logoView;
        public TextView expireTimeView;
        public View headerContainer;
        public ImageView headImageView;
        public TextView nicknameView;
        public TextView getTimeView;
        public TextView statusView;
        private ColorStateList statusDefaultColors;

        public CouponDetailViewHolder(View headerView, int viewType) {
            super(headerView);
            if (viewType == 0) {
                nameView = (TextView) headerView.findViewById(R.id.tvGetCouponName);
                addressView = (TextView) headerView.findViewById(R.id.tvGetCouponAddress);
                getCouponButton = (Button) headerView.findViewById(R.id.btnGetCoupon);
                drawnCountView = (TextView) headerView.findViewById(R.id.tvAllCouponNum);
                usedCountView = (TextView) headerView.findViewById(R.id.tvGetCouponNum);
                logoView = (ImageView) headerView.findViewById(R.id.getCouponLogo);
                expireTimeView = (TextView) headerView.findViewById(R.id.tvGetCouponTimeExpire);
                headerContainer = headerView.findViewById(R.id.freeTicketHeaderContainer);
                // Fills the fragment's expiredView field, not a holder field, and bindHeader then
                // uses it; it is set only when a header holder is built.
                expiredView = (TextView) headerView.findViewById(R.id.tvExpired);
                // Clicks on the button, expiry text, logo and container all go to the fragment's
                // onClick.
                getCouponButton.setOnClickListener(FragmentGetTickertDetail.this);
                expireTimeView.setOnClickListener(FragmentGetTickertDetail.this);
                logoView.setOnClickListener(FragmentGetTickertDetail.this);
                headerContainer.setOnClickListener(FragmentGetTickertDetail.this);
                
            } else {
                headImageView = (ImageView) headerView.findViewById(R.id.headImageView);
                nicknameView = (TextView) headerView.findViewById(R.id.tvGetCouponItemName);
                getTimeView = (TextView) headerView.findViewById(R.id.tvGetCouponItemTime);
                statusView = (TextView) headerView.findViewById(R.id.tvGetCouponStatus);
                // Captured once so bindUserItem can restore the default colour after a row showed
                // the used colour.
                statusDefaultColors = statusView.getTextColors();
            }
        }
    }
}
