/*
 * Collects bank card details and sends the bind request. The card_type argument from newInstance
 * decides, on each resume or show, whether the holder name comes from the personal or the business
 * cache entry and which tip is shown. Touching the type or address field opens a picker, fetching
 * its data through ApiManager first when nothing is cached; onNetworkResponse handles types 33 and
 * 34 as those replies. The next button checks the card number with BankCardUtils and posts through
 * requestSender, whose replies come to onRequestSuccess and onRequestError. A NO_ID reply carrying
 * a CreditCard opens FragmentCreditCardShow and posts a BindCardEvent.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.cache.AppCache;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.BankCardType;
import com.privolin.pplive.model.CreditCard;
import com.privolin.pplive.model.RegionNew;
import com.privolin.pplive.model.eventbus.BindCardEvent;
import com.privolin.pplive.model.request.BindCardReqObj;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.util.AnimationUtils2;
import com.privolin.pplive.util.BankCardUtils;
import com.privolin.pplive.util.ToastManager;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class FragmentCreditCardAdd extends FragmentBase implements View.OnTouchListener {

    EditText cardNumberInput;
    private EditText cardHolderInput;
    TextView cardTypeView;
    TextView openAddrView;
    private TextView tipView;

    /**
     * Kept after the first fetch so later taps reuse the list instead of requesting it again.
     */
    ArrayList<BankCardType> cardTypes = new ArrayList<>();
    /**
     * Also stored in AppCache under "region_info", which showRegionPicker reads before deciding to
     * fetch.
     */
    ArrayList<RegionNew> regions;
    View nextButton;

    private VolleyHttpApi requestSender;
    /**
     * Both pickers are built once. The card type picker's entries come from the list present at
     * its first build.
     */
    private OptionsPickerView<String> cardTypePicker;
    private OptionsPickerView regionPicker;

    private String cardHolder;

    private FragmentCreditCardShow creditCardFragment;

    /**
     * 银行卡类型：2 为个人银行卡，其他为企业银行卡
     */
    private int cardType = 2;

    /**
     * Joined as "bankName(branchName)" in submitBindCard.
     */
    String bankName;
    String branchName;

    /**
     * The argument is stored under "card_type", which refreshCardHolder reads back.
     */
    public static FragmentCreditCardAdd newInstance(int bindCardType) {
        Bundle args = new Bundle();
        FragmentCreditCardAdd fragment = new FragmentCreditCardAdd();
        args.putInt("card_type", bindCardType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =
                inflater.inflate(R.layout.fragment_credit_card_add, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here and cleared in onDestroyView, so bind requests only go out between these
        // two points.
        requestSender = new VolleyHttpApi(this);

        cardNumberInput = (EditText) rootView.findViewById(R.id.creditCardNumView);
        cardHolderInput = (EditText) rootView.findViewById(R.id.creditCardHolderView);
        cardTypeView = (TextView) rootView.findViewById(R.id.txt_card_type);
        openAddrView = (TextView) rootView.findViewById(R.id.txt_open_acc_addr);
        tipView = (TextView) rootView.findViewById(R.id.txt_bind_card_tip);
        nextButton = rootView.findViewById(R.id.nextStepBtn);

        nextButton.setOnClickListener(this);
        cardTypeView.setOnTouchListener(this);
        openAddrView.setOnTouchListener(this);

        cardNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        AnimationUtils2.afterLoadingAnim(rootView, 0.9f, 800);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.nextStepBtn:
                // An invalid number only marks the field with an error, and no request is sent.
                boolean checkResult = BankCardUtils.checkBankCard(cardNumberInput.getText().toString());
                if (!checkResult) {
                    cardNumberInput.setError("无效的银行卡号");
                } else {

                    submitBindCard();
                }
                break;
        }
    }

    private void submitBindCard() {
        // For example, bank "X" with branch "Y" is sent as "X(Y)".
        String bName = bankName + "(" + branchName + ")";

        BindCardReqObj reqObj = new BindCardReqObj();
        reqObj.setCardNum(cardNumberInput.getText().toString());
        reqObj.setBankName(bName);
        // The account type is sent as text, for example "2" for a personal card.
        reqObj.setAccountType(cardType + "");
        showDefaultLoading();
        // The replies to this POST are handled in onRequestSuccess and onRequestError, both of
        // which match on this URL.
        requestSender.POST(3, "v1.0/wallet/bindingBankBySeller", reqObj);
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResult response) {
        super.onNetworkResponse(requestType, response);

        // Replies that arrive after the fragment is detached are dropped, so no views or dialogs
        // are touched.
        if (!isDetached()) {
            int code = response.getCode();
            if (code == 0) {
                String data;
                switch (requestType) {

                    case 33:

                        dismissLoadingDialog();
                        data = response.getData();
                        if (!TextUtils.isEmpty(data)) {
                            // A non-empty list opens the picker at once, which completes the tap
                            // that triggered the fetch. An empty or unparsable list shows an error
                            // toast.
                            cardTypes = (ArrayList<BankCardType>) response.getObjectList(data, BankCardType.class);
                            if (cardTypes != null && cardTypes.size() > 0) {
                                showCardTypePicker();
                            } else {
                                ToastManager.getInstance().showToast(getContext(), R.string.get_data_err);
                            }
                        }
                        break;

                    case 34:

                        dismissLoadingDialog();
                        data = response.getData();
                        if (!TextUtils.isEmpty(data)) {
                            regions = (ArrayList<RegionNew>) response.getObjectList(data, RegionNew.class);
                            buildRegionPicker();
                            // Caching the parsed regions lets later taps build the picker without
                            // another request.
                            AppCache.sharedInstance().put("region_info", regions);
                        } else {
                            ToastManager.getInstance().showToast(getContext(), R.string.get_data_err);
                        }
                        break;
                }
            } else {
                switch (requestType) {
                    case 33:
                    case 34:
                        dismissLoadingDialog();
                        break;
                    // For type 21 the next button is re-enabled and the message for the code is
                    // shown.
                    case 21:

                        nextButton.setEnabled(true);
                        ToastManager.getInstance().makeToast(hostActivity, Constants.errorMessages.get(code));
                        break;
                }
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // MotionEvent action 1 is ACTION_UP, so pickers open on finger release. Returning true
        // consumes the event for these two fields, and every other event returns false.
        if (1 == event.getAction()) {
            switch (v.getId()) {
                case R.id.txt_card_type:
                    onCardTypeClick();
                    return true;
                case R.id.txt_open_acc_addr:
                    showRegionPicker();
                    return true;
            }
        }

        return false;
    }

    /**
     * Uses the cached list when one exists. Otherwise it shows the loading dialog and requests the
     * list, and the type-33 reply then opens the picker.
     */
    private void onCardTypeClick() {

        if (cardTypes != null && cardTypes.size() > 0) {
            showCardTypePicker();
            return;
        }

        showDefaultLoading();

        ApiManager.getHttpUtils().getSupportedCardTypeList(this);
    }


    /**
     * Returns silently without data or a Context. The picker is built only on the first call, and
     * later calls just show it again.
     */
    private void showCardTypePicker() {

        if (cardTypes == null || cardTypes.size() <= 0 || getContext() == null) {
            return;
        }

        if (cardTypePicker == null) {
            cardTypePicker = new OptionsPickerView<>(getContext());
            cardTypePicker.setOnoptionsSelectListener(new BankCardSelectListener(this));

            ArrayList<String> values = new ArrayList<>();
            for (BankCardType cardType : cardTypes) {
                values.add(cardType.getKeyValue() + "");
            }
            cardTypePicker.setPicker(values);
            cardTypePicker.setCyclic(false);
        }

        cardTypePicker.show();
    }

    private void requestRegions(){
        showDefaultLoading();

        ApiManager.getHttpUtils().getRegionNew(this);
    }

    /**
     * Reloads regions from AppCache on each tap, and requests them only when the cache is empty.
     */
    private void showRegionPicker() {

        regions = (ArrayList<RegionNew>) AppCache.sharedInstance().get("region_info");

        if (regions == null || regions.size() <= 0) {
            requestRegions();
        } else {
            buildRegionPicker();
        }
    }

    /**
     * Builds a province list and a parallel list of city lists, where index i of citys belongs to
     * province i. A province with null sub-regions gets an empty list so the indexes stay aligned.
     * The listener is set on every call, and show is skipped if the picker is already open.
     */
    private void buildRegionPicker(){

        if (regionPicker == null) {
            regionPicker = new OptionsPickerView<>(getContext());

            ArrayList<String> provinces = new ArrayList<>();
            ArrayList<ArrayList<String>> citys = new ArrayList<>();

            if (regions != null && regions.size() > 0) {

                for (RegionNew region : regions) {
                    provinces.add(region.getName() + "");
                    ArrayList<String> citysInOneProvince = new ArrayList<>();
                    ArrayList<RegionNew> regionNews = region.getRegions();
                    if (regionNews != null) {
                        for (RegionNew r : regionNews) {
                            citysInOneProvince.add(r.getName() + "");
                        }
                    }
                    citys.add(citysInOneProvince);
                }
            }

            regionPicker.setPicker(provinces, citys, true);
            regionPicker.setCyclic(false);
        }

        regionPicker.setOnoptionsSelectListener(new RegionSelectListener(this));
        if (!regionPicker.isShowing()) {
            regionPicker.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (requestSender != null) {
            requestSender.clear();
            requestSender = null;
        }
    }


    /**
     * Runs only while the fragment is visible. Bundle.getInt returns 0 when "card_type" is absent,
     * which selects the business branch.
     */
    private void refreshCardHolder() {

        if (!isHidden()) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                cardType = bundle.getInt("card_type");
            }

            if (2 == cardType) {
                cardHolder = (String) CacheManager2.sharedInstance().get("card_holder");
                cardHolderInput.setText(cardHolder);
                tipView.setText(R.string.tip_add_personal_bank_card);
            } else {
                cardHolder = (String) CacheManager2.sharedInstance().get("business_lincenes_name");
                cardHolderInput.setText(cardHolder);
                tipView.setText(R.string.tip_add_company_bank_card);
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Showing the fragment again re-reads the argument and the cached holder name.
        refreshCardHolder();
    }

    @Override
    public void onResume() {
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "添加银行卡";
        }

        super.onResume();

        // Called after super.onResume() so the holder field and tip match the current card_type
        // argument each time the fragment resumes.
        refreshCardHolder();
    }


    @Override
    public void onRequestSuccess(String url, ResObj resObj, boolean isAnimFinishExe) {
        super.onRequestSuccess(url, resObj, isAnimFinishExe);

        // Any answer to the binding URL ends the loading dialog; only the NO_ID code shows the card.
        if ("v1.0/wallet/bindingBankBySeller".equals(url)) {
            dismissLoadingDialog();
        }
        // Only NO_ID counts as a successful bind, and only when the data is a CreditCard.
        if ("v1.0/wallet/bindingBankBySeller".equals(url) && VolleyHttpApi.NO_ID == resObj.getCode()) {

            if (resObj.getData() instanceof CreditCard) {
                CreditCard creditCard = (CreditCard) resObj.getData();

                // The first success adds the show fragment to activityPurseContainer. Later
                // successes reuse that instance with new arguments and show it again.
                if (creditCardFragment == null) {
                    creditCardFragment = new FragmentCreditCardShow();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("creditCard", creditCard);
                    creditCardFragment.setArguments(bundle);
                    setFragmentNext(null);
                    addFragment(R.id.activityPurseContainer, creditCardFragment);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("creditCard", creditCard);
                    creditCardFragment.setArguments(bundle);
                    setFragmentNext(null);
                    showFragment(creditCardFragment, false);
                }

                // Posted on every successful bind so listeners on the default EventBus learn that
                // a card is now bound.
                BindCardEvent bindCardEvent = new BindCardEvent();
                bindCardEvent.setBindCard(true);
                EventBus.getDefault().post(bindCardEvent);
            }
        }
    }

    @Override
    public void onRequestError(String url, int code, String errorMessage) {
        super.onRequestError(url, code, errorMessage);

        // Only the bind request's failure closes the loading dialog here.
        if ("v1.0/wallet/bindingBankBySeller".equals(url)) {
            dismissLoadingDialog();
        }
    }
}
