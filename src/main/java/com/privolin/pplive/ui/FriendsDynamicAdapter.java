/*
 * Supplies the rows of the friends' feed list. It inflates one row layout per item and binds each
 * UserDynamic from the fragment's dynamics list by position. Posts with publish 0 or 1 show the
 * author's avatar, name, text, formatted time and an image grid; publish 3 shows a coupon block
 * instead. Every bound row gets a FriendsDynamicItemClickListener on its praise icon. The item
 * count is read straight from the fragment's list, so that list must be set before the adapter is
 * queried.
 */
package com.privolin.pplive.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.adapter.ImageGridAdapter;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.customeview.ParallaxAdapter;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.TimeDialogs;

class FriendsDynamicAdapter implements ParallaxAdapter.AdapterCallbacks{

    final FragmentFriendsDynamic fragment;

    FriendsDynamicAdapter(FragmentFriendsDynamic fg){
          this.fragment = fg;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The view is inflated with the parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        LayoutInflater layoutInflater = LayoutInflater.from(fragment.hostActivity);
        View contactView = layoutInflater.inflate(R.layout.dynamic_item_layout,viewGroup,false);
        FragmentFriendsDynamic.DynamicViewHolder dynamicViewHolder = new FragmentFriendsDynamic.DynamicViewHolder(contactView);

        return dynamicViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        FragmentFriendsDynamic.DynamicViewHolder holder = (FragmentFriendsDynamic.DynamicViewHolder)viewHolder;
        // When there is no data the row keeps its old content, but the praise listener below is
        // still set.
        if(fragment.dynamics!=null && fragment.dynamics.size()>0){
            UserDynamic dynamic = fragment.dynamics.get(position);
            if(dynamic!=null) {
                // A recycled holder drops the coupon block and the images of the item it showed.
                holder.couponContainer.setVisibility(View.GONE);
                holder.imageGrid.setAdapter(null);
                // A publish value other than 0, 1 or 3 binds nothing beyond the reset above.
                int publish = dynamic.getPublish();
                if (publish == 1 || publish == 0) {
                    ImageLoader.getInstance().displayImage(dynamic.getUser().getHeadimg(), holder.headImage);
                    holder.content.setText(dynamic.getContent());
                    holder.userName.setText(dynamic.getUser().getNickname());
                    holder.dynamicTime.setText(TimeDialogs.getFormatTime(dynamic.getCrtime(), "yyyy.MM.dd HH.mm"));
                    String[] urls = dynamic.getImgs();
                    if (urls != null && urls.length > 0) {
                        // The image list and its adapter are stored on the fragment, so they hold
                        // the images of the most recently bound row that had any.
                        fragment.titles = urls;
                        fragment.dataHelper = new ImageGridAdapter(fragment.hostActivity, fragment.titles, 0);
                        holder.imageGrid.setAdapter(fragment.dataHelper);
                    }

                } else if (publish == 3) {
                    Coupon coupon = dynamic.getCoupon();
                    if (coupon != null) {
                        holder.couponContainer.setVisibility(View.VISIBLE);
                        holder.couponName.setText(StringUtils.getString(coupon.getName()));
                        User user = coupon.getUser();
                        if (user != null) {
                            ImageLoader.getInstance().displayImage(user.getHeadimg(), holder.couponImage);
                            holder.couponAddress.setText(StringUtils.getString(user.getAddress()));
                        }
                    }
                }
            }

        }

        // A new listener on each bind ties the icon to this holder.
        holder.praiseIcon.setOnClickListener(new FriendsDynamicItemClickListener(this,holder));
    }

    @Override
    public int getItemCount() {
        return fragment.dynamics.size();
    }

}
