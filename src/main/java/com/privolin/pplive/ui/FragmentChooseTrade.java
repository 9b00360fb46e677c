/*
 * First registration step: the user picks an industry category and enters a settlement discount
 * before moving on to FragmentRegister3Business. Tapping the trade view loads the category list
 * once and fills a two-column picker from it; later taps reuse the cached list. The next button
 * validates both texts, saves the discount through AppPreferences.saveScale and adds the next
 * fragment into activityLoginContainer. A TradeTextWatcher observes the trade and discount views.
 */
package com.privolin.pplive.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.CatetoryTrade;
import com.privolin.pplive.model.CatetoryTradeBean;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentChooseTrade extends FragmentBase {

    private TextView platformView;
    TextView tradeView;
    Button nextButton;
    /**
     * Upper bound that onClick compares the entered discount against and quotes in its error
     * toast.
     */
    String discountLimit;//折扣最高点
    private String discountText;//输入的折扣点
    /**
     * Kept in step with tradeCategoryNames: entry i there holds the subcategory names for
     * tradeNames[i], which is how the picker links its two columns.
     */
    ArrayList<String> tradeNames = new ArrayList<String>();
    ArrayList<ArrayList<String>> tradeCategoryNames = new ArrayList<ArrayList<String>>();
    /**
     * Null until the first successful load; showTradePicker uses its emptiness to decide whether
     * to fetch.
     */
    ArrayList<CatetoryTrade> tradeList;

    private OptionsPickerView picker;
    private TextWatcher textWatcher = new TradeTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choose_trade, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tradeView = (TextView) rootView.findViewById(R.id.tradeView);
        platformView = (TextView) rootView.findViewById(R.id.platformAndSettlementView);
        nextButton = (Button) rootView.findViewById(R.id.nextStepBtn);

        tradeView.setOnClickListener(this);
        platformView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.arrow);
        // setCompoundDrawables draws only with explicit bounds, so the arrow is given a 14 by 14
        // box here.
        drawable.setBounds(0, 0, 14, 14);
        tradeView.setCompoundDrawables(null, null, drawable, null);
        platformView.setCompoundDrawables(null, null, drawable, null);

        // Created once; showTradePicker and onNetworkResponse both use it without creating
        // another.
        picker = new OptionsPickerView(getContext());

        tradeView.addTextChangedListener(textWatcher);
        platformView.addTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (null != toolbarConfig) {
                toolbarConfig.navigationVisible = true;
                toolbarConfig.navigationVisible = false;
                toolbarConfig.backgroundColor = R.color.white;
                toolbarConfig.dividerVisible = false;
                setToolbar();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. Clicks on platformView have no case of their own.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tradeView:
                showTradePicker();
                break;
            case R.id.nextStepBtn:
                String tradeText = tradeView.getText().toString();
                discountText = platformView.getText().toString();
                hideSoftKeyboard();

                // Checks run in order, and only the first failing one shows a toast. A lone "." is
                // caught before parsing so Float.parseFloat is not reached with it. With a limit
                // of "9.5", an entry of "9.8" or "3.5" is rejected and "8" is accepted.
                if (StringUtils.isEmpty(tradeText)) {
                    ToastManager.getInstance().makeText(hostActivity, "请选择行业类别", Toast.LENGTH_SHORT);
                } else if (discountText.isEmpty()) {
                    ToastManager.getInstance().makeText(hostActivity, "扣点不能为空", Toast.LENGTH_SHORT);
                }  else if (".".equals(discountText)) {
                    ToastManager.getInstance().makeText(hostActivity, "请输入正确的数字", Toast.LENGTH_SHORT);
                } else if ((Float.parseFloat(discountText) >Float.parseFloat(discountLimit)) || (Float.parseFloat(discountText) < 4)) {
                    ToastManager.getInstance().makeText(hostActivity, "结算折扣点不能高于" + discountLimit + "折,不能低于4折", Toast.LENGTH_SHORT);
                }  else {
                    AppPreferences.saveScale(Float.parseFloat(discountText));
                    FragmentRegister3Business business = new FragmentRegister3Business();
                    // The next fragment is linked through setFragmentNext before it is added to
                    // the container.
                    setFragmentNext(business);
                    addFragment(R.id.activityLoginContainer, business);
                }
                break;
        }
    }

    private void showTradePicker() {
        hideSoftKeyboard();
        // No cached list means a fetch with a loading dialog. onNetworkResponse dismisses the
        // dialog and then opens the picker.
        if (tradeList == null || tradeList.size() <= 0) {
            showDefaultLoading();
            ApiManager.getHttpUtils().getAllCatetory(2, this);//加载行业列表
        } else {
            if (null != picker && !picker.isShowing()) {
                picker.show();
            }
        }
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {
        super.onNetworkResponse(requestCode, result);
        if (!isDetached()) {
            // The loading dialog is dismissed for every response, including failed ones.
            dismissLoadingDialog();
            if (result.getCode() == 0) {
                switch (requestCode) {
                    case 1026:
                        tradeList = (ArrayList<CatetoryTrade>) result.getObjectList(CatetoryTrade.class);
                        if (tradeList != null && !tradeList.isEmpty()) {
                            tradeNames.clear();
                            tradeCategoryNames.clear();
                            // Every trade adds one inner list, even an empty one, so both lists
                            // keep the same length and order.
                            for (CatetoryTrade trade : tradeList) {
                                tradeNames.add(trade.getName());

                                ArrayList<String> tradeCategoryNameList = new ArrayList<>();

                                List<CatetoryTradeBean> catetoryTradeBeanList = trade.getCategoryList();
                                if (catetoryTradeBeanList != null && !catetoryTradeBeanList.isEmpty()) {
                                    for (CatetoryTradeBean item : catetoryTradeBeanList) {
                                        tradeCategoryNameList.add(item.getName() + "");
                                    }
                                }

                                tradeCategoryNames.add(tradeCategoryNameList);
                            }
                        }
                        // If the response list is null or empty, the names from an earlier load
                        // stay in place and are handed to the picker unchanged.
                        picker.setPicker(tradeNames, tradeCategoryNames, true);
                        picker.setTitle("行业设置");
                        picker.setCyclic(false, false, true);
                        // Starts the picker on the first entry of each column.
                        picker.setSelectOptions(0, 0);

                        picker.setOnoptionsSelectListener(new TradeOptionsSelectListener(this));
                        if (!picker.isShowing()) {
                            picker.show();
                        }
                        break;
                }
            }
        }
    }


    final boolean isFormValid() {
        String trade = tradeView.getText().toString();
        String platform = platformView.getText().toString();
        return !TextUtils.isEmpty(trade)
                && !TextUtils.isEmpty(platform);
    }

    @Override
    public boolean onBackPressed() {
        if (picker != null) {
            // An open picker is closed before the base class handles the back press.
            if (picker.isShowing()) {
                picker.dismiss();
            }
        }
        return super.onBackPressed();
    }
}
