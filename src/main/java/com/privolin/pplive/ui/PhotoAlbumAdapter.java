/*
 * Feeds the photo album list. Position 0 is a header showing the logged-in user's head image large
 * and small. Each later position shows one user dynamic with its month, day and text. Refresh
 * resets the fragment's firstPage to 1 and load-more advances it. Both call loadDynamics with that
 * page and a second argument of 2 for refresh or 3 for more.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.TimeDialogs;

class PhotoAlbumAdapter extends PullToRefreshRecyclerView<UserDynamic> {
    final FragmentPhotoAlbum fragment;

    PhotoAlbumAdapter(FragmentPhotoAlbum fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        FragmentPhotoAlbum.PhotoHolder holder = (FragmentPhotoAlbum.PhotoHolder) viewHolder;
        if (i == 0) {
            // The header re-reads the login user on every bind and stores it in FragmentBase's
            // static currentLoginUser before reading the head image from it.
            FragmentBase.currentLoginUser = FragmentBase.getLoginUser();
            ImageLoader.getInstance().displayImage(FragmentBase.currentLoginUser.getUser().getHeadimg(), holder.bigLogo, fragment.imageOptions);
            ImageLoader.getInstance().displayImage(FragmentBase.currentLoginUser.getUser().getHeadimg(), holder.smallLogo, fragment.imageOptions);
            ImageUrlUtils.setDynamicHeaderImage(holder.bigLogo);
        } else {
            // Rows read fragment.photos at the list position itself. An empty or missing list
            // leaves the row unbound.
            if (fragment.photos == null || fragment.photos.size() <= 0) {
                return;
            }
            UserDynamic dynamic = fragment.photos.get(i);
            if (dynamic != null) {
                // The same crtime is formatted twice, once with a month pattern and once with a
                // day pattern.
                holder.sendMonth.setText(TimeDialogs.getFormatTime(dynamic.getCrtime(), "M月"));
                holder.sendDay.setText(TimeDialogs.getFormatTime(dynamic.getCrtime(), "d日"));
                holder.content.setText(dynamic.getContent());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // The view type equals the position, so only position 0 gets the header layout. The
        // position is also passed into PhotoHolder.
        if (i == 0) {
            // 表示第一行
            view = LayoutInflater.from(fragment.context).inflate(R.layout.parallax_sroll_listview_header, null);
        } else {
            view = LayoutInflater.from(fragment.context).inflate(R.layout.photo_album_item_layout, null);
        }
        return new FragmentPhotoAlbum.PhotoHolder(view, i);
    }

    @Override
    public int getBaseItemViewType(int i) {
        return i;
    }

    @Override
    public void onLoadMore() {
        fragment.firstPage++;
        fragment.loadDynamics(fragment.firstPage, 3);
    }

    @Override
    public void onRefreshing() {
        fragment.firstPage = 1;
        fragment.loadDynamics(fragment.firstPage, 2);
    }
}
