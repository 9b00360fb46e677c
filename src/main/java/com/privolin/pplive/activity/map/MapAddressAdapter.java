/*
 * Drives the selector's pull-to-refresh list of nearby POIs, reading rows straight from the
 * selector's poiItems and selectedPosition. Load-more searches at the current pageIndex, which
 * already points at the next page, while refresh resets it to 0 first. Each bound row gets a click
 * listener that makes that row the selection.
 */
package com.privolin.pplive.activity.map;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.privolin.pplive.R;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

/**
 * @file MapAddressAdapter.java
 * @package com.privolin.pplive.activity.map
 */
class MapAddressAdapter extends PullToRefreshRecyclerView<PoiItem> {

    final ActivityMapAddrSelector owner;

    MapAddressAdapter(ActivityMapAddrSelector owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public int getBaseItemViewType(int position) {
        // All rows share one view type.
        return 0;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ActivityMapAddrSelector.AddressViewHolder) {
            ActivityMapAddrSelector.AddressViewHolder viewHolder = (ActivityMapAddrSelector.AddressViewHolder) holder;
            // The snippet serves as the row title, falling back to the POI title when empty; the
            // second line joins province, city and district without separators.
            String snippet = owner.poiItems.get(position).getSnippet();
            if (TextUtils.isEmpty(snippet)) {
                snippet = owner.poiItems.get(position).getTitle();
            }
            viewHolder.titleView.setText(snippet);
            viewHolder.addressView.setText(owner.poiItems.get(position).getProvinceName() + owner.poiItems.get(position).getCityName() + owner.poiItems.get(position).getAdName());
            // Only the row matching selectedPosition shows its tick; INVISIBLE keeps the icon's
            // space so rows stay aligned.
            if (owner.selectedPosition == position) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }
        // A fresh listener on each bind captures the position this row currently shows.
        holder.itemView.setOnClickListener(new PoiItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return owner.new AddressViewHolder(owner.getLayoutInflater().inflate(R.layout.map_search_nearby_view_item, parent, false));
    }

    @Override
    public void onLoadMore() {
        owner.ensureContentContainer();
    }

    @Override
    public void onRefreshing() {
        owner.pageIndex = 0;
        owner.ensureContentContainer();
    }
}
