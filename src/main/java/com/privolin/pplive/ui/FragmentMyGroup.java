/*
 * Shows who invited the current user and how many members are in their first, second and third
 * team levels, and lets a user without an inviter enter an invitation code. onActivityCreated
 * reads the cached inviter code: with a code it asks the server for that inviter (response 1031),
 * otherwise it shows the add layout. It then always requests the team counts through teamLoader.
 * Responses return through onNetworkResponse and onRequestSuccess and end in refreshInvitorView or
 * the count labels. onClick opens inviter details or a team list by setting a static field on the
 * target first.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.CatergoryTag;
import com.privolin.pplive.model.IndustryCatergory;
import com.privolin.pplive.model.TeamNum;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.util.ImageOptions;

import java.util.HashMap;

/**
 * @ClassName: FragmentMyGroup
 * @Description: 我的团队
 */
public class FragmentMyGroup extends FragmentBase {

	@Bind(R.id.layout_add_invitor)
	LinearLayout addInvitorLayout;// 未绑定邀请码时的布局
	@Bind(R.id.layout_invitor_info)
	LinearLayout invitorInfoLayout;// 已绑定邀请码时显示的信息

	@Bind(R.id.layout_first_team)
	RelativeLayout firstTeamLayout;
	@Bind(R.id.layout_second_team)
	RelativeLayout secondTeamLayout;
	@Bind(R.id.layout_third_team)
	RelativeLayout thirdTeamLayout;

	@Bind(R.id.edit_invitor_code)
	EditText invitorCodeEdit;// 邀请码输入框

	@Bind(R.id.tv_inviter_name)
	TextView txtInvitorName;// 邀请人
	@Bind(R.id.tv_inviter_sign)
	TextView txtInvitorSign;// 邀请人个性签名
	@Bind(R.id.sellerServiceTagView)
	TextView txtServiceTag;// 商家邀请人 服务行业

	@Bind(R.id.tv_number_first_class)
	TextView txtFirstTeamNumber;
	@Bind(R.id.tv_number_second_class)
	TextView txtSecondTeamNumber;
	@Bind(R.id.tv_number_third_class)
	TextView txtThirdTeamNumber;

	@Bind(R.id.iv_inviter_headImg)
	ImageView imgInvitor;
	@Bind(R.id.iv_inviter_sex)
	ImageView imgInvitorGender;// 邀请人性别

	@Bind(R.id.btn_add)
	Button addInvitorBtn;// 确认添加按钮
	/**
	 * TeamNum results of responses 1021 to 1023; only their counts are shown, and they do not feed
	 * the click checks.
	 */
	private TeamNum firstTeam, secondTeam, thirdTeam;
	private User invitor;
	/**
	 * Empty means no inviter is bound; the value comes from the cache under "invitor_code" and is
	 * replaced after a successful add.
	 */
	private String invitorCode;
	/**
	 * Set only from the getMyTeam response; a level opens only when its count is above zero, so
	 * all three rows ignore clicks until that response arrives.
	 */
	private int firstTeamCount=0,secondTeamCount=0,thirdTeamCount=0;
	/**
	 * Built with this fragment as its argument; its getMyTeam result is handled in
	 * onRequestSuccess, matched by the same path string.
	 */
	private VolleyHttpApi teamLoader;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_group, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		teamLoader = new VolleyHttpApi(this);
		addInvitorBtn.setOnClickListener(this);
		invitorInfoLayout.setOnClickListener(this);
		firstTeamLayout.setOnClickListener(this);
		secondTeamLayout.setOnClickListener(this);
		thirdTeamLayout.setOnClickListener(this);
		invitorCode = (String) CacheManager2.sharedInstance().get("invitor_code");
		// With a cached code the inviter is fetched and the loading view stays up until response
		// 1031 or its failure hides it; with no code the add layout is shown at once.
		if (!TextUtils.isEmpty(invitorCode)) {
			if (hostActivity!=null)
			hostActivity.showLoadingView(true);
			ApiManager.getHttpUtils().getByViscode(getClass().getSimpleName(), invitorCode, this);
		} else
			refreshInvitorView();

		// InvitorCodeWatcher receives this fragment and follows every edit to the code field.
		invitorCodeEdit.addTextChangedListener(new InvitorCodeWatcher(this));

		loadMyTeam();
	}

	/**
	 * 请求我的团队人数
	 */
	private void loadMyTeam() {
		// The path passed here must match the string onRequestSuccess compares against, or the
		// counts are never shown.
		teamLoader.GET(3,true,"v1.1/user/getMyTeam/");
	}
/**
 * 刷新邀请人信息
 */
	private void refreshInvitorView(){
		// With a code but no invitor yet, because response 1031 is still pending or failed,
		// neither layout is changed.
		if (TextUtils.isEmpty(invitorCode)) {
			invitorInfoLayout.setVisibility(View.GONE);
			addInvitorLayout.setVisibility(View.VISIBLE);
		} else {
			if (invitor != null) {
				ImageLoader.getInstance().displayImage(invitor.getHeadimg() + "", imgInvitor, ImageOptions.getRoundCornerImageOptions(10));// 头像

				txtInvitorSign.setText(invitor.getSignat() );
				txtInvitorName.setText(invitor.getNickname() );

				// userType 1 shows a gender icon, where sex 0 picks the female drawable and any
				// other value the male one; every other type shows the service tag instead.
				if (invitor.getUserType() == 1) {// 普通人
					imgInvitorGender.setVisibility(View.VISIBLE);
					txtServiceTag.setVisibility(View.GONE);
					if (invitor.getSex() == 0)
						imgInvitorGender.setBackgroundResource(R.drawable.female_icon1);
					else
						imgInvitorGender.setBackgroundResource(R.drawable.male_icon2);

				} else {

					imgInvitorGender.setVisibility(View.GONE);
					txtServiceTag.setVisibility(View.VISIBLE);
					// The tag text is the name of the first entry of the first category; with no
					// categories the tag stays visible with its previous text.
					if (invitor.getCategorys() != null
							&& invitor.getCategorys().size() > 0)
						txtServiceTag.setText(((CatergoryTag) ((IndustryCatergory) invitor.getCategorys().get(0))
								.getCategoryList().get(0)).getName());
				}

				invitorInfoLayout.setVisibility(View.VISIBLE);
				addInvitorLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_add:// 添加邀请人
			showLoadingDialog();
			// The code is sent exactly as typed; response 1020 dismisses the loading dialog shown
			// here on both success and failure.
			ApiManager.getHttpUtils().addInviteUser(getClass().getSimpleName(),invitorCodeEdit.getText().toString(),this);
			break;
		case R.id.layout_invitor_info:
			if (invitor != null) {
				// userType 2 opens the seller detail page and every other type opens the person
				// page; the static userId is assigned before the fragment is created and added.
				if (invitor.getUserType() == 2) {
					FragmentSellerAccountDetail.userId = invitor.getDmId();
					FragmentSellerAccountDetail fragment = new FragmentSellerAccountDetail();
					setFragmentNext(fragment);
					addFragment(R.id.activityMyAccountContainer, fragment);
				} else {
					FragmentPersonAccountDetail.userId = invitor.getDmId();
					FragmentPersonAccountDetail fragment = new FragmentPersonAccountDetail();
					setFragmentNext(fragment);
					addFragment(R.id.activityMyAccountContainer, fragment);
				}
			}
			break;
		case R.id.layout_first_team:
			// FragmentTeamList.teamLevel is a static field set to 1, 2 or 3 just before the
			// team-list screen starts; a level with zero members does nothing.
			if (firstTeamCount>0) {
				FragmentTeamList.teamLevel=1;
				hostActivity.startActivity(Constants.FRAGMENT_IDS.TEAM_LIST,ActivityMyAccount.class);
			}
			break;
			case R.id.layout_second_team:
				if (secondTeamCount>0) {
					FragmentTeamList.teamLevel=2;
					hostActivity.startActivity(Constants.FRAGMENT_IDS.TEAM_LIST,ActivityMyAccount.class);
				}
				break;
			case R.id.layout_third_team:
				if (thirdTeamCount>0) {
					FragmentTeamList.teamLevel=3;
					hostActivity.startActivity(Constants.FRAGMENT_IDS.TEAM_LIST,ActivityMyAccount.class);
				}
				break;
		}
	}

	@Override
	public void onNetworkResponse(int function, NetworkResult result) {
		super.onNetworkResponse(function, result);
		// Responses that arrive after the fragment has lost its host or been detached are dropped
		// before any view is touched.
		if (hostActivity == null || isDetached())
			return;
		if (result.getCode() == 0) {
			switch (function) {
				case 1020:// 添加邀请人成功
					dismissLoadingDialog();
					invitor = (User) result.getObject(User.class);
					// Caching the new code makes the next onActivityCreated fetch this inviter
					// instead of showing the add layout.
					invitorCode = invitor.getVistCode();
					CacheManager2.sharedInstance().put("invitor_code",
							invitor.getVistCode() + "");
					refreshInvitorView();
					break;
				case 1021:
					firstTeam = (TeamNum) result.getObject(TeamNum.class);
					if (firstTeam != null) {
						txtFirstTeamNumber.setText(firstTeam.getCount() + "\u4eba");
					}
					break;
				case 1022:
					secondTeam = (TeamNum) result.getObject(TeamNum.class);
					if (secondTeam != null) {
						txtSecondTeamNumber.setText(secondTeam.getCount()+ "\u4eba");
					}
					break;
				case 1023:
					thirdTeam = (TeamNum) result.getObject(TeamNum.class);
					if (thirdTeam != null) {
						txtThirdTeamNumber.setText(thirdTeam.getCount() + "\u4eba");
					}
					break;

				case 1031:// 获取邀请人信息成功
					hostActivity.showLoadingView(false);
					invitor = result.getObject(User.class);
					refreshInvitorView();
					break;

			}

		} else {
			// On failure, the add-invitor request closes its loading dialog and the invitor
			// fetch hides its loading view.
			if (function == 1020)
				dismissLoadingDialog();
			if (function == 1031)
				hostActivity.showLoadingView(false);
		}
	}

	@Override
	public void onRequestSuccess(String action, ResObj resObj, boolean noMoreData) {
		super.onRequestSuccess(action, resObj, noMoreData);
		// Only a successful getMyTeam response is handled, and only when its data is a HashMap
		// with the keys one, two and three.
		if ("v1.1/user/getMyTeam/".equals(action)&&ResObj.CODE_SUCCESS==resObj.getCode()){
			if (resObj.getData() instanceof HashMap) {
				HashMap data=(HashMap) resObj.getData();
				try {
					// A missing key becomes the string "null" and throws NumberFormatException,
					// which stops the remaining parses. For {one: 3, two: null}, firstTeamCount
					// becomes 3 while the second and third counts keep their previous values, and
					// all three labels are still updated.
					firstTeamCount= Integer.parseInt(""+data.get("one"));
					secondTeamCount=Integer.parseInt(""+data.get("two"));
					thirdTeamCount=Integer.parseInt(""+data.get("three"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				txtFirstTeamNumber.setText(firstTeamCount+"\u4eba");
				txtSecondTeamNumber.setText(secondTeamCount+"\u4eba");
				txtThirdTeamNumber.setText(thirdTeamCount+"\u4eba");
			}
		}
	}

	@Override
	public void onRequestError(String action, int errorNo, String errorMsg) {
		super.onRequestError(action, errorNo, errorMsg);
	}

	@Override
	public void onResume() {
		// The title is set only while the fragment is visible and toolbarConfig exists, and before
		// super.onResume is called.
		if (!isHidden()&&toolbarConfig!=null) {
			toolbarConfig.title = getContext().getString(R.string.myGroup);
		}
		super.onResume();
	}

}
