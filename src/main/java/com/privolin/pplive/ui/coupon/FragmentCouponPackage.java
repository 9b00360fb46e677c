/*
 * Lists the coupons the seller has created in a pull-to-refresh recycler, page by page, and opens
 * the matching detail screen when a card is tapped. loadCoupons tags each request with a refresh,
 * reload or load-more code. onNetworkResponse uses that flag either to replace the list or to
 * append to it, and it also toggles the empty-state layout and whether more pages may load. The
 * page counter is shared by the list callbacks and the response handler: refresh and resume reset
 * it to 1, and load-more advances it. The coupons field holds the list returned by getDatas(),
 * which the handler changes before calling notifyDataSetChanged.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;

import java.util.List;

//卡券包
public class FragmentCouponPackage extends FragmentBase
{
    /**
     * Empty-state text, set to this screen's message in onActivityCreated.
     */
    private TextView emptyText;
    /**
     * Shown in place of the list when a first-page load returns nothing.
     */
    private LinearLayout emptyLayout;
    /**
     * The list returned by couponList.getDatas(). The response handler fills it and the click
     * handler reads it. It is null until the recycler is built.
     */
    List<Coupon> coupons;

    private PullToRefreshRecyclerView<Coupon> couponList;

    /**
     * 1-based number of the last requested page.
     */
    int page = 1;
    private int pageSize = 10;

    /**
     * Flags passed to loadCoupons. refresh and reload are handled the same way and replace the
     * data, while loadMore appends.
     */
    private final int refreshCode = 1, reloadCode = 2, loadMoreCode = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Kept in rootView so that onActivityCreated can look up the container.
        rootView = inflater.inflate(R.layout.fragment_my_coupon, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.fragmentMyCouponContainer);
        // 1 is the value of refreshCode, so this first request takes the replace path.
        loadCoupons(page, 1);

        emptyText = (TextView) linearLayout.findViewById(R.id.txt_data_empty);
        emptyLayout = (LinearLayout) linearLayout.findViewById(R.id.layout_data_empty);
        emptyText.setText(R.string.tip_promotion_coupon_empty);
        // The recycler is built in code, with anonymous overrides for refresh, paging, binding and
        // holder creation, and is then added to the container.
        couponList = new PullToRefreshRecyclerView<Coupon>(hostActivity)
        {
            @Override
            public void onRefreshing()
            {
                // Pull-to-refresh restarts at page 1 and replaces the data through reloadCode.
                page = 1;
                loadCoupons(page, reloadCode);
            }

            @Override
            public void onLoadMore()
            {
                // The page is incremented before the request and is decremented again only when the
                // load fails.
                loadCoupons(++page, loadMoreCode);
            }

            @Override
            public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position)
            {
                CouponViewHolder couponPackageViewHolder = (CouponViewHolder) viewHolder;
                // Binds from the recycler's own data list at this position.
                final Coupon coupon = getDatas().get(position);

                couponPackageViewHolder.headImage.setImageURI(coupon.getSellerLogo());

                // Empty fields are cleared so that a recycled card does not keep the text of its
                // previous coupon.
                if (!StringUtils.isEmpty(coupon.getName()))
                {
                    couponPackageViewHolder.nameText.setText(coupon.getName());
                } else
                {
                    couponPackageViewHolder.nameText.setText("");
                }
                if (!StringUtils.isEmpty(coupon.getOrgName()))
                {
                    couponPackageViewHolder.shopText.setText(coupon.getOrgName());
                } else
                {
                    couponPackageViewHolder.shopText.setText("");
                }
                if (!StringUtils.isEmpty(coupon.getSellerSite()))
                {
                    couponPackageViewHolder.addressText.setText(coupon.getSellerSite());
                } else
                {
                    couponPackageViewHolder.addressText.setText("");
                }
                // The expiry line is the end date in yyyy-MM-dd followed by 过期 (expires).
                couponPackageViewHolder.expireText.setText(TimeDialogs.getFormatTime(coupon.getEndTime(), "yyyy-MM-dd") + "过期");
            }

            // Called once for each holder at creation, so the position is looked up when the card
            // is tapped instead of being captured at bind time.
            private void events(final RecyclerView.ViewHolder viewHolder)
            {
                //设置监听
                CouponViewHolder couponPackageViewHolder = (CouponViewHolder) viewHolder;
                couponPackageViewHolder.rootView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (coupons != null && coupons.size() > 0)
                        {
                            // getAdapterPosition returns -1 (NO_POSITION) while the holder has no
                            // bound item. The range check below rejects that value as well as
                            // indexes beyond the list.
                            int position = viewHolder.getAdapterPosition();
                            if (Constants.DEBUG)
                            {
                                LogUtils.d(simpleClassName, "position = " + position);
                            }
                            if (position >= 0 && position < coupons.size())
                            {
                                Coupon coupon = coupons.get(position);
                                if (Constants.DEBUG)
                                {
                                    LogUtils.d(simpleClassName, "coupon = " + coupon.toString());
                                }
                                // The type number is matched to CouponType by ordinal: 0 is
                                // COUPON, 1 is FREE, 2 is DISCOUNT and 3 is GIFT. Any other value,
                                // such as 7, keeps the COUPON default and opens the standard
                                // coupon detail.
                                int type = coupon.getType();
                                CouponType couponType = CouponType.COUPON;
                                for (CouponType couponTypeTemp : CouponType.values())
                                {
                                    if (couponTypeTemp.ordinal() == type)
                                    {
                                        couponType = couponTypeTemp;
                                    }
                                }
                                Intent intent = null;
                                // Each branch opens its own detail activity with the coupon id
                                // under JUMP_PARAM_COUPONID.
                                switch (couponType)
                                {
                                    case COUPON:
                                        intent = new Intent(hostActivity, ActivitySellerCouponDetail.class).putExtra
                                                (ActivityCouponBase.JUMP_PARAM_COUPONID, coupon.getId());
                                        startActivity(intent);
                                        break;
                                    case FREE:
                                        intent = new Intent(hostActivity, ActivitySellerFreeCouponDetail.class).putExtra
                                                (ActivityCouponBase.JUMP_PARAM_COUPONID, coupon.getId());
                                        startActivity(intent);
                                        break;
                                    case DISCOUNT:
                                        intent = new Intent(hostActivity, ActivitySellerDiscountCouponDetail.class)
                                                .putExtra(ActivityCouponBase.JUMP_PARAM_COUPONID, coupon.getId());
                                        startActivity(intent);
                                        break;
                                    case GIFT:
                                        intent = new Intent(hostActivity, ActivitySellerGiftCouponDetail.class).putExtra
                                                (ActivityCouponBase.JUMP_PARAM_COUPONID, coupon.getId());
                                        startActivity(intent);
                                        break;
                                }
                            }
                        }
                    }
                });
            }


            @Override
            public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType)
            {
                // Passing false for attachToRoot lets the RecyclerView add the item itself while
                // using the parent's layout params.
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_coupon,
                        parent, false);
                CouponViewHolder holder = new CouponViewHolder(item);
                // The click listener is wired here rather than in bind, so each holder gets
                // exactly one listener.
                events(holder);
                return holder;
            }

            @Override
            public int getBaseItemViewType(int position)
            {
                // Every row uses the same single view type.
                return 0;
            }
        };

        // Taken after the recycler exists. Until then coupons is null, which the click and
        // response code check for.
        coupons = couponList.getDatas();

        linearLayout.addView(couponList);
    }

    void loadCoupons(int page, int code)
    {
        // code is the flag that onNetworkResponse switches on for this reply.
        ApiManager.getHttpUtils().getSellerCreateCouponList(page, code, this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resets the page and reloads the first page, so the list matches the page counter.
        page = 1;
        // reloadCode takes the same replace path as a pull-to-refresh.
        loadCoupons(page, reloadCode);
        LogUtils.d(simpleClassName, "onResume");
        hostActivity.setToolbarMiddleTitle(R.string.myCoupon);
    }

    @Override
    public void onNetworkResponse(int flag, NetworkResult result)
    {
        super.onNetworkResponse(flag, result);
        // 0 is success. Any other code goes to the error branch.
        int code = result.getCode();
        switch (code)
        {
            case 0:
                switch (flag)
                {
                    case reloadCode:
                    case refreshCode:
                        // A first page replaces the data. For example, 3 coupons show the list,
                        // enable load-more and become the whole list.
                        List<Coupon> tempSaveCoupons = result.getObjectList(Coupon.class);
                        LogUtils.i(simpleClassName, tempSaveCoupons + "");
                        if (tempSaveCoupons != null && tempSaveCoupons.size() > 0)
                        {
                            couponList.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else
                        {
                            couponList.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        // Load-more stays on only while the first page is non-empty. A null or
                        // empty page turns it off.
                        if (tempSaveCoupons == null)
                        {
                            couponList.setCanLoadMore(false);
                        } else
                        {
                            couponList.setCanLoadMore(tempSaveCoupons.size() > 0);
                        }
                        // An empty first page does not clear the old items. The list view is
                        // hidden instead, and the empty layout is shown.
                        if (tempSaveCoupons != null && tempSaveCoupons.size() > 0 && coupons != null)
                        {
                            coupons.clear();
                            coupons.addAll(tempSaveCoupons);
                        }
                        LogUtils.i("TEST", "获取到的优惠券列表： " + result.getObjectList(Coupon.class));
                        // Stops the refresh indicator and redraws on the replace path.
                        couponList.setRefreshing(false);
                        couponList.notifyDataSetChanged();
                        break;
                    case loadMoreCode:
                        // Appends the next page. For example, page 3 with 0 items disables
                        // load-more and leaves the list unchanged.
                        List<Coupon> tempCoupons = result.getObjectList(Coupon.class);
                        if (tempCoupons == null)
                        {
                            couponList.setCanLoadMore(false);
                        } else
                        {
                            couponList.setCanLoadMore(tempCoupons.size() > 0);
                            if (tempCoupons.size() > 0 && coupons != null)
                            {
                                coupons.addAll(tempCoupons);
                            }
                        }
                        couponList.setRefreshing(false);
                        couponList.notifyDataSetChanged();
                        break;
                }
                break;
            default:
                // The error toast is long, and a failed load-more steps the page counter back.
                if (flag == loadMoreCode)
                {
                    page--;
                }
                // The message comes from Constants.errorMessages, keyed by the response code.
                ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.get(code), Toast.LENGTH_LONG);
                // The refresh indicator stops and the list redraws even on failure.
                couponList.setRefreshing(false);
                couponList.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Holds the views of one card_item_coupon row, looked up once when the holder is created.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The whole item view. events attaches the tap listener to it.
         */
        public View rootView;
        public ImageView headImage;
        public TextView nameText, addressText, shopText, expireText;
        final View cardView;

        public CouponViewHolder(View itemView)
        {
            super(itemView);
            rootView = itemView;
            headImage = (ImageView) itemView.findViewById(R.id.headImageView);
            nameText = (TextView) itemView.findViewById(R.id.tvCouponName);
            addressText = (TextView) itemView.findViewById(R.id.tvAddress);
            shopText = (TextView) itemView.findViewById(R.id.tvShopsName);
            expireText = (TextView) itemView.findViewById(R.id.tvExpireTime);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }
}
