/*
 * Binds ActivityMyDynamic's feed into pull-to-refresh rows. Position 0 is a header showing the
 * cached login user's name, signature, avatar and background, and every other position shows one
 * UserDynamic from owner.dynamics. Row content is handed back to the activity's showImages,
 * showCoupon, showPraiseUsers and showComments. This class decides whether the praise and comment
 * area and its divider are shown. The paging state lives in owner.dynamicPage.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.model.Comments;
import com.privolin.pplive.model.CommentsList;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.Praises;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.TimeDialogs;

import java.util.List;

class UserDynamicAdapter extends PullToRefreshRecyclerView<UserDynamic> {

  final ActivityMyDynamic owner;

  UserDynamicAdapter(ActivityMyDynamic owner, Context context) {
    super(context);
    this.owner = owner;
  }

	public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
    ActivityMyDynamic.DynamicViewHolder viewHolder = (ActivityMyDynamic.DynamicViewHolder)holder;
    if (position == 0) {
      // The header re-reads the cached login user on every bind and stores it on the owner, so it
      // reflects the cache at bind time.
      owner.loginUser = ActivityBase.getCachedLoginUser();
      viewHolder.headerName.setText(owner.loginUser.getUser().getNickname());
      viewHolder.headerSignature.setText(owner.loginUser.getUser().getSignat());
      // The background decode size is the screen width by two thirds of it, with the division done
      // first. A width of 1080 gives 1080 by 720, and 1000 gives 1000 by 666.
      ImageSize imageSize = ImageUrlUtils.setImageSize(Application.instance.getScreentSize().getWidth(), Application.instance.getScreentSize().getWidth() / 3 * 2);
      ImageLoader.getInstance().displayImage(owner.loginUser.getUser().getHeadimg(), viewHolder.smallLogo, owner.imageOptions);
      ImageLoader.getInstance().loadImage(owner.loginUser.getUser().getDynamicBackground(), imageSize, owner.imageOptions, new BitmapLoadListener(this, viewHolder));
    } else if ((owner.dynamics != null) && (owner.dynamics.size() > 0)) {
      // 8 is View.GONE; the praise icon is hidden before each item bind.
      viewHolder.praiseIcon.setVisibility(8);
      bindDynamicItem(position, viewHolder);
    }
  }

  private void bindDynamicItem(int position, ActivityMyDynamic.DynamicViewHolder viewHolder) {
    UserDynamic mUserDynamic = (UserDynamic)owner.dynamics.get(position);
    if (mUserDynamic != null) {
      int publishType = mUserDynamic.getPublish();
      User user = mUserDynamic.getUser();
      if (user != null) {
        if (user.getHeadimg() != null) {
          ImageLoader.getInstance().displayImage(user.getHeadimg(), viewHolder.headImage);
        }

        if (user.getNickname() != null) {
          viewHolder.userName.setText(mUserDynamic.getUser().getNickname());
        }

      }

      if (mUserDynamic.getContent() != null) {
        viewHolder.contentText.setText(mUserDynamic.getContent());
      }
      viewHolder.timeText.setText(TimeDialogs.format(mUserDynamic.getCrtime()));
      // Publish type 0 or 1 shows the image grid, and type 3 shows the attached coupon with the
      // dynamic's user. Any other type shows neither.
      if ((publishType == 1) || (publishType == 0)) {
        String[] imgUrls = mUserDynamic.getImgs();
        owner.showImages(viewHolder, mUserDynamic, imgUrls);
      } else if (publishType == 3) {
        Coupon userCoupon = mUserDynamic.getCoupon();
        owner.showCoupon(viewHolder, user, userCoupon);
      }
      Praises praises = mUserDynamic.getPraises();
      CommentsList mCommentsList = mUserDynamic.getComments();
      // Stays null when the dynamic has no praises, and the visibility checks below treat null as
      // empty.
      List<User> praiseComments = null;
      List<Comments> commentList;
      if (praises != null) {
        praiseComments = praises.getData();
        owner.showPraiseUsers(viewHolder, praiseComments, mUserDynamic);
      }

      commentList = null;
      owner.commentEditText.setOnTouchListener(owner);
      // The row's comment box is cleared on every bind, so a recycled row does not keep an earlier
      // row's text.
      viewHolder.commentEditText.setText("");
      if (mCommentsList != null) {
        commentList = mCommentsList.getData();
        owner.showComments(viewHolder, commentList, mUserDynamic, position);

        // The area is hidden (8 is GONE, 0 is VISIBLE) only when both lists are null or empty. For
        // example, 2 praises and 0 comments keeps it shown.
        viewHolder.praiseAndCommentContainer.setVisibility((((commentList == null) || (commentList.size() == 0)) && ((praiseComments == null) || (praiseComments.size() == 0))) ? 8 : 0);

        // The divider shows only when both lists have entries, so 2 praises and 0 comments hides
        // it.
        viewHolder.divider.setVisibility(((commentList == null) || (commentList.size() == 0) || (praiseComments == null) || (praiseComments.size() == 0)) ? 8 : 0);
      }
      else {
        // With no comments object, only the praises decide both the area and the divider.
        viewHolder.praiseAndCommentContainer.setVisibility(((praiseComments == null) || (praiseComments.size() == 0)) ? 8 : 0);

        viewHolder.divider.setVisibility(((praiseComments == null) || (praiseComments.size() == 0)) ? 8 : 0);
      }

      viewHolder.praiseIcon.setOnClickListener(new DynamicItemClickListener(this, position, mUserDynamic, viewHolder));
    }
  }

	public int getBaseItemViewType(int position) {
    // Each position is its own view type, so onCreateBaseViewHolder receives the position and only
    // position 0 inflates the header layout.
    return position;
  }

	public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup vg, int viewType) {
    View view = null;
    if (viewType == 0)
      view = LayoutInflater.from(owner.context6).inflate(R.layout.parallax_sroll_listview_header, vg, false);
    else {
      view = LayoutInflater.from(owner.context6).inflate(R.layout.dynamic_item_layout, vg, false);
    }
    return owner.new DynamicViewHolder(view, viewType);
  }

	public void onLoadMore()
  {
    // The page is advanced before the request, so a load-more right after a refresh asks for page
    // 2.
    ++owner.dynamicPage;
    owner.loadDynamics(owner.dynamicPage, 3);
  }

	public void onRefreshing()
  {
    owner.dynamicPage = 1;
    owner.loadDynamics(owner.dynamicPage, 2);
  }
}
