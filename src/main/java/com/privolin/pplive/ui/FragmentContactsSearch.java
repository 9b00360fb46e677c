/*
 * Searches users by phone number and lists the matches. A search action from MySearchView reaches
 * startSearch, which stores the keyword, resets page to 1 and chooses an exact search for a valid
 * phone number or a paged fuzzy search otherwise. search then creates the result list on first use
 * and sends the request, passing the search type as the request type. onNetworkResponse fills the
 * adapter's users list, handles paging for fuzzy results and switches between the list and the
 * empty view, while bindUser fills one row. The searching flag allows one request at a time and
 * both reply branches clear it.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.CatergoryTag;
import com.privolin.pplive.model.IndustryCatergory;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserRegion;
import com.privolin.pplive.ui.customeview.MySearchView;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.http.ApiManager;

import java.util.List;

public class FragmentContactsSearch extends FragmentBase implements MySearchView.SearchViewListener {
    private FrameLayout resultContainer;
    MySearchView searchView;

    private PullToRefreshRecyclerView resultList;
    private View noResultView;
    /**
     * Set by search and cleared by both reply branches, so a second search action is ignored while
     * a request is pending.
     */
    private boolean searching;

    /**
     * These two values serve as searchType, as the request type handed to the API and as the case
     * labels in onNetworkResponse, so all three must stay equal.
     */
    private final int exactSearchType = 4;
    private final int fuzzySearchType = 5;
    /**
     * Stays -1 until startSearch picks one of the two types.
     */
    private int searchType = -1;
    private String keyword = "";
    int page = 1;
    /**
     * The adapter's data list, assigned in ensureResultList. It is null until the first search
     * creates the list.
     */
    List<User> users;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contacts_search, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        searchView = (MySearchView) rootView.findViewById(R.id.mySearchView);
        resultContainer = (FrameLayout) rootView.findViewById(R.id.searchResultContainer);
        noResultView = rootView.findViewById(R.id.noneSearchResultView);
        searchView.setOnSearchViewActionListener(this);
        searchView.setSearchHint("手机号查找好友");
        searchView.setInputType(InputType.TYPE_CLASS_PHONE);
        // When the input is cleared, the watcher hides the results, shows the empty view and
        // resets keyword. The child-count check skips the view changes when no result list has
        // been added yet.
        searchView.getSearchInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();

                if(TextUtils.isEmpty(inputText)&&resultContainer!=null){

                    if(resultContainer.getChildCount()>0){
                        resultList.setVisibility(View.GONE);
                        noResultView.setVisibility(View.VISIBLE);
                    }
                    keyword = "";
                }
            }
        });
    }

    /**
     * Creates the result adapter and adds it to the container only once; later calls only hide its
     * no-result text.
     */
    private void ensureResultList() {
        if (resultList == null) {
            resultList = new ContactsSearchAdapter(this,hostActivity);
            users = resultList.getDatas();

            resultContainer.addView(resultList);
        }
        resultList.setNoResultTextVisiable(false,"");
    }


    /**
     * Fills a row in two modes. Type 1 users show a sex tag and their signature, or a fallback
     * string. All other users show the first category's first tag name and a region line. Both
     * modes end with the distance in brackets ahead of the text.
     */
    final void bindUser(User friend,RecyclerView.ViewHolder holder,int position){

        FragmentContactsSearch.UserViewHolder viewHolder = (FragmentContactsSearch.UserViewHolder) holder;

        ImageLoader.getInstance().displayImage(friend.getHeadimg()+ "@150h_150w_0e",
                viewHolder.headImageView, ImageOptions.getRoundCornerImageOptions(10));

        viewHolder.nicknameView.setText(friend.getNickname());

        String intro;
        if(friend.getUserType() == 1){
            viewHolder.serviceTagView.setVisibility(View.GONE);

            // A sex value of 0 shows the female tag, and any other value shows the male tag.
            if(friend.getSex()==0){
                viewHolder.femaleTagView.setVisibility(View.VISIBLE);
                viewHolder.maleTagView.setVisibility(View.GONE);
            }else{
                viewHolder.femaleTagView.setVisibility(View.GONE);
                viewHolder.maleTagView.setVisibility(View.VISIBLE);
            }

            String signat = friend.getSignat();
            intro = StringUtils.isEmpty(signat) ? getString(R.string.no_sinature) : signat;

        }else{

            viewHolder.serviceTagView.setVisibility(View.VISIBLE);
            viewHolder.femaleTagView.setVisibility(View.GONE);
            viewHolder.maleTagView.setVisibility(View.GONE);

            String address;
            List<IndustryCatergory> catergories = friend.getCategorys();
            viewHolder.serviceTagView.setVisibility(View.GONE);   //服务标签
            // Each level is checked for null and emptiness, so the tag stays hidden unless the
            // first category has a first tag with a non-empty name.
            if(catergories!=null && catergories.size()>0 && catergories.get(0)!=null){

                List<CatergoryTag> catergoryTags = catergories.get(0).getCategoryList();
                if(catergoryTags !=null && catergoryTags.size()>0 && catergoryTags.get(0)!=null){

                    String catergoryTag = catergoryTags.get(0).getName();
                    if(StringUtils.isEmpty(catergoryTag)){
                        viewHolder.serviceTagView.setVisibility(View.GONE);
                    }else {
                        viewHolder.serviceTagView.setVisibility(View.VISIBLE);
                        viewHolder.serviceTagView.setText(catergoryTag);
                    }
                }
            }

            UserRegion region=friend.getUserRegion();
            // The address starts as the no-address string. If both region fields are empty it
            // stays that way. If only the name is empty it becomes "". Otherwise it is the name
            // with hyphens removed, so "A-B-C" becomes "ABC".
            address=getString(R.string.noSellerAddress);//地址
            if(region!=null){
                String regionName=region.getRegion();
                String regionAddr=region.getAddress();
                if(StringUtils.isEmpty(regionName) && StringUtils.isEmpty(regionAddr)){

                }else{
                    if(StringUtils.isEmpty(regionName)){
                        address="";
                    }else{
                        address=regionName.replaceAll("-","");
                    }
                }
            }

            intro = address;
        }


        String dis = StringUtils.m2KM(friend.getDis());

        // The bracket takes index 0, so the distance runs from 1 to dis.length(). For a
        // 5-character distance the span covers indexes 1 to 6 (end exclusive), which colours the
        // distance and leaves both brackets uncoloured.
        String simpleIntroduction = "["+dis+"]"+intro;

        SpannableStringBuilder builder = new SpannableStringBuilder(simpleIntroduction);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFE04646);
        builder.setSpan(redSpan, 1, dis.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        viewHolder.introView.setText(builder);
    }



    final void search() {
        if (!searching) {
            searching = true;
            ensureResultList();

            // Only the fuzzy search sends page. An exact search always returns at most one user.
            switch (searchType) {
                case exactSearchType:
                    ApiManager.getHttpUtils().searchUserByExactPhoneNum(keyword, exactSearchType, this);
                    break;
                case fuzzySearchType:
                    ApiManager.getHttpUtils().searchUserByFuzzyPhoneNum(keyword, page, fuzzySearchType, this);
                    break;
            }
        }
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResult response) {
        super.onNetworkResponse(requestType, response);
        int Code = response.getCode();

        if (Code == 0) {
            switch (requestType){
                case exactSearchType:
                    // The list contents are replaced only by a user with a positive dmId.
                    User user = response.getObject(response.getObjectString("user"),User.class);
                    if(user!=null && user.getDmId()>0){
                        users.clear();
                        users.add(user);
                    }

                    //精确搜索再也没有结果了
                    resultList.setCanLoadMore(false);
                    break;
                case fuzzySearchType:
                    List<User> contacts = (List<User>) response.getObjectList(User.class);
                    if (contacts == null) {
                        resultList.setCanLoadMore(false);
                    } else {
                        // Load-more is enabled only for more than 10 results, so a page of exactly
                        // 10 ends paging.
                        if (contacts.size() > 10) {
                            resultList.setCanLoadMore(true);
                        } else {
                            resultList.setCanLoadMore(false);
                        }
                        // A first page replaces the earlier results, and later pages append to
                        // them.
                        if (page == 1) {
                            users.clear();
                        }

                        users.addAll(contacts);
                    }
                    // Advances even when the list came back null.
                    page++;
                    break;
            }

            // An empty result hides the list and shows a toast, and leaves the empty view as it
            // was.
            if (users.size() == 0) {
                resultList.setVisibility(View.GONE);
                ToastManager.getInstance().makeText(getContext(),R.string.not_relate_friend,Toast.LENGTH_SHORT);
            } else {
                resultList.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.GONE);
            }

            LogUtils.i(simpleClassName, "数据加载完毕 ： " + requestType);


            resultList.setRefreshing(false);
            resultList.notifyDataSetChanged();
            searching = false;
        } else {
            // The message is looked up by the reply code. Load-more is turned back on so the user
            // can retry, and page is left unchanged.
            ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.get(Code),Toast.LENGTH_SHORT);
            resultList.setCanLoadMore(true);
            resultList.notifyDataSetChanged();
            resultList.setError();
            resultList.setRefreshing(false);
            searching = false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (!isHidden() && toolbarConfig != null) {
            // The search screen runs without the toolbar, so it is hidden each time the fragment
            // resumes while visible.
            toolbarConfig.toolbarVisibility = View.GONE;
            setToolbar();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Action 3 with empty input closes the host activity. Action 3 with text falls through to the
     * search in case 1. Any other action is ignored.
     */
    @Override
    public void onAction(int action, String content) {
        switch (action) {
            case 3:
                if (TextUtils.isEmpty(content)) {
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                    break;
                }
            case 1:
                startSearch(content);
                break;
        }
    }

    /**
     * Empty input is ignored. Otherwise the search restarts at page 1, and a valid phone number
     * gets the exact search.
     */
    private void startSearch(String content) {
        if (!TextUtils.isEmpty(content)) {
            keyword = content;
            page = 1;
            if(StringUtils.isValidatePhoneNumber(content)){
                searchType = exactSearchType;
            }else{
                searchType = fuzzySearchType;
            }
            search();
        }
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView headImageView;
        TextView nicknameView;
        TextView introView;
        ImageView relationView;

        View maleTagView;
        View femaleTagView;
        TextView serviceTagView;

        public UserViewHolder(View itemView) {
            super(itemView);

            headImageView = (ImageView) itemView.findViewById(R.id.headImageView);
            nicknameView = (TextView) itemView.findViewById(R.id.nicknameView);
            introView = (TextView) itemView.findViewById(R.id.introdutionView);
            relationView = (ImageView) itemView.findViewById(R.id.friendsRelationView);
            maleTagView = itemView.findViewById(R.id.maleTagView);
            femaleTagView = itemView.findViewById(R.id.femaleTagView);
            serviceTagView = (TextView) itemView.findViewById(R.id.serviceTagView);
        }
    }

}
