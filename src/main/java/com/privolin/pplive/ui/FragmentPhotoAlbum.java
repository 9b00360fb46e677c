/*
 * Shows a pull-to-refresh list of UserDynamic items fetched through getMyDynamic, and index 0 of
 * that list is always an empty header item. onActivityCreated builds the adapter, seeds the
 * header, adds the list to its container and requests the first load. onNetworkResponse replaces
 * the list for request codes 1 and 2 and appends for code 3, then refreshes the list. PhotoHolder
 * keeps the child views for two row layouts.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.ToastManager;

import java.util.List;

public class FragmentPhotoAlbum extends FragmentBase {
    Context context;
    private PullToRefreshRecyclerView<UserDynamic> photoList;
    private FrameLayout photoContainer;
    /**
     * An empty placeholder that is re-added at index 0 whenever the list is rebuilt, so the header
     * row survives every reload.
     */
    private UserDynamic headerItem;
    /**
     * This is the adapter's own data list, taken from getDatas, so changing it changes what the
     * list shows after notifyDataSetChanged.
     */
    List<UserDynamic> photos;
    DisplayImageOptions imageOptions;

    int firstPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return rootView = inflater.inflate(R.layout.fragment_photo_album, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = hostActivity;
        photoContainer = (FrameLayout) rootView.findViewById(R.id.personPhotoContainer);
        photoList = new PhotoAlbumAdapter(this, context);
        photos = photoList.getDatas();
        headerItem = new UserDynamic();
        photos.add(headerItem);
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        photoContainer.addView(photoList);
        // Passes firstPage (1) as skip and 1 as limit.
        loadDynamics(firstPage, 1);
    }

    void loadDynamics(int skip, int limit) {
        ApiManager.getHttpUtils().getMyDynamic(skip, limit, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        hostActivity.setToolbarMiddleTitle(R.string.photoAlbum);
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {
        super.onNetworkResponse(requestCode, result);
        if (result.getCode() == 0) {
            List<UserDynamic> receivedDynamics = result.getObjectList(UserDynamic.class);
            // Loading more is allowed only when the response held at least one item; a null or
            // empty response turns it off.
            photoList.setCanLoadMore(receivedDynamics != null && receivedDynamics.size() > 0);
            switch (requestCode) {
                case 1:
                case 2:
                    // Codes 1 and 2 replace the list; an empty response leaves only the header. A
                    // null response keeps the current items.
                    if (receivedDynamics != null) {
                        photos.clear();
                        photos.add(headerItem);
                        photos.addAll(receivedDynamics);
                    }
                    break;
                case 3:
                    // An append that brings no items leaves the current list untouched.
                    if (receivedDynamics != null && receivedDynamics.size() > 0) {
                        photos.addAll(receivedDynamics);
                    }
                    break;
            }
            // The list is refreshed and the refresh spinner stopped on both the success and the
            // error path.
            photoList.notifyDataSetChanged();
            photoList.setRefreshing(false);
        } else {
            // The toast text is looked up in Constants.errorMessages by the result code.
            ToastManager.getInstance().makeText(
                    hostActivity,
                    Constants.errorMessages.get(Integer.valueOf(result.getCode())),
                    Toast.LENGTH_LONG);
            photoList.notifyDataSetChanged();
            photoList.setRefreshing(false);
            photoList.setError();
        }
    }


    /**
     * Type 0 binds the two logo image views; any other type binds the date and content text views.
     * The fields for the other layout stay null.
     */
    static class PhotoHolder extends RecyclerView.ViewHolder{
        TextView sendDay;
        TextView sendMonth;
        TextView content;
        ImageView smallLogo;
        ImageView bigLogo;
        public PhotoHolder(View itemView,int type) {
            super(itemView);
            if(type == 0){
                bigLogo = (ImageView) itemView.findViewById(R.id.imageBigLogo);
                smallLogo = (ImageView) itemView.findViewById(R.id.imageSmallLogo);
            }else {
                sendMonth = (TextView) itemView.findViewById(R.id.tvSendMonth);
                sendDay = (TextView) itemView.findViewById(R.id.tvSendDay);
                content = (TextView) itemView.findViewById(R.id.tvContent);
            }

        }
    }
}
