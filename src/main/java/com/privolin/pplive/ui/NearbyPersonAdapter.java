/*
 * Pull-to-refresh adapter for nearby users that hands item binding and data loading to the
 * fragment. Refresh resets the fragment's shared page counter to 1, load-more increments it, and
 * both call loadNearbyPersons with that page.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.model.User;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.LocationHelper;

class NearbyPersonAdapter extends PullToRefreshRecyclerView<User> {
    
    final FragmentNearbyPerson fragment;
    
    NearbyPersonAdapter(FragmentNearbyPerson fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
    
    @Override
    public void onLoadMore() {
        double longitude = fragment.longitude;
        double latitude = fragment.latitude;
        
        // Load-more needs a valid latitude and longitude. Without them, the page counter stays
        // unchanged and the location error is shown instead.
        if (LocationHelper.isValidateLatitude(latitude) && LocationHelper.isValidateLogitude(longitude)) {
            fragment.page++;
            fragment.loadNearbyPersons(fragment.page, 1);
            fragment.setToolbar();
        } else {
            fragment.showLocationError();
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(fragment.hostActivity).inflate(R.layout.fragment_nearby_person_item, viewGroup, false);
        // PersonViewHolder is an inner class of the fragment, so it has to be created through the
        // fragment instance.
        return fragment.new PersonViewHolder(view);
    }
    
    @Override
    public int getBaseItemViewType(int position) {
        // Returning the position gives every row its own view type.
        return position;
    }
    
    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Positions past the end of the data, and null users, leave the holder unbound.
        if (getDatas() != null && position < getDatas().size()) {
            User user = getDatas().get(position);
            if (user != null) {
                fragment.bindPersonItem(user, viewHolder);
            }
        }
    }
    
    @Override
    public void onRefreshing() {
        fragment.page = 1;
        fragment.loadNearbyPersons(fragment.page, 1);
    }
}
