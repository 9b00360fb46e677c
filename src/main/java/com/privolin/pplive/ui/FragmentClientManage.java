/*
 * Shows the current user's customers as a paged list with pull to refresh. onActivityCreated sends
 * the first page request and builds ClientListAdapter. From then on customers is the adapter's own
 * data list, so edits to it show in the list. Responses under request code 1030 replace the list
 * on page 1 or append on later pages. They also toggle the empty-state layout and allow loading
 * more only after a full page of 20. isLoading keeps one request in flight at a time, and
 * bindCustomer fills each UserViewHolder row.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.User;
import com.privolin.pplive.ui.customeview.BaseViewHolder;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.ui.listener.PauseOnScrollListener;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentClientManage extends FragmentBase {

    PullToRefreshRecyclerView<User> customerList;

    private LinearLayout emptyLayout;
    private TextView emptyText;

    /**
     * Replaced in onActivityCreated by the adapter's data list; the response handler writes to
     * that shared list.
     */
    List<User> customers = new ArrayList<>();

    /**
     * The response handler reads this field to choose between replacing and appending.
     * loadCustomers takes its page as a parameter and does not change this field.
     */
    int page = 1;

    /**
     * Set after a request is sent. It is cleared again by a 1030 response or by any failed
     * response.
     */
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.team_list_container, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The response handler uses customerList and emptyLayout, which are only assigned further
        // down in this method.
        loadCustomers(page);
        LinearLayout vContainer = (LinearLayout) rootView.findViewById(R.id.container);

        emptyText = (TextView) rootView.findViewById(R.id.txt_data_empty);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.layout_data_empty);
        emptyText.setText(R.string.tip_client_list_empty);

        customerList = new ClientListAdapter(this, hostActivity);
        customerList.getRecyclerView().addOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        customers = customerList.getDatas();
        vContainer.addView(customerList);
    }

    void loadCustomers(int page) {
        if (!isLoading) {
            // The fragment's simple class name goes with the request as its first argument.
            ApiManager.getHttpUtils().getMyCustomer(FragmentClientManage.this.getClass().getSimpleName(), page, this);
            isLoading = true;
        }
    }

    void bindCustomer(final User entity, RecyclerView.ViewHolder holder, int position, int itemType) {
        if (null != entity) {
            UserViewHolder userHolder = (UserViewHolder) holder;
            // The head image URL gets a fixed suffix appended before loading.
            if (!TextUtils.isEmpty(entity.getHeadimg())) {
                String imgUrl = entity.getHeadimg() + "@150h_150w_0e";
                ImageLoader.getInstance().displayImage(imgUrl, userHolder.headImage, ImageOptions.getRoundCornerImageOptions(5));
            } else {
                // Cancelling any pending load stops a recycled row from later receiving an image
                // requested for a previous user.
                ImageLoader.getInstance().cancelDisplayTask(userHolder.headImage);
                userHolder.headImage.setImageResource(R.drawable.img_default);
            }
            userHolder.nickname.setText(entity.getNickname());

            int userType = entity.getUserType();
            // Only user type 1 shows a sex tag (0 female, anything else male), a signature or
            // placeholder, and a distance. A distance of 0 leaves the distance text empty. Other
            // types hide both tags and leave the signature and distance views unchanged.
            if (userType == 1) {
                if (entity.getSex() == 0) {
                    userHolder.femaleTag.setVisibility(View.VISIBLE);
                    userHolder.maleTag.setVisibility(View.GONE);
                } else {
                    userHolder.femaleTag.setVisibility(View.GONE);
                    userHolder.maleTag.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isEmpty(entity.getSignat())) {
                    userHolder.signature.setText(getString(R.string.no_sinature));
                } else {
                    userHolder.signature.setText(entity.getSignat());
                }
                double distance = entity.getDis();
                if (distance != 0){
                    userHolder.distanceText.setText(StringUtils.m2KM(distance));
                } else {
                    userHolder.distanceText.setText("");
                }

            } else {
                userHolder.femaleTag.setVisibility(View.GONE);
                userHolder.maleTag.setVisibility(View.GONE);
            }
            // A new listener is made on every bind so that it carries this row's user type and
            // entity.
            userHolder.rootView.setOnClickListener(new ClientItemClickListener(FragmentClientManage.this, userType, entity));
        }
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {

        super.onNetworkResponse(requestCode, result);
        if (!isDetached()) {
            if (result.getCode() == 0) {
                switch (requestCode) {
                    case 1030:
                        List<User> userList = result.getObjectList(User.class);
                        // An empty first page shows the empty state. An empty later page falls
                        // through, adds nothing and turns off load-more.
                        if ((userList == null || userList.isEmpty()) && page == 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            customerList.setVisibility(View.GONE);
                            customerList.setRefreshing(false);
                            isLoading = false;
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            customerList.setVisibility(View.VISIBLE);
                            if (page == 1) {
                                if (userList != null && userList.size() > 0) {
                                    customers.clear();
                                    customers.addAll(userList);
                                    customerList.notifyDataSetChanged();
                                }

                            } else {
                                if (userList != null && userList.size() > 0) {
                                    int prevSize = customers.size();
                                    customers.addAll(userList);
                                    // Only the new rows are announced. For example, 20 existing
                                    // plus 15 new inserts 15 items starting at position 20.
                                    customerList.getAdapter().notifyItemRangeInserted(prevSize, userList.size());
                                }
                            }
                            // Load-more stays on only when a full page came back: 20 items allows
                            // more, 19 or null does not.
                            customerList.setCanLoadMore(!(userList == null || userList.size() < 20));
                            customerList.setRefreshing(false);
                            isLoading = false;
                        }
                        break;

                }
            } else {
                isLoading = false;
                // customerList may still be null if a failed response arrives before
                // onActivityCreated assigns it.
                if (null != customerList) {
                    customerList.setRefreshing(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (toolbarConfig != null) {
                toolbarConfig.title = getString(R.string.clientManage);
            }
        }
        // setToolbar runs even when the fragment is hidden or has no config. The title is only set
        // when it is visible and has a config.
        setToolbar();
    }

    /**
     * Looks up the row's child views by id once per item view, so bindCustomer only assigns
     * content.
     */
    class UserViewHolder extends BaseViewHolder {

        View rootView;
        ImageView headImage;

        TextView nickname;
        ImageView relationIcon;

        TextView signature;
        View maleTag;
        View femaleTag;
        TextView distanceText;
        ImageView stateIcon;

        public UserViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headImage = (ImageView) itemView.findViewById(R.id.headImageView);
            nickname = (TextView) itemView.findViewById(R.id.nicknameView);
            signature = (TextView) itemView.findViewById(R.id.signatView);
            relationIcon = (ImageView) itemView.findViewById(R.id.friendsRelationView);
            maleTag = itemView.findViewById(R.id.maleTagView);
            femaleTag = itemView.findViewById(R.id.femaleTagView);
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_client_state);
        }

    }
}
