/*
 * Shows one dynamic passed in the intent, with its praise and comment counts and its comment list.
 * Praise, comment and reply requests go through ApiManager, with this activity receiving their
 * answers in onNetworkResponse. Request codes tie each answer to its action: 100 loads the
 * comments, 101 and 106 change the praise, and 102, 104 and 105 change the comment count, after
 * which the list is fetched again. Each successful change updates the counts on userDynamic,
 * rebinds them and broadcasts the changed dynamic locally. The helper listener classes call back
 * into the static methods and package fields here.
 */
package com.privolin.pplive.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Comments;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.DynamicCount;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.Puser;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.coupon.ActivityPullCouponDetail;
import com.privolin.pplive.ui.coupon.CouponViewHelper;
import com.privolin.pplive.ui.customeview.EditButtonView;
import com.privolin.pplive.ui.customeview.GridViewInScroll;
import com.privolin.pplive.adapter.ImageGridAdapter;
import com.privolin.pplive.util.AnimationUtils2;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.ListDialog;

import java.util.List;

/**
 * One dynamic (the "userDynamic" extra) with its comments. It can be praised, commented and its
 * comments replied to; the own comments can be deleted. Changes are broadcast to the feed.
 */
public class ActivityDynamicDetail extends ActivityBase implements EditButtonView.ButtonClickListener {

	UserDynamic userDynamic;
	View commentView;
	EditButtonView commentInput;
	/**
	 * Cleared whenever the comment input is hidden.
	 */
	Comments commentTarget;
	/**
	 * Read when the input is shown. A target with a commenter makes the send button reply to that
	 * comment; null sends a comment on the dynamic.
	 */
	Comments pendingCommentTarget;
	/**
	 * The popup that dispatchTouchEvent collapses when a touch lands outside the praise icon.
	 */
	View animatedView;
	/**
	 * Set when an expand or collapse starts. While it is true, praise icon clicks and outside
	 * touches start no new animation.
	 */
	boolean animating;
	ListDialog deleteDialog;
	InputMethodManager inputMethodManager;
	private View praiseOrCommentView, praiseIcon;
	private LinearLayout commentContainer;
	/**
	 * Holds the last list received for request 100; null until it arrives.
	 */
	private List<Comments> comments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_dynamic_detail);
		setToolbarMiddleTitle(getString(R.string.dynamic));
		userDynamic = (UserDynamic) getIntent().getSerializableExtra("userDynamic");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		commentView = findViewById(R.id.commentView);
		commentInput = (EditButtonView) findViewById(R.id.editButtonView);
		commentContainer = (LinearLayout) findViewById(R.id.commentListContainer);
		praiseOrCommentView = findViewById(R.id.praiseOrCommentView);
		praiseIcon = findViewById(R.id.ivPriase);
		praiseIcon.setOnClickListener(this);
		praiseOrCommentView.findViewById(R.id.commentContainer).setOnClickListener(new DynamicDetailCommentToggleListener(this));
		// The comment input starts hidden; toggleCommentView shows it.
		commentView.setVisibility(View.GONE);
		bindDynamic();
		// The answer is handled as request code 100 in onNetworkResponse.
		ApiManager.getHttpUtils().getCommentList(userDynamic.getDmId(), 1, 100, this);
	}

	private void bindDynamic() {
		User user = userDynamic.getUser();
		if (user != null) {
			ImageLoader.getInstance().displayImage(user.getHeadimg(), (ImageView) findViewById(R.id.headImage));
			((TextView) findViewById(R.id.tvName)).setText(user.getNickname());
		}
		((TextView) findViewById(R.id.tvTime)).setText(TimeDialogs.getFormatTime(userDynamic.getCrtime(), "MM月dd日 HH:mm"));
		((TextView) findViewById(R.id.dynamicContent)).setText(userDynamic.getContent());
		String[] urls = userDynamic.getImgs();
		GridViewInScroll imageGrid = (GridViewInScroll) findViewById(R.id.iamgeGridView);
		// The grid is hidden when there are no image urls; each image cell gets a quarter of the
		// screen width.
		imageGrid.setVisibility(urls != null && urls.length > 0 ? View.VISIBLE : View.GONE);
		if (urls != null && urls.length > 0) {
			imageGrid.setAdapter(new ImageGridAdapter(this, urls, getResources().getDisplayMetrics().widthPixels / 4));
			imageGrid.setOnItemClickListener(new DynamicDetailImageItemClickListener(this, urls));
		}
		Coupon coupon = userDynamic.getCoupon();
		View couponContainer = findViewById(R.id.couponContainer);
		couponContainer.setVisibility(coupon == null ? View.GONE : View.VISIBLE);
		if (coupon != null) {
			((TextView) findViewById(R.id.coupon_name)).setText(coupon.getName());
			((TextView) findViewById(R.id.coupon_money)).setText(coupon.getMeasure());
			CouponViewHelper.getInstance().setCouponIcon(coupon.getType(), findViewById(R.id.couponType));
			// The coupon detail page gets the dynamic's author as the coupon user, and that user
			// may be null.
			couponContainer.setOnClickListener(new DynamicDetailCouponClickListener(this, coupon, user));
		}
		bindCounts();
	}

	private void bindCounts() {
		boolean praised = userDynamic.isPraise();
		((TextView) praiseOrCommentView.findViewById(R.id.tvPraise)).setText(praised ? "取消" : "赞");
		praiseOrCommentView.findViewById(R.id.praiseContainer).setOnClickListener(new DynamicDetailPraiseClickListener(this, praised));
		DynamicCount count = userDynamic.getDynamicCount();
		// Counts keep their shown text when the dynamic has no count object.
		if (count != null) {
			((TextView) findViewById(R.id.tvPraiseNum)).setText(count.getPraiseCount() + "");
			((TextView) findViewById(R.id.tvCommentNum)).setText(count.getCommentCount() + "");
		}
	}

	private void showComments() {
		// Rows are rebuilt from scratch on each load.
		commentContainer.removeAllViews();
		LoginUser loginUser = getCachedLoginUser();
		// With no cached login user, myId is -1, and the own-comment test below compares against
		// it.
		long myId = loginUser != null && loginUser.getUser() != null ? loginUser.getUser().getDmId() : -1;
		for (Comments comment : comments) {
			View row = LayoutInflater.from(this).inflate(R.layout.dynamic_detail_comment_item, commentContainer, false);
			DynamicDetailItemHolder holder = new DynamicDetailItemHolder(this, row);
			Puser puser = comment.getPuser();
			String content = comment.getContent();
			if (comment.getBuser() != null) {
				// A reply shows a prefix with the replied-to user's nickname before its text.
				content = "回复" + comment.getBuser().getNickname() + "：" + content;
			}
			holder.contentText.setText(content);
			holder.timeText.setText(TimeDialogs.getFormatTime(comment.getCrtime(), "MM月dd日 HH:mm"));
			if (puser != null) {
				ImageLoader.getInstance().displayImage(puser.getHeadimg(), holder.headImage);
				holder.nameText.setText(puser.getNickname());
				holder.headImage.setOnClickListener(new AccountDetailClickListener(holder, puser));
			}
			// The row listener is told whether the comment's author id equals the logged-in user's
			// id.
			row.setOnClickListener(new DynamicCommentItemClickListener(this, comment, puser != null && puser.getDmId() == myId));
			commentContainer.addView(row);
		}
	}

	/**
	 * Shows the comment input, sending to pendingCommentTarget (a reply) or to the dynamic when it
	 * is null; hiding it clears the reply target.
	 */
	static void toggleCommentView(ActivityDynamicDetail detail, boolean show, View view) {
		view.setVisibility(show ? View.VISIBLE : View.GONE);
		Comments target = detail.pendingCommentTarget;
		// A reply needs a commenter; a target without a puser falls back to a plain comment on the
		// dynamic.
		if (show && target != null && target.getPuser() != null) {
			detail.commentInput.setEditHint("回复" + target.getPuser().getNickname());
			detail.commentInput.setOnEditTextButtonViewClickListener(
					new DynamicCommentReplyListener(detail, target.getPuser(), target));
		} else if (show) {
			detail.commentInput.setEditHint("");
			detail.commentInput.setOnEditTextButtonViewClickListener(detail);
		} else {
			// Hiding clears commentTarget only; pendingCommentTarget keeps its value.
			detail.commentTarget = null;
		}
	}

	static void openCouponDetail(ActivityDynamicDetail detail, Coupon coupon, User couponUser) {
		Intent i = new Intent(detail.context, ActivityPullCouponDetail.class);
		i.putExtra("couponId", coupon.getDmId());
		i.putExtra("couponUser", couponUser);
		detail.startActivity(i);
	}

	/**
	 * Sends the input as a comment on the dynamic.
	 */
	@Override
	public void onButttonClick() {
		String content = commentInput.getContent();
		// Empty input only shows a toast, and no request is sent.
		if (StringUtils.isEmpty(content)) {
			ToastManager.getInstance().makeToast(context, getString(R.string.please_input_content));
		} else {
			showLoadingDialog();
			// The author id is 0 when the dynamic has no user. Request code 102 routes the answer
			// to the comment-count branch.
			ApiManager.getHttpUtils().commentDynamic(userDynamic.getUser() == null ? 0 : userDynamic.getUser().getDmId(), content,
					userDynamic.getDmId(), 102, this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Ignored while an animation runs, so taps cannot stack animations.
		if (v.getId() == R.id.ivPriase && !animating) {
			// Visibility sets the direction: a hidden popup expands and a visible one collapses.
			boolean show = praiseOrCommentView.getVisibility() != View.VISIBLE;
			animating = true;
			DynamicDetailAnimationListener listener = new DynamicDetailAnimationListener(this, praiseOrCommentView, show);
			if (show) {
				AnimationUtils2.expandHorizantal(praiseOrCommentView, listener);
			} else {
				AnimationUtils2.collapseHorizantal(praiseOrCommentView, listener);
			}
		}
	}

	/**
	 * Collapses the open praise/comment popup when touching outside the praise icon.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Acts only while an animated popup is visible and idle. Touches on the praise icon are
		// left to onClick, and every event still goes on to super.
		if (animatedView != null && animatedView.getVisibility() == View.VISIBLE && !animating) {
			Rect rect = new Rect();
			praiseIcon.getGlobalVisibleRect(rect);
			if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
				animating = true;
				AnimationUtils2.collapseHorizantal(animatedView, new DynamicDetailAnimationListener(this, animatedView, false));
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onNetworkResponse(int requestCode, NetworkResult result) {
		// The loading dialog is dismissed for every answer, whether it succeeded or not.
		dismissLoadingDialog();
		super.onNetworkResponse(requestCode, result);
		// Any nonzero code stops here and leaves the counts and lists unchanged.
		if (result.getCode() != 0) {
			return;
		}
		DynamicCount count = userDynamic.getDynamicCount();
		switch (requestCode) {
		case 100:
			comments = result.getObjectList(Comments.class);
			if (comments != null) {
				showComments();
			}
			return;
		case 101:
		case 106:
			// 101 marks the dynamic praised and adds one; 106 unmarks it and subtracts one.
			userDynamic.setIsPraise(requestCode == 101);
			if (count != null) {
				count.setPraiseCount(count.getPraiseCount() + (requestCode == 101 ? 1 : -1));
			}
			break;
		case 102:
		case 105:
		case 104:
			if (count != null) {
				// Example: with 5 comments, a 104 answer leaves 4, and a 102 or 105 answer gives
				// 6. The input is then cleared and hidden, and the list is fetched again.
				count.setCommentCount(count.getCommentCount() + (requestCode == 104 ? -1 : 1));
			}
			commentInput.setContent("");
			toggleCommentView(this, false, commentView);
			ApiManager.getHttpUtils().getCommentList(userDynamic.getDmId(), 1, 100, this);
			break;
		// Unknown codes return without rebinding or broadcasting.
		default:
			return;
		}
		bindCounts();
		// Receivers registered for this action get the updated dynamic in the broadcast_send_data
		// extra.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("broadcast_action_dynamic_changed").putExtra("broadcast_send_data", userDynamic));
	}

	/**
	 * One comment row.
	 */
	static class DynamicDetailItemHolder {
		/**
		 * Kept so the listeners built from this holder can reach the activity.
		 */
		final ActivityDynamicDetail activity;
		final ImageView headImage;
		final TextView nameText;
		final TextView contentText;
		final TextView timeText;

		DynamicDetailItemHolder(ActivityDynamicDetail activity, View view) {
			this.activity = activity;
			headImage = (ImageView) view.findViewById(R.id.headImage);
			nameText = (TextView) view.findViewById(R.id.tvName);
			contentText = (TextView) view.findViewById(R.id.tvContent);
			timeText = (TextView) view.findViewById(R.id.tvTime);
		}
	}
}
