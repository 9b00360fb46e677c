/*
 * Lets the seller edit store settings and send them as an update: two service checkboxes, four fee
 * amounts and a stop period. onActivityCreated creates the presenter and requests getStoreInfo for
 * the saved user_id. The reply lands in onRequestSuccess, which stores storeInfo and fills the
 * form, including a stop-time text that submitStoreSetting later parses back into two dates. The
 * stop period is chosen through a two-entry ListDialog, whose second entry opens an
 * OptionsPickerView. Submitting disables the button until updateStore answers, and onDetach
 * releases the presenter, the loading dialog and the picker.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.model.StoreInfo;
import com.privolin.pplive.model.request.UpdateStoreInfoReqObj;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.util.DateUtils;
import com.privolin.pplive.util.PrefsUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.wigdet.ListDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FragmentShopSetting extends FragmentBase implements CompoundButton.OnCheckedChangeListener, ListDialog.ActionSheetListener {

    @Bind(R.id.checkbox_send)
    CheckBox sendSupportCheck;

    @Bind(R.id.checkbox_stop)
    CheckBox ziquSupportCheck;

    @Bind(R.id.distributionCostView)
    EditText sendFeeEdit;

    @Bind(R.id.distributionFreeCostView)
    EditText freeSendFeeEdit;

    @Bind(R.id.packageCostView)
    EditText packFeeEdit;

    @Bind(R.id.packageFreeCostView)
    EditText freePackEdit;

    @Bind(R.id.txt_stop_time)
    TextView txtStopTime;

    @Bind(R.id.nextStepBtn)
    Button openStoreBtn;

    @Bind(R.id.disscountView)
    TextView disscountView;

    private VolleyHttpApi presenter;
    /**
     * Built on demand by showTimePicker. onBackPressed dismisses it before anything else, and
     * onDetach dismisses it and drops it.
     */
    private OptionsPickerView timePicker;

    /**
     * Built on first use with two entries; onPositionClick maps index 0 to keep-open and index 1
     * to the date picker.
     */
    private ListDialog slotDialog;


    /**
     * Set only by a getStoreInfo reply with code NO_ID. submitStoreSetting refuses to send while
     * this is null, because the update needs its dmId.
     */
    private StoreInfo storeInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_shop_manage, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new VolleyHttpApi(this);
        hostActivity.showLoadingView(true);
        requestStoreInfo();
        // When fillStoreInfo runs after this, each of its setChecked calls that changes a box also
        // triggers onCheckedChanged, which refreshes the submit button's state.
        bindListeners();
    }

    private void bindListeners() {
        // One watcher instance is shared by all four fee fields.
        StoreTextWatcher watcher = new StoreTextWatcher(this);
        sendFeeEdit.addTextChangedListener(watcher);
        freeSendFeeEdit.addTextChangedListener(watcher);
        packFeeEdit.addTextChangedListener(watcher);
        freePackEdit.addTextChangedListener(watcher);
        openStoreBtn.setOnClickListener(this);
        txtStopTime.setOnClickListener(this);
        sendSupportCheck.setOnCheckedChangeListener(this);
        ziquSupportCheck.setOnCheckedChangeListener(this);
    }

    /**
     * 判断表单是否无效
     */
    final boolean isFormInvalid() {
        // True when neither checkbox is ticked or any of the four fee fields is empty. All four
        // fees are required even while sendFeeEdit is disabled. Example: ziquSupportCheck ticked
        // and all four fees filled gives false.
        return !(sendSupportCheck.isChecked() || ziquSupportCheck.isChecked())
                || TextUtils.isEmpty(sendFeeEdit.getText().toString())
                || TextUtils.isEmpty(freeSendFeeEdit.getText().toString())
                || TextUtils.isEmpty(packFeeEdit.getText().toString())
                || TextUtils.isEmpty(freePackEdit.getText()
                .toString());
    }

    private void requestStoreInfo() {
        long userId = PrefsUtils.getLong("user_id");
        // A stored user_id of 0 or less sends no request.
        if (userId > 0) {
            presenter.GET(3, true, "v1.0/store/getStoreInfo", new String[]{userId + ""});
        }
    }

    private void fillStoreInfo() {
        if (storeInfo != null) {
            sendFeeEdit.setText(storeInfo.getSendFee() + "");
            freeSendFeeEdit.setText(storeInfo.getFreeSendFee() + "");
            packFeeEdit.setText(storeInfo.getMealFee() + "");
            freePackEdit.setText(storeInfo.getFreeMealFee() + "");
            // The scale is shown with a 折 suffix and is not read back on submit.
            disscountView.setText(storeInfo.getScale()+"折");

            sendSupportCheck.setChecked(storeInfo.getIsSend() == StoreInfo.SUPPORT_SEND);
            ziquSupportCheck.setChecked(storeInfo.getIsStop() == StoreInfo.SUPPORT_ZIQU);

            // A stop period is shown when either timestamp is positive, as start, a space, the to
            // word, a space, then end. submitStoreSetting relies on exactly this layout to split
            // the text back into two dates.
            if (storeInfo.getcBStartTime() > 0 || storeInfo.getcBEndTime() > 0) {
                String des = TimeDialogs.getFormatTime(storeInfo.getcBStartTime(), "yyyy-MM-dd") + " "
                        + getString(R.string.to) + " "
                        + TimeDialogs.getFormatTime(storeInfo.getcBEndTime(), "yyyy-MM-dd");
                txtStopTime.setText(des);
            } else {
                txtStopTime.setText(R.string.keep_open);
            }

            // Uses the same rule as onCheckedChanged, so the loaded state and later toggles agree.
            sendFeeEdit.setEnabled(sendSupportCheck.isChecked() || !ziquSupportCheck.isChecked());
        }
    }

    @Override
    public void setToolbar() {
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.rightMenuVisible = false;
            toolbarConfig.menuEnabled = false;
            toolbarConfig.title = "店铺设置";
        }
        super.setToolbar();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextStepBtn:
                submitStoreSetting();
                break;

            case R.id.txt_stop_time:
                showStopTimeDialog();
                break;
        }
    }

    /**
     * 显示暂停营业时间选择
     */
    private void showStopTimeDialog() {
        if (slotDialog == null) {
            slotDialog = new ListDialog(getContext(), new String[]{getString(R.string.keep_open), getString(R.string.please_select_time)}, this);
        }
        // The isShowing check means a tap while the dialog is already open changes nothing.
        if (!slotDialog.isShowing()) {
            slotDialog.show();
        }
    }

    private void submitStoreSetting() {
        if (storeInfo == null) {
            showTipDialog(R.string.get_store_info_err);
            return;
        }

        if (!sendSupportCheck.isChecked() && !ziquSupportCheck.isChecked()) {
            hostActivity.showTipDialog(getString(R.string.select_one_at_least));
            return;
        }

        // Removing every space leaves start, the to word and end run together, ready to be split
        // on the to string.
        String time = txtStopTime.getText().toString().replaceAll(" ", "");
        // Both dates default to the formatted value of time 0. They are sent as they are when the
        // text is empty or reads keep-open, or when the split gives fewer than two parts.
        String d1 = TimeDialogs.getFormatTime(0, "yyyy-MM-dd");
        String d2 = d1;
        if (!TextUtils.isEmpty(time) && !time.equals(getString(R.string.keep_open))) {
            String[] t = time.split(getString(R.string.to));
            if (t != null && t.length > 1) {
                d1 = t[0];
                d2 = t[1];
            }
            if (!TextUtils.isEmpty(d1) && !TextUtils.isEmpty(d2)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date dd1 = null;
                Date dd2 = null;
                try {
                    dd1 = simpleDateFormat.parse(d1);
                    dd2 = simpleDateFormat.parse(d2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The end must be strictly later than the start: equal dates compare as 0 and are
                // rejected. If either date fails to parse, this check is skipped and the raw
                // strings are still sent.
                if (dd1 != null && dd2 != null && dd1.compareTo(dd2) >= 0) {
                    // The tip is skipped on a detached fragment, but the submit is abandoned
                    // either way.
                    if (!isDetached()) {
                        hostActivity.showTipDialog(getString(R.string.tip_time_err_one));
                    }
                    return;
                }
            }

        }

        String packFee = packFeeEdit.getText().toString();
        String sendFee = sendFeeEdit.getText().toString();
        String freePackFee = freePackEdit.getText().toString();
        String freeSendFee = freeSendFeeEdit.getText().toString();

        // A fee that is not a number, such as a lone ".", gets a tip and nothing is sent.
        double packFeeD, sendFeeD, freePackFeeD, freeSendFeeD;
        try {
            packFeeD = Double.parseDouble(packFee);
            sendFeeD = Double.parseDouble(sendFee);
            freePackFeeD = Double.parseDouble(freePackFee);
            freeSendFeeD = Double.parseDouble(freeSendFee);
        } catch (NumberFormatException e) {
            hostActivity.showTipDialog(getString(R.string.tip_input_correct_number));
            return;
        }

        // Each checkbox maps to its SUPPORT or NOT_SUPPORT constant, which is sent as text.
        int isSend = sendSupportCheck.isChecked() ? StoreInfo.SUPPORT_SEND : StoreInfo.NOT_SUPPORT_SEND;
        int isZiqu = ziquSupportCheck.isChecked() ? StoreInfo.SUPPORT_ZIQU : StoreInfo.NOT_SUPPORT_ZIQU;

        showDefaultLoading();

        UpdateStoreInfoReqObj reqObj = new UpdateStoreInfoReqObj();
        reqObj.setIsSend(isSend + "");
        reqObj.setIsStop(isZiqu + "");
        // Fees are sent as the text of the parsed doubles, so an input of 5 goes out as 5.0.
        reqObj.setSendFee(sendFeeD + "");
        reqObj.setMealFee(packFeeD + "");
        reqObj.setFreeSendFee(freeSendFeeD + "");
        reqObj.setFreeMealFee(freePackFeeD + "");
        reqObj.setcBStartTime(d1);
        reqObj.setcBEndTime(d2);
        reqObj.setDmId(storeInfo.getDmId()+"");
        reqObj.setStoreType(0+"");

        // The reply is recognised by this path in onRequestSuccess and in onRequestError.
        presenter.POST(3, "v1.1/store/updateStore", reqObj);

        // Stays disabled until the updateStore response or its error re-enables it, which blocks
        // repeat submits.
        openStoreBtn.setEnabled(false);
    }

    @Override
    public boolean onBackPressed() {
        // An open time picker takes the back press for itself; otherwise FragmentBase decides.
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
            return true;
        } else
            return super.onBackPressed();
    }

    /**
     * Column data for the time picker, filled once when the picker is first built.
     */
    ArrayList<String> dayList;
    ArrayList<ArrayList<String>> dayListGroups;

    private void showTimePicker() {
        if (timePicker == null) {
            dayList = new ArrayList<String>();
            dayListGroups = new ArrayList<ArrayList<String>>();
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            String y = year + "";
            // Keeps the last two digits of the four-digit year, so labels read yy-MM-dd with zero
            // padding, e.g. month 7 and day 3 give yy-07-03.
            y = y.substring(2, 4);

            timePicker = new OptionsPickerView<String>(getContext());
            // numberOfDays gives the current month's day count, and the loop makes one
            // first-column label per day.
            int days = DateUtils.numberOfDays(year, month);
            for (int i = 1; i < days + 1; i++) {
                String t1 = month < 10 ? "0" + month : month + "";
                String t2 = i < 10 ? "0" + i : i + "";
                String date = y + "-" + t1 + "-" + t2;
                dayList.add(date);
            }
            ArrayList<String> d = new ArrayList<>();
            for (int i = 1; i < days + 1; i++) {
                String t1 = month < 10 ? "0" + month : month + "";
                String t2 = i < 10 ? "0" + i : i + "";
                String date = y + "-" + t1 + "-" + t2;
                d.add(date);

                // Every group entry is the same list object d, which ends up holding all the
                // month's days, so each first-column day offers the same second-column choices.
                dayListGroups.add(d);
            }

            timePicker.setPicker(dayList, dayListGroups, true);
            timePicker.setTitle("时间设置");

            timePicker.setCyclic(false, true, true);
            // Preselects index 0 in the first column and index 1 in the second.
            timePicker.setSelectOptions(0, 1);
            // StopTimePickerListener receives the chosen options; this method only builds and
            // shows the picker.
            timePicker.setOnoptionsSelectListener(new StopTimePickerListener(this));
        }
        if (!timePicker.isShowing()) {
            timePicker.show();
        }
    }

    @Override
    public void onPositionClick(int position) {
        // The dialog is dismissed before either index is acted on; any other index only dismisses
        // it.
        slotDialog.dismiss();
        if (position == 0) {
            txtStopTime.setText(getString(R.string.keep_open));
        }
        if (position == 1) {
            showTimePicker();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        sendFeeEdit.setEnabled(sendSupportCheck.isChecked() || !ziquSupportCheck.isChecked());//配送不支持时，不必设置配送费
        // Recomputed on every checkbox change, so the button is enabled only while the form is
        // complete.
        openStoreBtn.setEnabled(!isFormInvalid());
    }

    @Override
    public void onRequestError(String url, int errCode, String msg) {
        super.onRequestError(url, errCode, msg);
        // Only a failed update hides the loading dialog and re-enables the button; a failed
        // getStoreInfo is only passed to the superclass.
        if ("v1.1/store/updateStore".equals(url)) {
            dismissLoadingDialog();
            openStoreBtn.setEnabled(true);
        }
    }

    @Override
    public void onRequestSuccess(String url, ResObj resobj, boolean needRefresh) {
        super.onRequestSuccess(url, resobj, needRefresh);

        // A NO_ID reply without StoreInfo data gets an error tip instead of filling the form.
        if ("v1.0/store/getStoreInfo".equals(url) && resobj.getCode() == VolleyHttpApi.NO_ID) {
            if (resobj.getData() instanceof StoreInfo) {
                if (hostActivity != null)
                    hostActivity.showLoadingView(false);
                storeInfo = (StoreInfo) resobj.getData();
                fillStoreInfo();
            } else {
                showTipDialog(R.string.get_store_info_err);
            }
        }

        if ("v1.1/store/updateStore".equals(url)) {
            dismissLoadingDialog();
            // The success tip is shown only on success and when the context is an ActivityBase.
            if (resobj.getCode() == VolleyHttpApi.NO_ID && getContext() instanceof ActivityBase) {
                ((ActivityBase) getContext()).showTipDialog(getString(R.string.tip_setting_success));
            }
            // Re-enabled for success and failure codes alike, which ends the lock set in
            // submitStoreSetting.
            openStoreBtn.setEnabled(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the presenter, the loading dialog and the picker. A picker opened again later
        // is rebuilt with fresh column data.
        if (presenter != null) {
            presenter.clear();
            presenter = null;
        }
        dismissLoadingDialog();
        if (timePicker != null) {
            timePicker.dismiss();
            timePicker = null;
        }
    }
}
