/*
 * Binds the activity's list of user dynamics into pull-to-refresh rows and turns pull and
 * load-more gestures into page loads on the activity. Row holders, the data list, the page counter
 * and helpers such as setupHead and bindPublishInfo live on ActivityPersonalDynamic, so this
 * adapter reads and writes that shared state. Each bind attaches fresh click listeners that
 * capture the adapter and the row's dynamic.
 */
package com.privolin.pplive.ui.dynamic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.adapter.ImageGridAdapter;
import com.privolin.pplive.model.DynamicCount;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.TimeDialogs;

class PersonalDynamicAdapter extends PullToRefreshRecyclerView<UserDynamic>
{
	final ActivityPersonalDynamic activity;
	
	PersonalDynamicAdapter(ActivityPersonalDynamic activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent,
			int viewType) 
	{
		View view
			= LayoutInflater.from(activity.context).inflate(
						R.layout.personal_dynamic_list_item_layout, parent, false);
		// The holder is an inner class of the activity, so it is created through the activity
		// instance.
		return activity.new DynamicViewHolder(view);
	}

	@Override
	public int getBaseItemViewType(int position)
	{
		return 0;
	}

	@Override
	public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ActivityPersonalDynamic.DynamicViewHolder ah = (ActivityPersonalDynamic.DynamicViewHolder)holder;
		// Optional sections are hidden first because holders are reused; later steps show only
		// what this dynamic needs.
		ah.publishLayout.setVisibility(View.GONE);
		ah.extraLayout.setVisibility(View.GONE);
		ah.publishLayout.setVisibility(View.GONE);
		
		final UserDynamic userDynamic = activity.dynamics.get(position);
		activity.setupHead(ah, userDynamic);
		
		if(userDynamic != null) 
		{
			if(userDynamic == null)
				return;
			final User user = userDynamic.getUser();
			final int publishType = userDynamic.getPublish();
			final DynamicCount dynamicCount = userDynamic.getDynamicCount();
			
			// getDynamicCount must return non-null here, since it is dereferenced without a check.
			ah.praiseCountText.setText(dynamicCount.getPraiseCount() + "");
			ah.commentCountText.setText(dynamicCount.getCommentCount() + "");
			
			ah.timeText.setText(TimeDialogs.getFormatTime(userDynamic.getCrtime(), "MM月dd日 HH:mm"));

			ah.contentText.setSingleLine(false);
			ah.contentText.setMaxLines(getResources().getInteger(R.integer.words_max_line_dynamic_text));
			ah.contentText.setText(userDynamic.getContent());
			
			if(activity.canDelete()) 
			{
				ah.deleteView.setVisibility(View.VISIBLE);
				// A new listener per bind is needed because a recycled holder must act on the
				// dynamic now bound, not the one it showed before.
				ah.deleteView.setOnClickListener(new DeleteClickListener(this, userDynamic));
			}
			else
			{
				ah.deleteView.setVisibility(View.GONE);
			}
			final String[] urls = userDynamic.getImgs();
			// A null or empty image array hides the grid and leaves whatever adapter it had before
			// in place.
			ah.imageGrid.setVisibility((urls == null 
					|| urls.length <= 0) ? View.GONE : View.VISIBLE);
			if(urls != null && urls.length > 0) 
			{
				ah.imageGrid.setAdapter(new ImageGridAdapter(activity.context, urls, activity.imageSize));
			}
			
			// 发布类型为 3 时显示发布信息
			ah.publishLayout.setVisibility(
					(publishType == 3) ? View.VISIBLE :View.GONE);
			
			if(publishType == 3)
			{
				activity.bindPublishInfo(ah, userDynamic, user);
			}
			
			ah.actionView.setOnClickListener(new ActionClickListener(this, ah));
			
			boolean isPraied = userDynamic.isPraise();
			ah.praiseText.setText(isPraied ? "取消" : "赞");
			ah.praiseView.setOnClickListener(new PraiseClickListener(this, ah, 
					position, isPraied, userDynamic));
			ah.detailView.setOnClickListener(new DetailClickListener(this, userDynamic));
			ah.imageGrid.setOnItemClickListener(new ImageItemClickListener(this, urls));
		}
	}

	@Override
	public void onLoadMore() 
	{
		// page is pre-incremented, so after a refresh sets it to 1 the first load-more asks for
		// page 2.
		activity.loadDynamics(++activity.page, 101);
	}

	@Override
	public void onRefreshing()
	{
		activity.page = 1;
		activity.loadDynamics(activity.page, 102);
	}
}
