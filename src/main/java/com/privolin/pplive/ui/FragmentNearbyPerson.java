/*
 * Lists nearby users in a pull-to-refresh list, queried around a cached or freshly located
 * position and with an optional sex filter. onActivityCreated builds the list once and takes
 * coordinates from the cache key "seller_latlon". If that latitude lies strictly between 0 and 90
 * it queries at once; otherwise it starts a location lookup through LocationHelper. Queries go
 * through ApiManager with this fragment as the receiver, and a loading flag allows only one
 * request at a time. onNetworkResponse replaces the list's data on the start page and appends to
 * it otherwise. The menu opens a three-choice filter dialog, and a handler message with what 3
 * shows a location error.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.LatLon;
import com.privolin.pplive.model.User;
import com.privolin.pplive.ui.customeview.BaseViewHolder;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.ui.listener.PauseOnScrollListener;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LocationHelper;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.wigdet.ListDialog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 附近用户
 */
public class FragmentNearbyPerson extends FragmentBase {

    private static final String TAG = FragmentNearbyPerson.class.getSimpleName();
    View progressBar;


    private RelativeLayout listContainer;
    private PullToRefreshRecyclerView<User> listView;
    /**
     * Reset to 1 in onResume; onNetworkResponse compares it with startPage to decide whether to
     * replace the list data or append to it.
     */
    int page = 1;
    private final int startPage = 1;

    /**
     * Set when a request is sent and cleared in onNetworkResponse; while it is true,
     * loadNearbyPersons sends nothing.
     */
    private boolean loading;


    /**
     * -10000 lies outside any valid latitude, so unless the cache supplies a value the range check
     * fails and a location lookup starts.
     */
    double latitude = -10000;

    double longitude = -10000;

    /**
     * Sent to getNearbyPerson as it stands; it starts at -1.
     */
    int sexFilter = -1;

    private LocationHelper locationHelper;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nearby_person, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listContainer = (RelativeLayout) rootView.findViewById(R.id.nearbyPersonListContainer);
        progressBar = rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        initListView();
        // A cached LatLon replaces both sentinel values.
        LatLon latlon = (LatLon) CacheManager2.sharedInstance().get("seller_latlon");
        if (latlon!=null){
            latitude = latlon.getLat();
            longitude = latlon.getLon();
        }
        // Only a latitude strictly between 0 and 90 counts as usable. For example, a cached 31.2
        // loads at once, while the sentinel, 0 or a southern latitude falls back to locating.
        if (latitude > 0 && latitude < 90) {
            loadNearbyPersons(page, startPage);
        } else {
            initLocation();
        }
    }

    /**
     * Posting a message with what 3 to this handler shows the location error on the main thread.
     */
    Handler handler7 = new PersonHandler(this);

    /**
     * Does nothing when no host is attached or a helper already exists, so repeated calls never
     * create a second helper.
     */
    private void initLocation() {
        if (hostActivity == null || locationHelper != null) {
            return;
        }
        locationHelper = new LocationHelper(getContext(), new NearbyLocationCallback(this));
    }

    /**
     * Restores the toolbar, hides the spinner and shows the list with an error that asks the user
     * to pull to retry.
     */
    final void showLocationError() {
        LogUtils.e(TAG, "定位失败");
        setToolbar();
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setError("定位失败，下拉再试一次");
    }

    /**
     * The list is built only once; the scroll listener pauses ImageLoader requests while the list
     * scrolls or flings.
     */
    private void initListView() {
        if (listView == null) {
            listView = new NearbyPersonAdapter(this, hostActivity);
            listContainer.addView(listView);
            listView.getRecyclerView().addOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting page means the next response replaces the list data instead of appending to
        // it.
        page = 1;
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.toolbarVisibility = 0;
            toolbarConfig.navigationVisible = true;
            toolbarConfig.title = getString(R.string.nearPersona);
            toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;
            toolbarConfig.menuEnabled = true;
            // The back listener is registered only while the fragment is visible.
            hostActivity.setOnBackPressedListener(this);
        }
        setToolbar();
    }

    private ListDialog filterDialog;

    /**
     * The dialog is created lazily with three labels, and each menu tap toggles it between shown
     * and dismissed.
     */
    private void showFilterDialog() {
        if (filterDialog == null) {
            filterDialog = new ListDialog(getContext(), new String[]{"只看女生", "只看男生", "查看全部"}, new NearbyFilterClickListener(this));
        }
        if (!filterDialog.isShowing()) {
            filterDialog.show();
        } else {
            filterDialog.dismiss();
        }
    }


    /**
     * Any menu item opens the filter dialog before the base class handles it.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        showFilterDialog();
        return super.onMenuItemClick(item);
    }

    /**
     * The page argument is what gets sent to the API; the page field is not updated here, and
     * onNetworkResponse reads the field.
     */
    void loadNearbyPersons(final int page, int startPage) {
        if (!loading) {
            loading = true;
            ApiManager.getHttpUtils().getNearbyPerson(page,longitude,latitude,null,sexFilter,startPage,this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Drops the location helper reference and closes the filter dialog if it is open.
     */
    @Override
    public void onDestroy() {
        LogUtils.e(TAG, "保存用户信息： onDestroy()");
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper = null;
        }
        if (filterDialog != null) {
            filterDialog.dismiss();
            filterDialog = null;
        }
    }

    @Override
    public void onNetworkResponse(int id, NetworkResult result) {
        super.onNetworkResponse(id, result);
        // Responses are ignored once the fragment has no host or is detached.
        if (hostActivity == null || isDetached()) {
            return;
        }
        if (result.getCode() == 0) {
            List<User> personList = result.getObjectList(User.class);
            // A successful code with no list is shown as an error state.
            if (personList == null) {
                if (listView != null)
                    listView.setError();
                loading = false;
            } else if (listView != null) {
                // Fewer than 20 results turns off load-more; for example, 15 results means no more
                // pages, while 20 allows another request.
                if (personList.size() < 20) {
                    listView.setCanLoadMore(false);
                } else {
                    listView.setCanLoadMore(true);
                }
                List<User> userList = listView.getDatas();
                if (userList != null) {
                    // On the start page the old rows are cleared first, so a refresh on page 1
                    // replaces the list instead of duplicating it.
                    if (page == startPage) {
                        userList.clear();
                    }
                    userList.addAll(personList);
                }
                listView.notifyDataSetChanged();
                listView.setRefreshing(false);
                loading = false;
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                listView.setError();
            }
            loading = false;
        }
        // Every response that gets past the early return closes the loading dialog and hides the
        // spinner.
        dismissLoadingDialog();
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Fills one row from a User; the holder must be a PersonViewHolder.
     */
    void bindPersonItem(User user, RecyclerView.ViewHolder holder) {
        PersonViewHolder h = (PersonViewHolder) holder;

        if (!TextUtils.isEmpty(user.getHeadimg())) {
            // A fixed suffix is appended to the head image URL. An empty URL puts the placeholder
            // back on the recycled view.
            ImageLoader.getInstance().displayImage(user.getHeadimg()+ "@150h_150w_0e",  h.headImageView, ImageOptions.getRoundCornerImageOptions(10));
        } else {
            ImageLoader.getInstance().cancelDisplayTask(h.headImageView);
            h.headImageView.setImageResource(R.drawable.img_default);
        }

        // Falls back to the phone number when the nickname is empty.
        String nickname = TextUtils.isEmpty(user.getNickname()) ? user.getMphonenum() : user.getNickname();
        h.nicknameView.setText(nickname);

        int userType = user.getUserType();
        // Sex tags are only shown for userType 1. Sex 0 is female and any other value male.
        if (userType == 1) {
            // 0：女，其他：男
            if (user.getSex() == 0) {
                h.femaleTagView.setVisibility(View.VISIBLE);
                h.maleTagView.setVisibility(View.GONE);
            } else {
                h.femaleTagView.setVisibility(View.GONE);
                h.maleTagView.setVisibility(View.VISIBLE);
            }
        } else {
            h.femaleTagView.setVisibility(View.GONE);
            h.maleTagView.setVisibility(View.GONE);
        }
        // The distance value is turned into display text by StringUtils.m2KM.
        h.distanceView.setText(StringUtils.m2KM(user.getDis()));

        // An empty signature is replaced by the default signature string.
        String signat = TextUtils.isEmpty(user.getSignat())?hostActivity.getString(R.string.default_signat):user.getSignat();
        h.signatView.setText(signat);
        // The click listener receives the user's type and the User object for the row it opens.
        h.itemView.setOnClickListener(new AccountDetailClickListener(this, userType, user));
    }

    /**
     * The handler holds the fragment through a WeakReference, so queued messages do not keep a
     * destroyed fragment in memory.
     */
    private static class PersonHandler extends Handler {
        private final WeakReference<FragmentNearbyPerson> personRef;

        public PersonHandler(FragmentNearbyPerson context) {
            personRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentNearbyPerson person = personRef.get();
            // Only what 3 has an effect, and only while the fragment is still reachable.
            if (msg != null && msg.what == 3 && person != null) {
                person.showLocationError();
            }
        }
    }


    /**
     * Looks up each row's views once when the holder is created, so binding a row does not search
     * again.
     */
    class PersonViewHolder extends BaseViewHolder {

        ImageView headImageView;

        TextView nicknameView;
        View maleTagView;
        View femaleTagView;
        TextView signatView;
        TextView distanceView;

        View itemView;
        public PersonViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headImageView = (ImageView) itemView.findViewById(R.id.headImageView);
            nicknameView = (TextView) itemView.findViewById(R.id.nicknameView);
            maleTagView = itemView.findViewById(R.id.maleTagView);
            femaleTagView = itemView.findViewById(R.id.femaleTagView);
            signatView = (TextView) itemView.findViewById(R.id.signatView);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }

}
