/*
 * Shows the signed-in user's own dynamics in a pull-to-refresh list whose first entry is a
 * placeholder header row, loaded from the server page by page. Every request passes this activity
 * as its callback, and onNetworkResponse switches on the request code to rebuild the list, append
 * a page, mark a praise, add a comment or extend a praiser list. The show* helpers fill a
 * DynamicViewHolder's images, coupon, comments and praiser names, and showPraisePopup anchors a
 * praise or reply popup at a row. Sending a comment reads the shared isReply, replyComment and
 * currentDynamic fields, so these must be set before the send button is pressed.
 */
package com.privolin.pplive.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.adapter.CommentAdapter;
import com.privolin.pplive.adapter.ImageGridAdapter;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Comments;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.LoadingDialog;
import com.privolin.pplive.ui.customeview.EditButtonView;
import com.privolin.pplive.ui.customeview.GridViewInScroll;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;
import com.privolin.pplive.ui.customeview.ListViewInScroll;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

import java.util.List;

public class ActivityMyDynamic extends ActivityBase implements View.OnTouchListener,
		ApiManager.ResponseCallback, EditButtonView.ButtonClickListener {
	Context context6;
	private ViewGroup dynamicContainer;
	private PullToRefreshRecyclerView<UserDynamic> dynamicList;
	/**
	 * Page index of the dynamics list, starting at 1; a failed load-more response decrements it to
	 * roll back the page.
	 */
	int dynamicPage = 1;
	/**
	 * Empty entry kept at index 0 of dynamics by every rebuild, so the header row always comes
	 * first; the broadcast receiver inserts at index 1 to stay behind it.
	 */
	private UserDynamic placeholderDynamic;

	List<UserDynamic> dynamics;
	LoadingDialog listLoadingDialog;
	/**
	 * Index into dynamics read when a praise succeeds; it must point at the praised dynamic when
	 * that response arrives.
	 */
	int position;
	PopupWindow praisePopup;
	LoginUser loginUser;

	DisplayImageOptions imageOptions;
	private int praisePage = 1;
	private long praiseDynamicId;
	private View popupView;
	private TextView praiseTextView;
	private ImageGridAdapter imageAdapter;
	private CommentAdapter commentAdapter;
	private String[] imageUrls;
	private List<User> praisers;
	EditButtonView editButtonView;
	EditText commentEditText;
	private InputMethodManager inputMethodManager;

	int pendingCount;

	/**
	 * Chooses the reply request over a plain comment in onClick; when true replyComment must be
	 * non-null, and currentDynamic is needed in both cases.
	 */
	boolean isReply;
	Comments replyComment;
	UserDynamic currentDynamic;
	private InputMethodManager softInputManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setView, which passes context6 to the adapter and the loading dialog.
		initMainHandler();
		addContentView(R.layout.fragment_friends_dynamic_new);
		setView();
	}

	private void initMainHandler() {
		context6 = this;
		softInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Taken from FragmentBase once here; later code replaces it with getCachedLoginUser before
		// reading the user id.
		loginUser = FragmentBase.currentLoginUser;
		imageOptions = ImageUrlUtils.initImageLoader(
				R.drawable.default_background, R.drawable.default_background,
				true, true);
	}

	public void setView() {
		dynamicContainer = (ViewGroup) findViewById(R.id.dynamicContainer);
		editButtonView=(EditButtonView) findViewById(R.id.editButtonView);
		commentEditText=editButtonView.getEditText();
		// The code edits dynamics and then calls dynamicList.notifyDataSetChanged, so it treats
		// the list from getDatas as the data behind this view.
		dynamicList = new UserDynamicAdapter(this, context6);
		dynamicList.removeDivider();

		dynamics = dynamicList.getDatas();
		placeholderDynamic = new UserDynamic();
		// Added before the first load so the header row is present while the request is pending.
		dynamics.add(placeholderDynamic);

		dynamicContainer.addView(dynamicList);

		listLoadingDialog = new LoadingDialog(context6);
		listLoadingDialog.setTitle("加载中...");
		listLoadingDialog.show();

		// Request code 1 sends the response to the branch that replaces the whole list.
		loadDynamics(dynamicPage, 1);
		// Builds the praise popup up front; showPraisePopup rebuilds it if either part is null.
		ensureContentContainer();
		inputMethodManager = (InputMethodManager) context6
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		editButtonView.getButton().setOnClickListener(this);
	}

	/**
	 * Does nothing for a null or empty URL array; otherwise the URLs and the new adapter are kept
	 * in fields, so they hold the values of the last row bound.
	 */
	void showImages(DynamicViewHolder dynamicViewHolder,
			UserDynamic userDynamic, String[] imageUrls) {
		if (imageUrls != null && imageUrls.length > 0) {
			dynamicViewHolder.praiseUserContainer
					.measure(View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
							.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			this.imageUrls = imageUrls;
			imageAdapter = new ImageGridAdapter(context6, this.imageUrls, 80);
			dynamicViewHolder.imageGrid.setAdapter(imageAdapter);
			dynamicViewHolder.imageGrid
					.setOnItemClickListener(new ImageGridClickListener(this,userDynamic));
		}

	}

	/**
	 * A coupon takes the image grid's place in the row; with a null coupon the views are left as
	 * they are.
	 */
	void showCoupon(DynamicViewHolder dynamicViewHolder, User dmUser,
			Coupon coupon) {
		if (coupon != null) {
			dynamicViewHolder.couponContainer.setVisibility(View.VISIBLE);
			dynamicViewHolder.imageGrid.setVisibility(View.GONE);
			dynamicViewHolder.couponName.setText(StringUtils.getString(coupon
					.getName()));
			if (dmUser != null) {
				ImageLoader.getInstance().displayImage(dmUser.getHeadimg(),
						dynamicViewHolder.couponImage);
				dynamicViewHolder.couponAddress.setText(StringUtils
						.getString(dmUser.getAddress()));
			}
			dynamicViewHolder.couponContainer
					.setOnClickListener(new CouponClickListener(this,coupon));
		}

	}

	/**
	 * Reads the cached login user each call so CommentAdapter gets the current user id together
	 * with the dynamic id; the more-comments link is shown only at ten or more comments.
	 */
	void showComments(DynamicViewHolder dynamicViewHolder,
			List<Comments> comments, UserDynamic dynamic, int position) {
		if (comments != null && comments.size() > 0) {
			loginUser=getCachedLoginUser();
			commentAdapter = new CommentAdapter(context6, comments,loginUser.getUser().getDmId(),dynamic.getDmId());
			if (comments.size() >= 10) {
				dynamicViewHolder.moreCommentText.setVisibility(View.VISIBLE);
				dynamicViewHolder.moreCommentText
						.setOnClickListener(new CommentClickListener(this,dynamic));
			}
			dynamicViewHolder.commentList.setAdapter(commentAdapter);
			dynamicViewHolder.commentList
					.setOnItemClickListener(new CommentItemClickListener(this,comments,dynamic));
		}
	}

	/**
	 * Joins non-null nicknames with commas: every name but the last gets a trailing comma, then
	 * the last is appended. Example: [A, null, C] gives "A," at index 0, skips index 1, then adds
	 * "C" for "A,C".
	 */
	void showPraiseUsers(DynamicViewHolder dynamicViewHolder,
			List<User> praiseUsers, UserDynamic dynamic) {
		dynamicViewHolder.praiseUserContainer
				.setVisibility((praiseUsers == null || praiseUsers.size() == 0) ? View.GONE
						: View.VISIBLE);
		if (praiseUsers != null && praiseUsers.size() != 0) {
			dynamicViewHolder.praiseUsersText.setText("");
			for (int i = 0; i < praiseUsers.size() - 1; i++) {
				String nickname = praiseUsers.get(i).getNickname();
				LogUtils.e(logTag, "nickname = " + nickname);
				if (nickname != null) {
					dynamicViewHolder.praiseUsersText.append(nickname);
					dynamicViewHolder.praiseUsersText.append(Html
							.fromHtml("<font color='#444444'>,</font>"));
				}
			}
			String nickname = praiseUsers.get(praiseUsers.size() - 1)
					.getNickname();
			LogUtils.e(logTag, "nickname = " + nickname);
			if (nickname != null) {
				dynamicViewHolder.praiseUsersText.append(nickname);
				// From ten praisers up, the list is kept in praisers so a GET_PRAISE_LIST response
				// can add further pages to it.
				if (praiseUsers.size() >= 10) {
					praisers = praiseUsers;
					dynamicViewHolder.praiseUsersText
							.setOnClickListener(new DynamicDeleteClickListener(
									this, dynamic));
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		setToolbarMiddleTitle(getString(R.string.my_dynamic));
		resetCommentInput();
	}

	/**
	 * Created non-focusable; showPraisePopup turns on focus and outside touch just before showing
	 * it.
	 */
	private void ensureContentContainer() {
		popupView = LayoutInflater.from(context6).inflate(
				R.layout.popupwin_praise_layout, null);
		praiseTextView = (TextView) popupView.findViewById(R.id.tvPraise);
		praisePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		praisePopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popupwin_praise_background));
		praisePopup.setFocusable(false);
	}

	/**
	 * A null text falls back to the literal shown.
	 */
	private void setPraiseText(String praiseText) {
		praiseTextView.setText(praiseText == null ? "赞" : praiseText);
	}

	void showPraisePopup(DynamicViewHolder dynamicViewHolder,
			UserDynamic dynamic, int position) {
		if (popupView == null || praisePopup == null) {
			ensureContentContainer();
		}
		// The label toggles with the dynamic's current praise state.
		if (dynamic.getIsPraise()) {
			setPraiseText(getString(R.string.popupwin_cancle_praise_text));
		} else {
			setPraiseText(getString(R.string.popupwin_praise_text));
		}
		popupView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		praisePopup.setOutsideTouchable(true);
		praisePopup.setFocusable(true);
		// An already open popup is dismissed so it reopens beside the newly tapped icon.
		if (praisePopup != null && praisePopup.isShowing()) {
			praisePopup.dismiss();
		}
		int[] location = new int[2];
		dynamicViewHolder.praiseIcon.getLocationOnScreen(location);
		// Places the popup left of the icon with a 40-pixel gap and vertically centred on its top
		// edge. Example: icon at (600, 900) and popup 300 by 100 gives (600 - 340, 900 - 50) =
		// (260, 850).
		praisePopup.showAtLocation(dynamicViewHolder.praiseIcon, Gravity.NO_GRAVITY,
				location[0] - (popupView.getMeasuredWidth() + 40), location[1]
						- popupView.getMeasuredHeight() / 2);
		// Both listeners are rebound on every show so they act on this row's dynamic and position.
		popupView.findViewById(R.id.praiseContainer).setOnClickListener(
				new PraiseClickListener(this,dynamic));

		popupView.findViewById(R.id.commentContainer).setOnClickListener(
				new ReplyClickListener(this,position,dynamic));
	}

	/**
	 * On the send-success type, puts the new dynamic at index 1, just after the placeholder, so it
	 * shows as the newest post; other types are ignored.
	 */
	public class DynamicReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.d(logTag, "DynamicReceiver intent = " + intent.toString());
			String type = intent.getType();
			if (type != null) {
				if ("BROADCAST_RECEIVER_DYNAMIC_TYPE_SEND_SUCCESS".equals(type)) {
					UserDynamic dynamic = (UserDynamic) intent
							.getSerializableExtra("userDynamic");
					dynamics.add(1, dynamic);
					dynamicList.notifyDataSetChanged();
				}
			}

		}

	}

	/**
	 * For the send button, empty text only shows a toast and keeps the input; otherwise a reply
	 * goes to the author of replyComment and a comment to the owner of currentDynamic, and the
	 * input is reset at once without waiting for the response.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnSend:
			String content=commentEditText.getText().toString();
			if(StringUtils.isEmpty(content)){
				ToastManager.getInstance().makeToast(context6, getString(R.string.please_input_content));
				return;
			}
			showLoadingDialog();
			if(isReply){
				ApiManager.getHttpUtils().reply(replyComment.getPuser().getDmId(),content,currentDynamic.getDmId(), replyComment.getDmId(),
						COMMENT_REPLY, this);
			}else {
				ApiManager.getHttpUtils().commentDynamic(currentDynamic.getUser().getDmId(),content,currentDynamic.getDmId(),
						COMMENT_DYNAMIC, this);
			}
			resetCommentInput();
			break;
		case R.id.imageBigLogo:
			startActivity(
					Constants.FRAGMENT_IDS.PHOTO_ALBUM,
					ActivityMyAccount.class);
			break;
		default:
			break;
		}
	}

	/**
	 * loadResultCode comes back as requestType: 1 or 2 replace the list and LOAD_MORE_MY_DYNAMIC
	 * appends to it.
	 */
	final void loadDynamics(int pageIndex, int loadResultCode) {
		ApiManager.getHttpUtils().getMyDynamic(pageIndex, loadResultCode, this);
	}

	/**
	 * Request codes echoed back as requestType; they must differ from one another and from the
	 * list codes 1 and 2.
	 */
	private static final int GET_PRAISE_LIST = 7;
	private static final int LOAD_MORE_MY_DYNAMIC = 3;
	private static final int PRAISE_DYNAMIC = 4;
	private static final int COMMENT_DYNAMIC= 6;
	private static final int COMMENT_REPLY=8;
	@Override
	public void onNetworkResponse(int requestType, NetworkResult netResult) {
		// Dismissed for every response, since the first load and praiseDynamic2 both open this
		// dialog.
		listLoadingDialog.dismiss();
		// Code 0 means success; any other code shows the message looked up in
		// Constants.errorMessages.
		if (netResult.getCode() == 0) {
			switch (requestType) {
			case 1:
			case 2:
				// 处理我的动态
				List<UserDynamic> datas = netResult
						.getObjectList(UserDynamic.class);
				LogUtils.d(logTag, "动态列表数据=" + datas);
				// A non-empty page replaces the list and puts the placeholder back at index 0, so
				// five posts give six entries; an empty or null page leaves only the placeholder
				// and disables loading more.
				if (datas != null && datas.size() > 0) {
					dynamics.clear();
					dynamics.addAll(datas);
					dynamics.add(0, placeholderDynamic);
					for (int i = 0; i < datas.size(); i++) {
						if (datas.get(i) != null
								&& datas.get(i).getPraises() != null) {
							List<User> users = datas.get(i).getPraises()
									.getData();
							if (users != null && users.size() >= 10) {
								for (int j = 0; j < users.size(); j++) {
								}
							}
						}
					}
					dynamicList.setCanLoadMore(true);
				} else {
					dynamics.clear();
					dynamics.add(placeholderDynamic);
					dynamicList.setCanLoadMore(false);
				}
				dynamicList.notifyDataSetChanged();
				dynamicList.setRefreshing(false);
				break;
			case LOAD_MORE_MY_DYNAMIC:
				List<UserDynamic> newDatas = netResult
						.getObjectList(UserDynamic.class);
				LogUtils.d(logTag, "动态列表数据=" + newDatas);
				// A page is appended after the existing posts; an empty or null page stops further
				// load-more requests.
				if (newDatas != null && newDatas.size() > 0 && dynamics != null) {
					dynamics.addAll(newDatas);
					dynamicList.setCanLoadMore(true);
				} else {
					dynamicList.setCanLoadMore(false);
				}
				dynamicList.notifyDataSetChanged();
				dynamicList.setRefreshing(false);
				break;
			case PRAISE_DYNAMIC:
				ToastManager.getInstance().makeToast(context6, "赞成功");
				// Updates the praise locally with no refetch: the dynamic at position is marked
				// praised and a User holding the cached login user's id and nickname is appended
				// to its praise list.
				dynamics.get(position).setIsPraise(true);
				List<User> praise = dynamics.get(position).getPraises()
						.getData();
				User user = new User();
				loginUser = getCachedLoginUser();
				user.setDmId(loginUser.getUser().getDmId());
				user.setNickname(loginUser.getUser().getNickname());
				praise.add(user);
				dynamicList.notifyDataSetChanged();
				break;
			case COMMENT_DYNAMIC:
			case COMMENT_REPLY:
				dismissLoadingDialog();
				Comments comment = netResult.getObject(Comments.class);
				if(comment!=null){
					// The new comment is appended to currentDynamic, so that field must still name
					// the commented dynamic when the response arrives.
					currentDynamic.getComments().getData().add(comment);
				}
				dynamicList.notifyDataSetChanged();
				resetCommentInput();
				break;
				
			case GET_PRAISE_LIST:
				dismissLoadingDialog();
				List<User> users = netResult.getObjectList(User.class);
				if (users != null && users.size() > 0) {
					// Adds the fetched page to praisers, the list last stored by showPraiseUsers.
					praisers.addAll(users);
					dynamicList.notifyDataSetChanged();
					dynamicList.setRefreshing(false);
				}
				break;
			default:
				break;
			}
		} else {
			ToastManager.getInstance().makeText(context6,
					Constants.errorMessages.get(netResult.getCode()),
					Toast.LENGTH_LONG);
			// Rolls back state by request type: page counters are decremented so the same page is
			// asked for again, and the comment input is reset.
			switch (requestType) {
			case LOAD_MORE_MY_DYNAMIC:
				dynamicPage--;
				break;
			case COMMENT_DYNAMIC:
			case COMMENT_REPLY:
				dismissLoadingDialog();
				resetCommentInput();
				break;
			case GET_PRAISE_LIST:
				praisePage--;
				break;
			default:
				break;
			}

			// Each failure refreshes the list, stops the refresh spinner and puts the list into
			// its error state.
			dynamicList.notifyDataSetChanged();
			dynamicList.setRefreshing(false);
			dynamicList.setError();
		}

	}

	/**
	 * Shows the list dialog; the PRAISE_DYNAMIC response then updates the entry at position.
	 */
	void praiseDynamic2(long dynamicId) {
		listLoadingDialog.show();
		ApiManager.getHttpUtils().praiseDynamic(dynamicId, PRAISE_DYNAMIC, this);
	}

	void loadPraises(long dynamicId) {
		// Increments before the request, so the first call asks for page 2. Example: praisePage 1
		// requests page 2, and a failure restores it to 1. Switching to another dynamic restarts
		// the count at 1.
		if (dynamicId != praiseDynamicId) {
			praiseDynamicId = dynamicId;
			praisePage = 1;
		}
		praisePage++;
		ApiManager.getHttpUtils().getPraiseList(dynamicId, praisePage,
				GET_PRAISE_LIST, this);
	}

	@Override
	public void onButttonClick() {
		
	}


	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Hides the comment bar, clears text and focus and hides the keyboard; runs on resume, after a
	 * send and after each comment response.
	 */
	private void resetCommentInput() {
		editButtonView.setVisibility(View.GONE);
		commentEditText.setText("");
		commentEditText.clearFocus();
		hideInput(commentEditText);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * True only for an EditText touched outside its bounds; edges count as outside. Example: a
	 * field at (100, 500) sized 400 by 80 gives false for (150, 520) and true for (100, 520) or
	 * (50, 520).
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the window's soft input mode to hidden and asks the input manager to close the keyboard
	 * for the field's window, creating the manager first if it is null.
	 */
	private void hideInput(EditText editText) {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (softInputManager == null) {
			softInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		softInputManager.hideSoftInputFromWindow(editText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Forces the keyboard open for the field, the counterpart of hideInput.
	 */
	void showInput(EditText editText) {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		if (softInputManager == null) {
			softInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		softInputManager.showSoftInput(editText,
				InputMethodManager.SHOW_FORCED);
	}

	/**
	 * View type 0 binds the header views (logos, name, signature); any other type binds a post row
	 * and sends its send button's clicks to this activity's onClick. Views not found for a type
	 * stay null, so the show* helpers need holders of a post type.
	 */
	class DynamicViewHolder extends RecyclerView.ViewHolder {

		View divider;
		ImageView headImage;
		TextView userName,timeText;
		private LinearLayout commentsContainer;
		private GridViewInScroll imageGrid;
		private ListViewInScroll commentList;
		private View praiseUserContainer;
		private TextView praiseUsersText;
		private View couponContainer;
		private ImageView couponImage;
		private TextView couponAddress;
		private TextView moreCommentText;
		View praiseAndCommentContainer;
		EditText commentEditText;
		private View sendButton;
		private View commentContainer;
		private View praiseContainer;
		private TextView couponName;
		TextView contentText;
		View praiseIcon;

		ImageView bigLogo,smallLogo;
		TextView headerName,headerSignature;
		public DynamicViewHolder(View itemView,int itemViewType) {
			super(itemView);
			if (itemViewType == 0) {
				bigLogo=(ImageView) itemView.findViewById(R.id.imageBigLogo);
				smallLogo=(ImageView) itemView.findViewById(R.id.imageSmallLogo);
				ImageUrlUtils.setDynamicHeaderImage(bigLogo);
				headerName=(TextView)itemView.findViewById(R.id.tvHeaderName);
				headerSignature=(TextView)itemView.findViewById(R.id.tvHeadSigna);
			}else {
				praiseIcon=itemView.findViewById(R.id.ivPriase);
				praiseContainer = itemView.findViewById(R.id.rlPraiseContainer);
				commentList = (ListViewInScroll) itemView.findViewById(R.id.listViewComment);
				imageGrid = (GridViewInScroll) itemView.findViewById(R.id.iamgeGridView);
				headImage = (ImageView) itemView.findViewById(R.id.headImage);
				userName = (TextView) itemView.findViewById(R.id.tvUserName);
				contentText = (TextView) itemView.findViewById(R.id.tvContent);
				timeText = (TextView) itemView.findViewById(R.id.tvDynamicTime);
				praiseUsersText = (TextView) itemView.findViewById(R.id.tvPraiseUsers);
				couponContainer = itemView.findViewById(R.id.couponContainer);
				couponImage = (ImageView) itemView.findViewById(R.id.couponImage);
				couponName=(TextView)itemView.findViewById(R.id.couponName);
				couponAddress = (TextView) itemView.findViewById(R.id.couponAddress);
				moreCommentText = (TextView) itemView.findViewById(R.id.tvMoreComment);
				praiseUserContainer = itemView.findViewById(R.id.praiseUserContainer);
				praiseAndCommentContainer = itemView.findViewById(R.id.praiseAndCommentContainer);
				commentContainer = itemView.findViewById(R.id.commentContainer);
				commentEditText=(EditText)itemView.findViewById(R.id.editTextComment);
				sendButton=itemView.findViewById(R.id.btnSend);
				sendButton.setOnClickListener(ActivityMyDynamic.this);
				commentsContainer = (LinearLayout) itemView.findViewById(R.id.container);
				divider = itemView.findViewById(R.id.divider);
			}
			
		}

		
	}
}
