/*
 * Builds a free coupon from a form holding a count, a per-person limit, a time window, a free
 * amount and a list of remark rows. It sends the coupon through ApiManager.createFreeCoupon and
 * hands the created Coupon back to the caller. onCreate stores the activity as context11 before
 * initMainHandler, which wires the fields and adds the first remark row. addRemark grows the
 * remark list under the same fill rules as the discount form, and ensureContentContainer validates
 * the form and submits it. onNetworkResponse closes the loading dialog, returns the result on
 * success and re-enables the toolbar menu.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.customeview.EditItemView;
import com.privolin.pplive.ui.customeview.EditTextView;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import java.io.Serializable;

public class ActivityCreateFreeCoupon extends ActivityBase {

    private EditItemView couponNameView;
    private EditItemView couponNumView;
    private EditItemView personGetNumView;
    private EditTextView couponDescView;
    EditItemView endTimeView;
    EditItemView startTimeView;
    EditItemView freeAmountView;

    private EditItemView couponPriceView;
    /**
     * Holds this activity, used as the Context for toasts and for inflating remark rows.
     */
    Context context11;
    private LinearLayout remarksContainer;

    /**
     * Tracks the number of the remark row being requested: onClick pre-increments it, and
     * addRemark decrements it when it refuses a row.
     */
    private int remarkCount = 1;

    /**
     * Millisecond bounds of the coupon's validity. This class never assigns them, so they stay 0
     * unless set from elsewhere in the package.
     */
    long startTime,endTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_create_free_coupon);
        // Must be set before initMainHandler, because addRemark inflates rows and shows toasts
        // with context11.
        context11=this;
        initMainHandler();

    }

    private void initMainHandler() {
        couponNameView = (EditItemView) findViewById(R.id.editItemCouponName);
        couponPriceView = (EditItemView) findViewById(R.id.editItemCouponPrice);
        couponNumView = (EditItemView) findViewById(R.id.editItemCouponNum);
        personGetNumView = (EditItemView) findViewById(R.id.editItemPersonGetNum);
        freeAmountView= (EditItemView) findViewById(R.id.editItemViewCutPrice);
        // The watcher is attached to the price field's inner edit text, which getEidtItemContent
        // returns.
        couponPriceView.getEidtItemContent().addTextChangedListener(new FreeCouponNameTextWatcher(this));
        couponDescView = (EditTextView) findViewById(R.id.editTextViewCouponDesc);
        startTimeView= (EditItemView) findViewById(R.id.editItemStartTime);
        endTimeView= (EditItemView) findViewById(R.id.editItemEndTime);
        remarksContainer = (LinearLayout) findViewById(R.id.remarks_container);

        findViewById(R.id.btnAddRemark).setOnClickListener(this);

        addRemark(remarkCount);


        startTimeView.setOnEidtItemContentClickListener(new FreeCouponStartClickListener(this));

        endTimeView.setOnEidtItemContentClickListener(new FreeCouponEndClickListener(this));

    }


    /**
     * Same rules as the discount form: num must not exceed remark_max_num, and every existing row
     * must be filled and at least words_min_size_coupon_note characters long. Otherwise
     * remarkCount is decremented to undo onClick's increment, and no row is added.
     */
    private void addRemark(int num) {
        if (num <= getResources().getInteger(R.integer.remark_max_num)) {

            //添加之前，检查已有备注是否都已填写且字数足够
            for (int i = 0, ecount = remarksContainer.getChildCount(); i < ecount; i++) {
                EditTextView vNote = (EditTextView) remarksContainer.getChildAt(i);
                String et = vNote.getEditTextViewContent();

                if (StringUtils.isEmpty(et)) {

                    String hintinfo = vNote.getEditTextViewContentHint();
                    ToastManager.getInstance().makeToast(context11,
                            StringUtils.isEmpty(hintinfo) ? "请先输入第" + (i + 1) + "条备注" : hintinfo);
                    remarkCount--;
                    return;
                } else if (!StringUtils.isEmpty(et) && (et.length() < getResources().getInteger(R.integer.words_min_size_coupon_note))) {
                    ToastManager.getInstance().makeToast(context11, "备注" + "最少" + getResources().getInteger(R.integer.words_min_size_coupon_note) + "个字");
                    remarkCount--;
                    return;
                }
            }


            EditTextView v = (EditTextView) LayoutInflater.from(context11).inflate(R.layout.remark_item_layout, null);

            v.setEditTextViewTextSize(getResources().getInteger(R.integer.words_max_size_coupon_note));

            v.setEditTextViewContentHint(getString(R.string.please_input_remark) + num + "(" + getResources().getInteger(R.integer.words_max_size_coupon_note) + "以内)");
            remarksContainer.addView(v);

        } else {

            ToastManager.getInstance().makeToast(context11, "最多创建" + getResources().getInteger(R.integer.remark_max_num) + "条备注");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        setToolbarMiddleTitle(getString(R.string.createFreeCoupon));
        setToolBarRightMenu(true, "完成", new FreeCouponMenuListener(this));
        rightMenuView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }


    @Override
    public void onClick(View v) {

        super.onClick(v);

        switch (v.getId()) {

            case R.id.btnAddRemark:

                // Pre-increment; addRemark undoes it when it refuses the new row.
                addRemark(++remarkCount);

                break;
            default:

                break;
        }

    }

    /**
     * Validates the form, then submits it. The checks run in order: count, per-person count,
     * start, end, 30-minute span, free amount, remark lengths. The first failure shows a toast and
     * stops.
     */
    final void ensureContentContainer() {

        String couponName = couponNameView.getEidtItemContent1();
        String couponNum = couponNumView.getEidtItemContent1();
        String personNum = personGetNumView.getEidtItemContent1();


        // These locals shadow the startTime and endTime fields. The time comparisons below
        // therefore use this.startTime and this.endTime for the millisecond values, while the
        // strings only show whether a time was chosen.
        String startTime=startTimeView.getEidtItemContent1();
        String endTime=endTimeView.getEidtItemContent1();
        String coupon=freeAmountView.getEidtItemContent1();

        // 时间校验
        long current = System.currentTimeMillis();

        if (StringUtils.isEmpty(couponNum))

        {
            ToastManager.getInstance().makeToast(context11, getResources().getString(R.string.tost_coupon_num_empty));
            return;
        } else if (Integer.parseInt(couponNum) < getResources().getInteger(R.integer.words_min_size_coupon_num)) {
            ToastManager.getInstance().makeToast(context11, "优惠券数量至少" + getResources().getInteger(R.integer.words_min_size_coupon_num) + "张");
            return;

        } else if (Integer.parseInt(couponNum) >getResources().getInteger(R.integer.words_max_size_coupon_num)) {
            ToastManager.getInstance().makeToast(context11, "优惠券数量最多" +  getResources().getInteger(R.integer.words_max_size_coupon_num) + "张");
            return;
        }

        if (StringUtils.isEmpty(personNum)) {
            ToastManager.getInstance().makeToast(context11, "请输入每人领取数");
            return;
        } else if (Integer.parseInt(personNum) == 0) {
            ToastManager.getInstance().makeToast(context11, "领取数不能为零");
            return;
        }else if(Integer.parseInt(personNum)>Integer.parseInt(couponNum))
        {
            ToastManager.getInstance().makeToast(context11, "领取数不能大于优惠券数量");
            return;
        }

        if (StringUtils.isEmpty(startTime)) {
            ToastManager.getInstance().makeToast(context11, "请输入开始时间");
            return;
        } else if (current>=this.startTime) {
            ToastManager.getInstance().makeToast(context11, "开始时间不能小于当前时间");
            return;
        }


        if (StringUtils.isEmpty(endTime)) {
            ToastManager.getInstance().makeToast(context11, "请输入结束时间");
            return;
        } else if ( this.startTime>= this.endTime) {
            ToastManager.getInstance().makeToast(context11, "开始时间不能大于结束时间");
            return;
        }




        // The span must be at least 1,800,000 ms (30 minutes); 14:00 to 14:29 is rejected.
        if ((this.endTime - this.startTime) < 1000 * 60 * 30) {
            ToastManager.getInstance().makeToast(context11, "时间间隔要大于30分钟");
            return;
        }


        double lowAmount ;
        try{
             // A value that parseDouble cannot read, including an empty field, gets a toast and
             // stops submission.
             lowAmount=Double.parseDouble(coupon);
        }catch (NumberFormatException e)
        {
            ToastManager.getInstance().makeToast(this, "免单金额输入有误");
            return;
        }



        // Blank remarks pass; only non-empty ones shorter than words_min_size_coupon_note stop
        // submission.
        for (String s : collectRemarks()) {

            if (!StringUtils.isEmpty(s) && s.length() < getResources().getInteger(R.integer.words_min_size_coupon_note)) {

                ToastManager.getInstance().makeToast(context11, "备注" + "最少" + getResources().getInteger(R.integer.words_min_size_coupon_note) + "个字");
                return;
            }
        }

        showLoadingDialog();
        rightMenuView.setEnabled(false);



        // lowAmount is sent as a double, and the remarks are collected afresh. The 1 matches the
        // what value handled in onNetworkResponse.
        ApiManager.getHttpUtils().createFreeCoupon(0,  " ",couponNum, personNum,lowAmount
                , this.startTime , this.endTime,collectRemarks(), 1, this);

    }

    /**
     * Reads every remark row in display order, blank rows included.
     */
    private String[] collectRemarks() {
        String[] remarks = new String[remarksContainer.getChildCount()];
        for (int i = 0; i < remarksContainer.getChildCount(); i++) {
            EditTextView ev = (EditTextView) remarksContainer.getChildAt(i);
            remarks[i] = ev.getEditTextViewContent();
        }
        return remarks;
    }

    @Override
    public void onNetworkResponse(int what, NetworkResult result) {
        super.onNetworkResponse(what, result);
        int code = result.getCode();
        dismissLoadingDialog();
        if (code == 0) {
            switch (what) {
                case 1:
                    if (code == 0) {
                        // On success the created Coupon is returned under couponKeyName with
                        // RESULT_OK.
                        Intent intent = new Intent().putExtra(couponKeyName, (Serializable) result.getObject(Coupon.class));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else
                        ToastManager.getInstance().makeText(context11, Constants.errorMessages.get(code), Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
        } else {
            ToastManager.getInstance().makeToast(context11, Constants.errorMessages.get(code));
        }

        // Always re-enabled, undoing the disable done before the request.
        rightMenuView.setEnabled(true);
    }

}
