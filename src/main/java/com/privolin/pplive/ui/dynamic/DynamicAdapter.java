/*
 * Binds each UserDynamic row of the feed and turns pull-to-refresh and load-more into page
 * requests on ActivityDynamic. Each bind fills the author, time, text, counts and images, and lets
 * the activity draw the coupon part. It then attaches fresh listeners that capture this row's
 * dynamic, holder and position. The page counter is shared with the activity, which also builds
 * the view holders.
 */
package com.privolin.pplive.ui.dynamic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.adapter.ImageGridAdapter;
import com.privolin.pplive.model.DynamicCount;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.TimeDialogs;

/**
 * Pull-to-refresh adapter of the dynamic feed. Rows are the activity's dynamicList; paging state
 * lives in activity.page.
 */
class DynamicAdapter extends PullToRefreshRecyclerView<UserDynamic> {

	final ActivityDynamic activity;

	DynamicAdapter(ActivityDynamic activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity.context).inflate(R.layout.activity_dynamic_item_layout, parent, false);
		// DynamicViewHolder is an inner class of ActivityDynamic, so it needs the activity
		// instance as its enclosing object.
		return activity.new DynamicViewHolder(view);
	}

	@Override
	public int getBaseItemViewType(int position) {
		// The feed has a single row layout, so every position reports type 0.
		return 0;
	}

	@Override
	public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
		ActivityDynamic.DynamicViewHolder item = (ActivityDynamic.DynamicViewHolder) holder;
		UserDynamic dynamic = getDatas().get(position);
		User user = dynamic.getUser();
		if (user != null) {
			ImageLoader.getInstance().displayImage(
					ImageUrlUtils.getSpecifiedSizeImageUrl(user.getHeadimg(), activity.logoWidth), item.headImage);
			item.nameText.setText(user.getNickname());
			item.addressText.setText(StringUtils.getString(user.getAddress()));
			// User type 2 is a merchant.
			item.userTagText.setVisibility(user.getUserType() == 2 ? View.VISIBLE : View.GONE);
		}
		item.timeText.setText(TimeDialogs.getFormatTime(dynamic.getCrtime(), "MM月dd日 HH:mm"));
		item.contentText.setText(dynamic.getContent());
		DynamicCount count = dynamic.getDynamicCount();
		if (count != null) {
			item.praiseNumText.setText(count.getPraiseCount() + "");
			item.commentNumText.setText(count.getCommentCount() + "");
		}
		String[] urls = dynamic.getImgs();
		// A null or empty array hides the whole grid container. With three URLs the grid is shown
		// and holds three cells.
		boolean hasImages = urls != null && urls.length > 0;
		item.gridContainer.setVisibility(hasImages ? View.VISIBLE : View.GONE);
		if (hasImages) {
			// A new grid adapter is set on every bind, so a recycled holder shows this row's
			// images rather than the previous row's.
			item.imageGridView.setAdapter(new ImageGridAdapter(activity.context, urls, activity.imageSize));
			item.imageGridView.setOnItemClickListener(new DynamicImageGridItemClickListener(this, urls));
		}
		// The activity draws the coupon part of the row, with user possibly null.
		activity.bindCouponView(item, dynamic, user);

		// The praise/comment popup starts closed on every bind.
		item.praiseOrCommentView.setVisibility(View.GONE);
		boolean praised = dynamic.isPraise();
		item.praiseText.setText(praised ? "取消" : "赞");
		item.praiseIcon.setOnClickListener(new DynamicToggleClickListener(this, item));
		// The praised state is captured here. A click acts on the state at bind time, and the
		// label updates only when the row is bound again.
		item.praiseContainer.setOnClickListener(new DynamicPraiseClickListener(this, item, position, praised, dynamic));
		item.commentContainer.setOnClickListener(new DynamicOptionsMenuListener(this, dynamic));
		item.headImage.setOnClickListener(new DynamicOpenUserProfileListener(this, dynamic));
		item.itemView.setOnClickListener(new DynamicOptionsClickListener(this, dynamic));
	}

	@Override
	public void onLoadMore() {
		// The page is incremented before the request, so from page 1 load-more asks for page 2.
		// Request code 101 marks load-more and 102 marks refresh.
		activity.loadDynamicCircle(++activity.page, 101);
	}

	@Override
	public void onRefreshing() {
		// Refresh resets the shared counter, so the next load-more continues from page 2.
		activity.page = 1;
		activity.loadDynamicCircle(activity.page, 102);
	}
}
