/*
 * Shows the logged-in user's feed of dynamics in a pull-to-refresh list and keeps it in step with
 * server replies and publish screens. Requests go through ApiManager with this activity as
 * callback, and onNetworkResponse routes each reply by request code: 100 and 102 replace the list
 * (102 also caches it), 101 appends a page, and 103/104 add or remove a praise on the item at
 * selectedPosition. dynamicList is the adapter's own data list, so each change to it is followed
 * by notifyDataSetChanged to redraw. New dynamics returned by publish screens arrive in
 * onActivityResult and are put at the top. A praise/comment popup is expanded or collapsed by
 * animation, and a touch outside its anchor collapses it.
 */
package com.privolin.pplive.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privolin.pplive.Application;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.DynamicCount;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.coupon.ActivityPullCouponDetail;
import com.privolin.pplive.ui.coupon.CouponViewHelper;
import com.privolin.pplive.ui.customeview.GridViewInScroll;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;
import com.privolin.pplive.ui.listener.RightMenuClickListener;
import com.privolin.pplive.util.AnimationUtils2;
import com.privolin.pplive.util.CacheManager;
import com.privolin.pplive.util.DensityUtils;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.ListDialog;

import java.util.ArrayList;
import java.util.List;

public class ActivityDynamic extends ActivityDynamicBase implements
		ApiManager.ResponseCallback, RightMenuClickListener {

	TextView titleText;
	private LinearLayout emptyLayout;
	ListDialog publishDialog;
	/**
	 * Set to true each time animatePraiseComment starts; dispatchTouchEvent checks it so a touch
	 * during an animation does not start another collapse.
	 */
	boolean animating;
	/**
	 * popupView is the open praise/comment popup; anchorView's on-screen rectangle is the area a
	 * touch may hit without collapsing it. dispatchTouchEvent reads anchorView whenever popupView
	 * is visible, so the two must be set together.
	 */
	View popupView, anchorView;
	int imageSize;
	int logoWidth;
	TextView headerText;
	/**
	 * selectedDynamic supplies the user for the head-image click; selectedPosition is the index in
	 * dynamicList that praise replies 103 and 104 update.
	 */
	UserDynamic selectedDynamic;
	int selectedPosition;
	/**
	 * Built once, on the first call that finds a logged-in user.
	 */
	private StringBuilder cacheKeyBuilder;
	/**
	 * Hides ActivityDynamicBase.page; initViews passes this field, so the first request asks for
	 * page 1.
	 */
	int page = 1;
	private int defaultSizePx = (int) DensityUtils.dp2px(36);
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate adds the layout and sets container, which initViews needs, so it must
		// run first.
		super.onCreate(savedInstanceState);
		initToolbar();
		initViews();
	}

	/**
	 * Returns the cache key of the logged in user's dynamics, or null when
	 * no user is logged in.
	 */
	private String ensureContentContainer() {
		// A logged-out call returns null without creating the builder, so a later call can still
		// build the key.
		if (cacheKeyBuilder == null) {
			if (getCachedLoginUser() == null
					|| getCachedLoginUser().getUser() == null)
				return null;
			cacheKeyBuilder = new StringBuilder();
			// For a user whose dmId is 42 the key is "UserDynamic_42".
			cacheKeyBuilder.append(UserDynamic.class.getSimpleName() + "_"
					+ getCachedLoginUser().getUser().getDmId());
		}
		return cacheKeyBuilder.toString();
	}

	private void initViews() {
		ImageUrlUtils.initImageLoader(R.drawable.default_background,
				R.drawable.default_background, true, true, 100);
		emptyText = (TextView) container.findViewById(R.id.txt_data_empty);
		emptyLayout = (LinearLayout) container
				.findViewById(R.id.layout_data_empty);
		emptyText.setText(R.string.user_dynamic_empty);
		// The adapter owns the row data; dynamicList below refers to that same list.
		listView = new DynamicAdapter(this, context);
		logoWidth = (int) getResources().getDimension(R.dimen.dynamic_logo_width);
		listView.removeDivider();
		initImageSize();
		initMainHandler();
		setHeadVisible(false);
		container.addView(listView);
		dynamicList = listView.getDatas();
		// Request code 100 marks the first load; its reply is handled in onNetworkResponse.
		loadDynamicCircle(page, 100);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.headImage:
			// selectedDynamic must already be set here, since its user is read without a null
			// check.
			Intent i = new Intent(context, ActivityPersonalDynamic.class);
			i.putExtra("user", selectedDynamic.getUser());
			startActivity(i);
			break;

		default:
			break;
		}
	}

	/**
	 * Sets the click listener of the item view.
	 */
	private void bindItemClick(DynamicViewHolder holder,
			final UserDynamic dynamic) {
		holder.itemView
				.setOnClickListener(new ActivityDynamicOptionsListener(this,
						dynamic));
	}

	/**
	 * Opens the detail page of the given dynamic.
	 * 
	 * @param dynamic
	 */
	void openDynamicDetail(UserDynamic dynamic) {
		Intent i = new Intent(context, ActivityDynamicDetail.class);
		i.putExtra("userDynamic", dynamic);
		startActivity(i);
	}

	final void bindCouponView(DynamicViewHolder holder,
			final UserDynamic dynamic, final User couponUser) {
		final Coupon coupon = dynamic.getCoupon();
		// Rows are reused by the list, so a dynamic with no coupon must hide the container or a
		// previous row's coupon would still show.
		if (coupon == null) {
			holder.couponContainer.setVisibility(View.GONE);
		} else {
			holder.couponContainer.setVisibility(View.VISIBLE);
			if (coupon != null) {
				holder.couponNameText.setText(coupon.getName());
				holder.couponMoneyText.setText(coupon.getMeasure());
				CouponViewHelper.getInstance().setCouponIcon(coupon.getType(),
						holder.couponTypeView);
				holder.couponDetailText.setText("有效期："
						+ TimeDialogs.getFormatTime(coupon.getEndTime(),
								"yyyy-MM-dd HH:mm"));
				// couponUser is handed through the listener to openCouponDetail, which puts it in
				// the detail intent.
				holder.couponContainer
						.setOnClickListener(new ActivityDynamicCouponClickListener(
								this, coupon, couponUser));
			}
		}

	}

	void openCouponDetail(Coupon coupon, User couponUser) {
		Intent i = new Intent(context, ActivityPullCouponDetail.class);
		i.putExtra("couponId", coupon.getDmId());
		i.putExtra("couponUser", couponUser);
		startActivity(i);
	}

	/**
	 * Expands or collapses the praise/comment popup.
	 * 
	 * @param isPopup
	 *            true to expand, false to collapse
	 * @param view
	 */
	void animatePraiseComment(boolean isPopup, View view) {

		// One listener is shared by the popup's animation and both of its children's animations.
		ActivityDynamicAnimationListener animationListener = new ActivityDynamicAnimationListener(
				this, view, isPopup);

		if (isPopup) {
			animating = true;
			AnimationUtils2.expandHorizantal(view, animationListener);
			AnimationUtils2.expandHorizantal(
					view.findViewById(R.id.commentContainer),
					animationListener);
			AnimationUtils2.expandHorizantal(
					view.findViewById(R.id.praiseContainer),
					animationListener);

		} else {
			animating = true;
			AnimationUtils2.collapseHorizantal(view, animationListener);
			AnimationUtils2.collapseHorizantal(
					view.findViewById(R.id.commentContainer),
					animationListener);
			AnimationUtils2.collapseHorizantal(
					view.findViewById(R.id.praiseContainer),
					animationListener);
		}
	}

	/**
	 * Collapses the open praise/comment popup when touching outside its
	 * anchor.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (popupView != null && popupView.getVisibility() == View.VISIBLE) {
			Rect rect = new Rect();
			// The touch point is tested against the anchor's global visible rectangle, not the
			// popup's.
			anchorView.getGlobalVisibleRect(rect);
			if (!rect.contains((int) ev.getX(), (int) ev.getY())
					&& !animating) {
				animating = true;
				animatePraiseComment(false, popupView);
			}
		}
		// The event is still dispatched, so the same touch also reaches the views under it.
		return super.dispatchTouchEvent(ev);
	}

	void loadDynamicCircle(int loadIndex, int requestCode) {
		// The reply comes back to onNetworkResponse with the same requestCode.
		ApiManager.getHttpUtils().getDynamicCircle(
				loadIndex, requestCode, this);
	}

	private void initImageSize() {
		int size = Application.instance.getScreentSize().getWidth();
		float padding = getResources().getDimension(R.dimen.dynamic_padding);
		float logoWidth = getResources().getDimension(
				R.dimen.dynamic_logo_width);
		float logoMargin = getResources().getDimension(
				R.dimen.dynamic_logo_margin_grid_image);
		float itemPadding = getResources().getDimension(
				R.dimen.dynamic_grid_item_padding);
		int num = getResources().getInteger(
				R.integer.words_max_size_dynamic_list_images);
		// Width left for the grid is split among num columns, less each item's padding. Example:
		// width 1080, padding 30, logo 120, margin 20, num 3, item padding 10 gives (1080 - 60 -
		// 120 - 20) / 3 - 10 = 283 after truncation.
		imageSize = (int) ((size - padding * 2 - logoWidth - logoMargin) / num
				- itemPadding);
	}

	/**
	 * Sets the toolbar title and the publish menu icon.
	 */
	private void initToolbar() {
		setToolbarMiddleTitle(getString(R.string.dynamic));
		setToolBarRightMenuIcon(R.drawable.dynamic_edit, this);
	}

	@Override
	public void onRightMenuClick() {
		String[] items = getResources().getStringArray(
				R.array.dynamic_publish_dlg);
		// A new dialog is made on each menu click; its listener is given this activity.
		publishDialog = new ListDialog(this, items,
				new ActivityDynamicMenuListener(this));
		publishDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Codes 1 and 2 read the new dynamic under a different extra key than code 3.
			case 1:
			case 2:
				if (data != null) {
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					UserDynamic dynamic = (UserDynamic) data
							.getSerializableExtra("com.yw01.lovefree.ui.dynamic");
					if (dynamic != null) {
						// Inserting at index 0 puts the new dynamic at the top of the feed.
						dynamicList.add(0, dynamic);
						listView.notifyDataSetChanged();
						listView.setRefreshing(false);
					}
				}

				break;
			case 3:
				UserDynamic dynamic = (UserDynamic) data
						.getSerializableExtra("UserDynamic");
				if (dynamic != null) {
					dynamicList.add(0, dynamic);
					listView.notifyDataSetChanged();
					listView.setRefreshing(false);
				}
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onNetworkResponse(int requestCode, NetworkResult result) {
		int errorCode = result.getCode();
		// Code 0 means success; any other code is looked up in Constants.errorMessages for the
		// toast.
		if (errorCode == 0) {
			List<UserDynamic> datas;
			switch (requestCode) {
			case 100:
				if ((datas = result.getObjectList(UserDynamic.class)) != null
						&& datas.size() > 0) {
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					dynamicList.clear();
					dynamicList.addAll(datas);
					// Loading more stays on only when the page is full. With Constants.maxRetries
					// at 10, a reply of 10 items allows more and one of 7 does not.
					listView.setCanLoadMore(datas.size() >= Constants.maxRetries);
					listView.notifyDataSetChanged();
					listView.setRefreshing(false);
				} else {
					// empty view
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				break;
			case 101:
				if ((datas = result.getObjectList(UserDynamic.class)) != null
						&& datas.size() > 0) {
					dynamicList.addAll(datas);
					listView.notifyDataSetChanged();
					// Same full-page rule as the first load: fewer than Constants.maxRetries items
					// ends loading more.
					listView.setCanLoadMore(datas.size() < Constants.maxRetries ? false
							: true);
					listView.setRefreshing(false);
				} else {
					// An empty extra page turns loading more off.
					listView.setCanLoadMore(false);
				}
				listView.setRefreshing(false);
				break;
			case 102:
				if ((datas = result.getObjectList(UserDynamic.class)) != null
						&& datas.size() > 0) {
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					dynamicList.clear();
					dynamicList.addAll(datas);
					listView.setCanLoadMore(datas.size() >= Constants.maxRetries);
				} else {
					// empty view
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					listView.setCanLoadMore(true);
				}
				listView.notifyDataSetChanged();
				listView.setRefreshing(false);
				// save data; a copy, as the store runs in the background while this list changes.
				CacheManager.getInstance(context).storeListData(new ArrayList<UserDynamic>(dynamicList),
						UserDynamic.class, ensureContentContainer(), true);
				break;
			case 103:
				// selectedPosition must still point at the item the praise was sent for. A praise
				// count of 5 becomes 6 here and goes back to 5 under code 104.
				UserDynamic dynamic = dynamicList.get(selectedPosition);
				DynamicCount count = dynamic.getDynamicCount();
				dynamic.setIsPraise(true);
				count.setPraiseCount(count.getPraiseCount() + 1);
				listView.notifyDataSetChanged();
				break;
			case 104:
				dynamic = dynamicList.get(selectedPosition);
				count = dynamic.getDynamicCount();
				dynamic.setIsPraise(false);
				count.setPraiseCount(count.getPraiseCount() - 1);
				listView.notifyDataSetChanged();
				break;
			}
		} else {
			// On failure the refresh indicator is stopped so the list does not keep spinning.
			listView.setRefreshing(false);
			ToastManager.getInstance().makeToast(context,
					Constants.errorMessages.get(errorCode));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.i(logTag, "onRestart");
		// Redraws rows so changes made to list items while the activity was stopped are shown.
		listView.notifyDataSetChanged();
	}

	/**
	 * Looks up the child views of one feed row once, so binding a reused row does not search the
	 * layout again.
	 */
	class DynamicViewHolder extends RecyclerView.ViewHolder {
		final ImageView headImage;
		final TextView nameText;
		final TextView userTagText;
		final TextView timeText;
		final TextView addressText;
		final TextView distanceText;
		final TextView praiseNumText;
		final TextView commentNumText;
		final ImageView praiseIcon;
		final View praiseOrCommentView;
		final View praiseContainer;
		final View commentContainer;
		final View couponContainer;
		final View gridContainer;
		final GridViewInScroll imageGridView;
		final TextView contentText;
		private final ImageView couponHeadImage;
		private final TextView couponNameText;
		private final TextView couponDetailText;
		final TextView praiseText;
		private final TextView couponMoneyText;
		final LinearLayout popWinContainer;
		private final View couponTypeView;

		public DynamicViewHolder(View view) {
			super(view);
			headImage = (ImageView) view.findViewById(R.id.headImage);
			nameText = (TextView) view.findViewById(R.id.tvName);
			userTagText = (TextView) view.findViewById(R.id.userTag);
			timeText = (TextView) view.findViewById(R.id.tvTime);
			addressText = (TextView) view.findViewById(R.id.tvAddress);
			distanceText = (TextView) view.findViewById(R.id.tvDistance);
			praiseNumText = (TextView) view.findViewById(R.id.tvPraiseNum);
			commentNumText = (TextView) view.findViewById(R.id.tvCommentNum);
			praiseIcon = (ImageView) view.findViewById(R.id.ivPriase);
			praiseOrCommentView = view.findViewById(R.id.praiseOrCommentView);
			// The praise and comment containers are searched inside praiseOrCommentView, not in
			// the whole row.
			praiseContainer = praiseOrCommentView
					.findViewById(R.id.praiseContainer);
			commentContainer = praiseOrCommentView
					.findViewById(R.id.commentContainer);
			couponContainer = view.findViewById(R.id.couponContainer);
			gridContainer = view.findViewById(R.id.gridContainer);
			imageGridView = (GridViewInScroll) view
					.findViewById(R.id.iamgeGridView);
			contentText = (TextView) view.findViewById(R.id.dynamicContent);
			couponHeadImage = (ImageView) view
					.findViewById(R.id.couponHeadImage);
			couponNameText = (TextView) view.findViewById(R.id.coupon_name);
			couponDetailText = (TextView) view.findViewById(R.id.couponDetail);
			praiseText = (TextView) view.findViewById(R.id.tvPraise);
			couponMoneyText = (TextView) view.findViewById(R.id.coupon_money);
			popWinContainer = (LinearLayout) view
					.findViewById(R.id.popWinContainer);
			couponTypeView = view.findViewById(R.id.couponType);
		}
	}

}
