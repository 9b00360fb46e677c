/*
 * Loads the dynamics of the user in the intent into a PersonalDynamicAdapter list, whose backing
 * list is shared as dynamics and dynamicList. onNetworkResponse handles the list pages and the
 * praise and delete answers by request code. Rows use the helpers here for the head, the coupon
 * and the popup, and listener classes call back into the static open methods. Only on the
 * logged-in user's own page does the toolbar get the publish menu, and a published dynamic
 * returned through onActivityResult goes to the top. selectedPosition and removingDynamic must be
 * set before a praise or delete answer arrives, since those branches read them.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.DynamicCount;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.coupon.ActivityPullCouponDetail;
import com.privolin.pplive.ui.coupon.CouponViewHelper;
import com.privolin.pplive.ui.customeview.GridViewInScroll;
import com.privolin.pplive.ui.listener.RightMenuClickListener;
import com.privolin.pplive.util.AnimationUtils2;
import com.privolin.pplive.wigdet.ConfirmDialog;
import com.privolin.pplive.wigdet.ListDialog;

import java.util.List;

/**
 * The dynamics of the user passed as the "user" extra. On the logged-in user's own page the
 * dynamics can be deleted and new ones published.
 */
public class ActivityPersonalDynamic extends ActivityDynamicBase implements RightMenuClickListener {

	User user;
	List<UserDynamic> dynamics;
	/**
	 * Only a failed append (101) lowers it.
	 */
	int page = 1;
	int imageSize;
	/**
	 * Index in dynamics of the row that answers 103 and 105 update.
	 */
	int selectedPosition;
	boolean animating;
	/**
	 * popupView is the popup that dispatchTouchEvent collapses; touches inside anchorView's area
	 * do not count as outside.
	 */
	View popupView, anchorView;
	ConfirmDialog deleteDialog;
	/**
	 * Removed from dynamics with List.remove, so it is matched by equals, when answer 104
	 * succeeds.
	 */
	UserDynamic removingDynamic;
	ListDialog publishDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = (User) getIntent().getSerializableExtra("user");
		setToolbarMiddleTitle(getString(R.string.dynamic));
		if (canDelete()) {
			setToolBarRightMenuIcon(R.drawable.dynamic_edit, this);
		}
		// Image cells are a quarter of the screen width.
		imageSize = getResources().getDisplayMetrics().widthPixels / 4;
		listView = new PersonalDynamicAdapter(this, context);
		listView.removeDivider();
		container.addView(listView);
		// The adapter's own list, shared with the base class through dynamicList, so edits here
		// are what the list shows.
		dynamics = dynamicList = listView.getDatas();
		showLoadingDialog();
		// The first page uses request code 100, whose answer replaces the list.
		loadDynamics(page, 100);
	}

	/**
	 * True on the logged-in user's own page.
	 */
	boolean canDelete() {
		LoginUser loginUser = getCachedLoginUser();
		// False when either user is missing.
		return user != null && loginUser != null && loginUser.getUser() != null
				&& loginUser.getUser().getDmId() == user.getDmId();
	}

	void loadDynamics(int pageIndex, int requestCode) {
		// The user id is 0 when the intent had no user.
		ApiManager.getHttpUtils().getUserDynamic(user == null ? 0 : user.getDmId(), pageIndex, requestCode, this);
	}

	void setupHead(DynamicViewHolder holder, UserDynamic dynamic) {
		if (user != null) {
			ImageLoader.getInstance().displayImage(user.getHeadimg(), holder.headImage);
			holder.nameText.setText(user.getNickname());
		}
		// commentView is the comment entry inside the row's popup layout.
		holder.commentView.setOnClickListener(new PersonalDynamicActionListener(this, dynamic));
	}

	void bindPublishInfo(DynamicViewHolder holder, UserDynamic dynamic, User couponUser) {
		Coupon coupon = dynamic.getCoupon();
		if (coupon != null) {
			holder.couponNameText.setText(coupon.getName());
			holder.couponMoneyText.setText(coupon.getMeasure());
			CouponViewHelper.getInstance().setCouponIcon(coupon.getType(), holder.couponTypeView);
			// Tapping the coupon opens its detail, with couponUser passed along.
			holder.publishLayout.setOnClickListener(new PersonalCouponClickListener(this, coupon, couponUser));
		}
	}

	static void openCouponDetail(ActivityPersonalDynamic activity, Coupon coupon, User couponUser) {
		Intent i = new Intent(activity.context, ActivityPullCouponDetail.class);
		i.putExtra("couponId", coupon.getDmId());
		i.putExtra("couponUser", couponUser);
		activity.startActivity(i);
	}

	/**
	 * Opens the detail page, where the dynamic can be commented.
	 */
	static void handleDynamicClick(ActivityPersonalDynamic activity, UserDynamic dynamic) {
		Intent i = new Intent(activity.context, ActivityDynamicDetail.class);
		i.putExtra("userDynamic", dynamic);
		activity.startActivity(i);
	}

	/**
	 * Expands (isPopup true) or collapses the praise/comment popup of one row.
	 */
	void animatePraiseComment(boolean isPopup, View view) {
		PersonalDynamicAnimationListener listener = new PersonalDynamicAnimationListener(this, view, isPopup);
		// Set before starting, so dispatchTouchEvent starts no second animation meanwhile.
		animating = true;
		if (isPopup) {
			AnimationUtils2.expandHorizantal(view, listener);
		} else {
			AnimationUtils2.collapseHorizantal(view, listener);
		}
	}

	/**
	 * Collapses the open popup when touching outside its anchor.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (popupView != null && popupView.getVisibility() == View.VISIBLE && !animating) {
			Rect rect = new Rect();
			anchorView.getGlobalVisibleRect(rect);
			// The collapse starts only for touches outside the anchor's global visible rect; the
			// event still goes on to super.
			if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
				animatePraiseComment(false, popupView);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onRightMenuClick() {
		publishDialog = new ListDialog(this, getResources().getStringArray(R.array.dynamic_publish_dlg),
				new PersonalDynamicMenuListener(this));
		publishDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes 1 and 3 with RESULT_OK and data are handled; the two codes carry the
		// dynamic under different extra keys.
		if (resultCode == Activity.RESULT_OK && data != null && (requestCode == 1 || requestCode == 3)) {
			UserDynamic dynamic = (UserDynamic) data.getSerializableExtra(
					requestCode == 1 ? "com.yw01.lovefree.ui.dynamic" : "UserDynamic");
			if (dynamic != null) {
				// Newest first: the dynamic goes to index 0.
				dynamics.add(0, dynamic);
				listView.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onNetworkResponse(int requestCode, NetworkResult result) {
		dismissLoadingDialog();
		super.onNetworkResponse(requestCode, result);
		if (result.getCode() != 0) {
			// Only a failed append lowers the page; every failure also puts the list into its
			// error state.
			if (requestCode == 101) {
				page--;
			}
			listView.setError();
			return;
		}
		List<UserDynamic> datas;
		switch (requestCode) {
		case 100:
		case 102:
		case 101:
			datas = result.getObjectList(UserDynamic.class);
			// 100 and 102 replace the list; 101 appends a further page.
			if (requestCode != 101) {
				dynamics.clear();
			}
			if (datas != null) {
				dynamics.addAll(datas);
			}
			// Loading more stays on only when the page came back holding at least
			// Constants.maxRetries items. Example: if that were 10, a page of 7 turns it off and a
			// page of 10 keeps it on.
			listView.setCanLoadMore(datas != null && datas.size() >= Constants.maxRetries);
			listView.notifyDataSetChanged();
			// The refresh indicator stays on only when the list ended up empty.
			listView.setRefreshing(dynamics.isEmpty());
			break;
		case 103:
		case 105:
			UserDynamic dynamic = dynamics.get(selectedPosition);
			DynamicCount count = dynamic.getDynamicCount();
			// 103 marks the row at selectedPosition praised and adds one; 105 unmarks it and
			// subtracts one.
			dynamic.setIsPraise(requestCode == 103);
			if (count != null) {
				count.setPraiseCount(count.getPraiseCount() + (requestCode == 103 ? 1 : -1));
			}
			listView.notifyDataSetChanged();
			break;
		case 104:
			// Nothing changes if removingDynamic is no longer in the list.
			dynamics.remove(removingDynamic);
			listView.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Views of one dynamic row; the praise, label and comment views are looked up inside the popup
	 * layout extraLayout.
	 */
	class DynamicViewHolder extends RecyclerView.ViewHolder {
		final ImageView headImage;
		final TextView nameText;
		final TextView timeText;
		final TextView contentText;
		final TextView praiseCountText;
		final TextView commentCountText;
		final GridViewInScroll imageGrid;
		final View deleteView;
		final View publishLayout;
		final TextView couponNameText;
		final TextView couponMoneyText;
		final View couponTypeView;
		final View actionView;
		final View extraLayout;
		final View praiseView;
		final TextView praiseText;
		final View commentView;
		final View detailView;

		DynamicViewHolder(View view) {
			super(view);
			headImage = (ImageView) view.findViewById(R.id.headImage);
			nameText = (TextView) view.findViewById(R.id.tvName);
			timeText = (TextView) view.findViewById(R.id.tvTime);
			contentText = (TextView) view.findViewById(R.id.dynamicContent);
			praiseCountText = (TextView) view.findViewById(R.id.tvPraiseNum);
			commentCountText = (TextView) view.findViewById(R.id.tvCommentNum);
			imageGrid = (GridViewInScroll) view.findViewById(R.id.iamgeGridView);
			deleteView = view.findViewById(R.id.tvDelete);
			publishLayout = view.findViewById(R.id.couponContainer);
			couponNameText = (TextView) view.findViewById(R.id.coupon_name);
			couponMoneyText = (TextView) view.findViewById(R.id.coupon_money);
			couponTypeView = view.findViewById(R.id.couponType);
			actionView = view.findViewById(R.id.ivPriase);
			extraLayout = view.findViewById(R.id.praiseOrCommentView);
			praiseView = extraLayout.findViewById(R.id.praiseContainer);
			praiseText = (TextView) extraLayout.findViewById(R.id.tvPraise);
			commentView = extraLayout.findViewById(R.id.commentContainer);
			detailView = view.findViewById(R.id.tvDetail);
		}
	}
}
