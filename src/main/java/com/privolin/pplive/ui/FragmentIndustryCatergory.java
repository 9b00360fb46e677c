/*
 * Lets the user pick an industry category and returns it to the host activity. onResume sets up
 * the two lists and sends a root-level category request and a second category request. In
 * onNetworkResponse, code 1 fills the category list, code 2 fills the tag list or returns the
 * selection when no tags come back, and code 110 confirms a trade update. onItemClick uses the
 * static tagMode and saveOnly flags to choose between returning the category at once, saving it to
 * the server first, or opening its tags. These statics are shared by every instance: categoryType
 * is read in onResume and the flags on each tap.
 */
package com.privolin.pplive.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.adapter.CommonViewHolder;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.CatergoryTag;
import com.privolin.pplive.model.IndustryCatergory;
import com.privolin.pplive.model.TradeCatergory;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentIndustryCatergory extends FragmentBase implements ListView.OnItemClickListener,ApiManager.ResponseCallback{
    private ListView categoryListView;
    private List<IndustryCatergory> categories = new ArrayList<>();
    private List<TradeCatergory> tradeCategories = new ArrayList<>();
    private ListView tagListView;
    /**
     * When true, a category tap opens that category's tag list instead of returning a result.
     */
    protected static boolean tagMode;
    /**
     * When true and tagMode is false, a tap first sends updateTrade with request code 110 and
     * returns a result only after it succeeds.
     */
    protected static boolean saveOnly;
    protected static int categoryType = 1;
    /**
     * The level sent with the root category request. tagLevel below is the level sent with the tag
     * request.
     */
    private final int rootLevel = 1;
    /**
     * The last tapped category. Every result intent carries this value, including the one sent
     * when no tags come back.
     */
    IndustryCatergory selected;
    ArrayList<CatergoryTag> tags;
    private final int tagLevel = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_industry_catergory, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views and listeners are looked up and set on every resume, not once in onCreateView.
        categoryListView = (ListView) rootView.findViewById(R.id.catergoryListView);
        tagListView = (ListView)rootView.findViewById(R.id.catergoryTagListView);
        categoryListView.setOnItemClickListener(this);
        hostActivity.setToolbarNavifationVisible(true);
        hostActivity.setToolbarMiddleTitle("行业分类");
        // One loading dialog covers both requests, and the first answer dismisses it.
        showDefaultLoading();
        ApiManager.getHttpUtils().getIndustryCategory(categoryType,rootLevel,this);
        ApiManager.getHttpUtils().getAllCatetory(1026,this);
        tagListView.setOnItemClickListener(new IndustryCategoryItemClickListener(this));
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult response) {
        super.onNetworkResponse(requestCode, response);
        // Nothing is handled once the fragment has no host activity.
        if (hostActivity != null) {
            int code = response.getCode();
            dismissLoadingDialog();
            if (code == 0) {
                List<IndustryCatergory> catergories;
                CatergoryAdapter catergoryAdapter;
                switch (requestCode) {
                    case 1:
                        // The category array sits under the "categorys" key and is parsed from
                        // that string. A null or empty result leaves the current list unchanged.
                        String list = response.getObjectString("categorys");
                        catergories = response.getObjectList(list, IndustryCatergory.class);
                        if (catergories != null && catergories.size() > 0) {
                            categories.clear();
                            categories.addAll(catergories);
                            // The categories are also written to preferences before the adapter is
                            // set.
                            AppPreferences.getSystemConfigUtils().saveIndustryCategories(categories);
                            LogUtils.i(simpleClassName, "" + categories + categories.size());
                            if (hostActivity != null) {
                                catergoryAdapter = new CatergoryAdapter(hostActivity, categories);
                                categoryListView.setAdapter(catergoryAdapter);
                            }
                        }
                        break;
                    case 2:
                        tags = new ArrayList<>();
                        List<CatergoryTag> list1 = response.getObjectList(CatergoryTag.class);
                        // An empty or missing tag list means the category has no tags, so the
                        // category itself is returned as the result.
                        if (list1 != null && list1.size() > 0) {
                            tags.clear();
                            tags.addAll(list1);
                            TagAdapter tagAdapter = new TagAdapter(hostActivity, tags);
                            tagListView.setAdapter(tagAdapter);
                        } else {
                            if (hostActivity != null) {
                                Intent intent = new Intent();
                                intent.putExtra("industryCatergoryResult", selected);
                                hostActivity.setResult(Activity.RESULT_OK, intent);
                                hostActivity.finish();
                            }
                        }
                        break;
                    // 110 is the code passed with updateTrade in onItemClick. Success replaces the
                    // user's categories with just the selection and saves the user before
                    // finishing.
                    case 110:
                        dismissLoadingDialog();
                        if (hostActivity != null) {
                            Intent intent = new Intent();
                            intent.putExtra("industryCatergoryResult", selected);
                            hostActivity.setResult(Activity.RESULT_OK, intent);
                            List<IndustryCatergory> categories = new ArrayList<>();
                            categories.add(selected);
                            currentLoginUser.setCategorys(categories);
                            saveLoginUser();
                            hostActivity.finish();
                        }
                        break;
                    default:
                        break;
                }
            }else{
                // Any non-zero code shows the message that Constants.errorMessages maps to it.
                ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.get(code), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list adapter wraps this same categories list, so the position maps directly to the
        // tapped item.
        selected = categories.get(position);
        // Together these checks require a dmId above 0; a dmId of 0 or less ignores the tap.
        if(null != selected && selected.getDmId() != 0 && selected.getDmId() >= 0) {
            if (!tagMode) {
                if (saveOnly) {
                    //  更新用户公司行业
                    showDefaultLoading();
                    ApiManager.getHttpUtils().updateTrade(selected.getDmId(), 110, this);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("industryCatergoryResult", selected);
                    hostActivity.setResult(Activity.RESULT_OK, intent);
                    hostActivity.finish();
                }
            } else {
                showDefaultLoading();
                // The tag list becomes visible right away and is filled when the tags arrive.
                categoryListView.setVisibility(View.GONE);
                tagListView.setVisibility(View.VISIBLE);
                ApiManager.getHttpUtils().getNextIndustryCategoryTag(selected.getDmId(),tagLevel,this);
            }
        }
    }

    /**
     * Both adapters use the same row layout and CommonViewHolder and show only each item's name.
     */
    class CatergoryAdapter extends ArrayAdapter<IndustryCatergory> {
        public CatergoryAdapter(Context context, List<IndustryCatergory> data) {
            super(context, 0, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommonViewHolder holder = CommonViewHolder.getViewHolder(getContext(), convertView, parent, R.layout.fragment_industry_catergory_item, position);
            TextView titleView = (TextView) holder.getView(R.id.industryNameView);
            IndustryCatergory item = getItem(position);
            titleView.setText(item.getName());
            return holder.getConvertView();
        }
    }

    class TagAdapter extends ArrayAdapter<CatergoryTag> {
        public TagAdapter(Context context, List<CatergoryTag> data) {
            super(context, 0, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommonViewHolder holder = CommonViewHolder.getViewHolder(getContext(), convertView, parent, R.layout.fragment_industry_catergory_item, position);
            TextView titleView = (TextView) holder.getView(R.id.industryNameView);
            CatergoryTag item = getItem(position);
            titleView.setText(item.getName());
            return holder.getConvertView();
        }
    }
}
