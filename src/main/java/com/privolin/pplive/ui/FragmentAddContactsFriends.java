/*
 * Matches the phone's contacts against registered users and lists those users with follow buttons,
 * and also counts the contacts who are still to be invited. When the "contactsUpload" flag is
 * unset, a dialog handled by ContactsDialogClickListener is shown. When the flag is set, a Handler
 * message posted 500 ms later makes handleMessage start a ContactsLoadTask. When the reply for
 * requestCode3 arrives, onNetworkResponse stores the flag, replaces users, attaches local contact
 * names by phone number, drops users who are already followed and contacts who matched, and
 * refreshes the views. UserAdapter and ContactAdapter read users and localContacts directly, so
 * these two lists are the state that all steps share.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.CatergoryTag;
import com.privolin.pplive.model.Contact;
import com.privolin.pplive.model.IndustryCatergory;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserRegion;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 *通讯录好友
 */ 
public class FragmentAddContactsFriends extends FragmentBase implements Handler.Callback{
	boolean uploading; // 是否在上传通讯录
	ContactAdapter contactAdapter;
	private UserAdapter userAdapter;
	private ListView listView;
	private TextView beingAddedTitleView;
	private View beingAddedContainer;
	private TextView localContactsTitleView;
	private Handler refreshHandler;
	/**
	 * Initialised with a literal, so it is a constant and can serve as the case label for the
	 * contacts reply in onNetworkResponse.
	 */
	private final int requestCode3 = 1; 
	/**
	 * Both lists are filled and emptied in place and never reassigned, so the adapters always read
	 * the current contents.
	 */
	List<User> users = new ArrayList<User>();
	List<Contact> localContacts = new ArrayList<Contact>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_add_contacts_friends, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView)rootView.findViewById(R.id.listView);
		beingAddedTitleView = (TextView)rootView.findViewById(R.id.beingAddedFriendsTitleView);
		beingAddedContainer = rootView.findViewById(R.id.beingAddedFriendsContainer);
		userAdapter = new UserAdapter();
		listView.setAdapter(userAdapter);
		
		// The flag is written as true only after a successful requestCode3 reply, so the dialog
		// keeps appearing until an upload has succeeded once.
		SharedPreferences spf =hostActivity.getSharedPreferences("contactsAccessed", Context.MODE_PRIVATE);
		boolean hasAccessed = spf.getBoolean("contactsUpload", false);
		if(!hasAccessed){
			ContactsDialogClickListener clickListener = new ContactsDialogClickListener(this);
			new AlertDialog.Builder(hostActivity)
			.setTitle("提示")
			.setMessage("应用需要访问你的通讯录，仅使用特征码识别用户，不会保存你的通讯录内容。")
			.setPositiveButton("确定", clickListener)
			.setNegativeButton("取消", clickListener)
			.create().show();
		}
		else{
			// The message's what value is ignored: handleMessage uploads on any message it
			// receives.
			refreshHandler = new Handler(this);
			refreshHandler.sendEmptyMessageDelayed(0, 500);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		 // 上传通讯录
        uploadContacts();
		return true;
	}
	
	/**
	 * 
	 * 说明  : 上传联系人
	 */
	final void uploadContacts(){
		ContactsLoadTask contactsLoadTask = new ContactsLoadTask(this);
		contactsLoadTask.execute();
	}
	
	/**
	 * 
	 * 说明  : 拼接手机号码
	 */
	final String joinPhoneNumbers() {
		// Joins every contact number with commas: numbers A, B and C give "A,B,C", and an empty
		// list gives an empty string.
		StringBuffer JPushs = new StringBuffer();
		for (Contact t : localContacts) {
			JPushs.append(t.getPhoneNumber()+",");
		}
		if (JPushs.length() > 0) {
			// Only the last character is removed, which is the comma added after the final number.
			JPushs.delete(JPushs.length()-1, JPushs.length());
		}
		return JPushs.toString();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		hostActivity.setToolbarMiddleTitle("通讯录好友");
	}
	
	@Override
	public void onNetworkResponse(int id, NetworkResult result) {
		super.onNetworkResponse(id, result);
		
		int code = result.getCode();
		// A code of 0 means success; any other code is looked up in Constants.errorMessages,
		// logged and shown as a toast.
		if(code == 0){
			switch(id){
			
			case requestCode3 :
				//判断是否该页面调用了
				if(hostActivity == null && users != null){
					return;
				}
				//在SharedPreference写入是否上传标识
				SharedPreferences spf =hostActivity.getSharedPreferences("contactsAccessed", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = spf.edit();
				editor.putBoolean("contactsUpload", true);
				editor.commit();
				List<User> tempsUser = result.getObjectList(result.getObjectString("users"), User.class);
				// A reply without a users list is treated as empty, which clears users and hides
				// the container.
				if(tempsUser==null){
					tempsUser = new ArrayList<User>();
				}
				// This replaces the list, so it holds only the users from the latest reply.
				users.clear();
				users.addAll(tempsUser);
				
				// 计算好友跟通讯录重复，则取出相同的，现在就剩下不是好友里的好友
				List<Contact> localSameContact = new ArrayList<Contact>();//从通讯录取相同的电话号码
				List<User> isFollowUsers = new ArrayList<User>();
				//这里得到的Users是通讯录好友的集合
				if(users.size() > 0){
					// 给好友对象添加上好友在手机通讯录中的姓名
					for (int j = 0; j < users.size(); j++) {
						if(users.get(j).getIsFollower()){	//判断从服务器中得到的isFollower属性
							isFollowUsers.add(users.get(j));
						}
						for (int i = 0; i < localContacts.size(); i++) {
							if (localContacts.get(i).getPhoneNumber().equals(users.get(j).getMphonenum())) {
								users.get(j).setNameInLocalContacts(localContacts.get(i).getName());
								localSameContact.add(localContacts.get(i));
							}
						}
					}
					LogUtils.i(logTag, "已经有的好友： "+isFollowUsers.size());
					// Removal happens after the loops so the indexes used above stay valid. For
					// example, 5 users with 2 already followed leave 3 to add, and 10 contacts
					// with 5 matched give "5个好友待邀请".
					users.removeAll(isFollowUsers);
					localContacts.removeAll(localSameContact);
					//显示未注册好友
					localContactsTitleView = (TextView)rootView.findViewById(R.id.localContactsTitleView);
					localContactsTitleView.setText(localContacts.size()+"个好友待邀请");
					contactAdapter.notifyDataSetChanged();
					beingAddedContainer.setVisibility(View.VISIBLE);
				}else{
					// With no users returned, the container is hidden and the invite title is not
					// updated.
					beingAddedContainer.setVisibility(View.GONE);
				}
				//显示通讯录好友
				beingAddedTitleView.setText(users.size()+"个好友待添加");
				userAdapter.notifyDataSetChanged();
				break;
			default :
				break;
			}//switch end
		}else {
			LogUtils.e(logTag, Constants.errorMessages.get(code));
			ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.get(code), 1);
		}
		// Reached on both success and error replies, so the loading dialog closes either way
		// unless the early return above was taken.
		dismissLoadingDialog();
	}
	
	/**
	 * 
	 *<p>通讯录listView的Adapter</p>
	 */
	class UserAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// A missing or out-of-range entry gets a freshly inflated row with no holder tag and
			// no data bound.
			if (users != null && position < users.size() && users.get(position)!= null) {
				User user = users.get(position);
				
				UserViewHolder holder = null;
				// A new row is inflated and its holder is stored as the tag; a recycled row reuses
				// its holder, so each bind only resets content and visibility.
				if (convertView == null) {
					holder = new UserViewHolder();
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_add_contacts_friends_item, parent, false);
					
					holder.nicknameView = (TextView)view.findViewById(R.id.nicknameView);
					holder.femaleTagView = view.findViewById(R.id.femaleTagView);
					holder.maleTagView = view.findViewById(R.id.maleTagView);
					holder.serviceTagView = (TextView)view.findViewById(R.id.serviceTagView);
					holder.introductionView = (TextView)view.findViewById(R.id.introdutionView);
					holder.followButton = (Button)view.findViewById(R.id.followBtn);
					holder.headImageView = (ImageView)view.findViewById(R.id.headImageView);
					
					view.setTag(holder);
				}else {
					holder = (UserViewHolder) convertView.getTag();
					
					view = convertView;
				}
				
				// 头像
				ImageLoader.getInstance().displayImage(user.getHeadimg()+getString(R.string.headImageSuffix), 
						holder.headImageView, ImageOptions.getRoundCornerImageOptions(10));
				// 昵称
				holder.nicknameView.setText(user.getNickname());
				
		        // User type 1 shows the sex tag, with 0 as female and any other value as male;
		        // every other type hides both sex tags.
		        if (user.getUserType() == 1) {	// 个人用户，显示性别
					holder.serviceTagView.setVisibility(View.GONE);
					if (user.getSex() == 0){	// 女
						holder.femaleTagView.setVisibility(View.VISIBLE);
						holder.maleTagView.setVisibility(View.GONE);
					} else { 
						holder.femaleTagView.setVisibility(View.GONE);
						holder.maleTagView.setVisibility(View.VISIBLE);
					}
					
					String signature = user.getSignat();	// 个人签名
					if (StringUtils.isEmpty(signature)) {
						signature = getString(R.string.no_sinature);
					}
				} else {	// 商家
					holder.serviceTagView.setVisibility(View.VISIBLE);
					holder.femaleTagView.setVisibility(View.GONE);
					holder.maleTagView.setVisibility(View.GONE);
					{	// 行业分类
						List<IndustryCatergory> categorys = user.getCategorys();
						// Hidden first so that a recycled row does not keep a stale tag; it is
						// shown again only when the first category has a first tag with a
						// non-empty name.
						holder.serviceTagView.setVisibility(View.GONE);
						if (categorys != null && categorys.size() > 0 && categorys.get(0) != null) {
							List<CatergoryTag> categoryList = categorys.get(0).getCategoryList();
							if (categoryList != null && categoryList.size() > 0 && categoryList.get(0) != null) {
								String name = categoryList.get(0).getName();
								if (StringUtils.isEmpty(name)) {
									holder.serviceTagView.setVisibility(View.GONE);
								}else {
									holder.serviceTagView.setVisibility(View.VISIBLE);
									holder.serviceTagView.setText(name);
								}
							}
						}
					}
					
			        String address;	// 商家所在的区域 + 地址
			        UserRegion region = user.getUserRegion();
			        address = getString(R.string.noSellerAddress);
			        if (region != null) {
			        	String reg = region.getRegion();
			        	String addr = region.getAddress();
			        	if (!StringUtils.isEmpty(reg) && !StringUtils.isEmpty(addr)) {
				        	address = reg + addr;
						}
					}
				}
		        // 距离
				String distance =  StringUtils.m2KM(user.getDis());
				
				String nicknameInLocal = user.getNameInLocalContacts();
				if(StringUtils.isEmpty(nicknameInLocal)){
					nicknameInLocal = "";
				}
				// Local name plus distance in brackets. For example, a 2-character name and a
				// 5-character distance give 9 characters, and the span from 3 to 8 colours exactly
				// the distance.
				String introductionStr = nicknameInLocal+"["+distance+"]";
				SpannableStringBuilder builder = new SpannableStringBuilder(introductionStr);
				
				// 距离显示为红色
				ForegroundColorSpan distanceColorSpan = new ForegroundColorSpan(Color.RED);
				builder.setSpan(distanceColorSpan, nicknameInLocal.length()+1, introductionStr.length()-1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.introductionView.setText(builder);
				
				Button followButton = holder.followButton;
				boolean followed = user.getIsFollower();	// 关注状态
				updateFollowButton(followed, followButton);
				
				// New listeners are created on each bind so that a recycled row's button acts on
				// the user and position it currently shows.
				FollowResponseListener followListener = new FollowResponseListener(this, position, user, followButton);
				holder.followButton.setOnClickListener(new FollowClickListener(this, user, holder.followButton, position, followListener));
			}else {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_add_contacts_friends_item, parent, false);
			}
			
			return view;
		}
		
		/**
		 * 
		 * 说明  :根据关注状态(是否关注)来更新对应的关注列表项按钮
		 */
		final void updateFollowButton(boolean isFollower, Button button) {
			// A followed user's button reads "取消关注"; any other user's button reads "关注".
			if (isFollower) {
				// 取消关注
				button.setText("取消关注");
			}else {
				// 关注
				button.setText("关注");
			}
		}
		
		class UserViewHolder{
			ImageView headImageView;
			TextView nicknameView;
			View maleTagView;
			View femaleTagView;
			TextView serviceTagView;
			TextView introductionView;
			Button followButton;
		}
	}
	
	
	class ContactAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return localContacts.size();
		}

		@Override
		public Object getItem(int position) {
			return localContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ContactViewHolder holder;
			if (convertView == null) {
				// Inflated without a parent, and the holder is stored in the tag so that recycled
				// rows skip the view lookups.
				convertView = View.inflate(hostActivity, R.layout.fragment_invite_contact_friend, null);
				holder = new ContactViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.contactNameView);
				holder.inviteButton = (Button) convertView.findViewById(R.id.inviteBtn);
				
				convertView.setTag(holder);
			}else {
				holder = (ContactViewHolder) convertView.getTag();
			}
			
			final Contact contact = localContacts.get(position);
			holder.nameView.setText(contact.getName());
			// A new listener on each bind ties the invite button to the contact now at this
			// position.
			holder.inviteButton.setOnClickListener(new InviteSmsClickListener(this, contact));
			
			return convertView;
		}

        class ContactViewHolder{
        	TextView nameView;
        	Button inviteButton;
        }
	}
	
}
