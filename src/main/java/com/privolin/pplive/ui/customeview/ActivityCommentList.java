/*
 * Shows the comments of one item, picked by the "dynamic_id" intent extra, in a pull-to-refresh
 * list. onCreate requests page 1 through ApiManager with this activity as the listener. Replies
 * arrive in onNetworkResponse, which switches on the action code. Codes 100 and 200 replace the
 * shown comments and 300 appends a further page. The list shown is the adapter's own data list, so
 * editing comments and then calling notifyDataSetChanged updates the screen.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Comments;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.util.ToastManager;

import java.util.List;

public class ActivityCommentList extends ActivityBase {

	private LinearLayout commentListContainer;
	List<Comments> comments;
	DisplayImageOptions imageOptions;
	private PullToRefreshRecyclerView<Comments> refreshList;
	private long dynamicId;
	Context context;
	int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_comment_list);
		context = ActivityCommentList.this;
		// Falls back to 0 when the extra is absent.
		dynamicId = getIntent().getLongExtra("dynamic_id",0);
		commentListContainer = (LinearLayout) findViewById(R.id.commentListContainer);
		loadComments(page,100);
		imageOptions = ImageUrlUtils.initImageLoader(R.drawable.img_default, R.drawable.img_default,false, true);
		refreshList = new CommentAdapter(this,context);
		// comments is the same list object the adapter draws from, so onNetworkResponse changes it
		// in place rather than replacing it.
		comments = refreshList.getDatas();
		commentListContainer.addView(refreshList);
	}
	
	
	/**
	 * action is the code onNetworkResponse switches on: 100 and 200 replace the list, 300 appends
	 * to it.
	 */
	final void loadComments(int page,int action){
		ApiManager.getHttpUtils().getCommentList(dynamicId, page, action,ActivityCommentList.this);
	}
	
	@Override
	public void onNetworkResponse(int action, NetworkResult result) {
		super.onNetworkResponse(action, result);
		// Code 0 means success. Any other code picks its message from Constants.errorMessages by
		// that code.
		if(result.getCode()==0){
			List<Comments> items = null;
			switch (action) {
			case 100:
			case 200:
				items = (List<Comments>) result.getObjectList(Comments.class);
				// A null or empty reply turns off load-more, so a page with 0 items stops further
				// paging.
				refreshList.setCanLoadMore(items == null || items.size() == 0? false : true);
				// Only a non-empty reply replaces the list. An empty refresh leaves the previous
				// comments on screen.
				if(items!=null && items.size()>0){
					comments.clear();
					comments.addAll(items);
				}
				refreshList.setRefreshing(false);
				refreshList.notifyDataSetChanged();
				break;
			case 300:
				items = (List<Comments>) result.getObjectList(Comments.class);
				refreshList.setCanLoadMore(items == null || items.size() == 0? false : true);
				// Appends the next page after the existing comments.
				if(items!=null && items.size()>0){
					comments.addAll(items);
				}
				refreshList.setRefreshing(false);
				refreshList.notifyDataSetChanged();
				break;
			}
		}else{
			// On failure the data is left as it was, the refresh indicator is stopped and the list
			// is put into its error state.
			ToastManager.getInstance().makeText(context, Constants.errorMessages.get(result.getCode()), Toast.LENGTH_LONG);
			refreshList.notifyDataSetChanged();
			refreshList.setRefreshing(false);
			refreshList.setError();
		}
	}
	/**
	 * Holds one row's avatar, name, text and time views, looked up once when the row is created.
	 */
	class CommentViewHolder extends RecyclerView.ViewHolder {
		final ImageView headImage;
		final TextView nameText;
		final TextView descText;
		final TextView timeText;

		public CommentViewHolder(View itemView) {
			super(itemView);
			headImage = (ImageView) itemView.findViewById(R.id.headImage);
			nameText = (TextView) itemView.findViewById(R.id.tvName);
			descText = (TextView) itemView.findViewById(R.id.tvDesc);
			timeText = (TextView) itemView.findViewById(R.id.tvTime);
		}
	}

}
