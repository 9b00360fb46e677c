/*
 * Lets a user edit an existing discount coupon taken from the intent: it fills the form from that
 * coupon, manages a list of remark rows, checks the edited values and sends an update, then
 * returns the server's coupon to the caller. onCreate must inflate the layout and look up the
 * views before initMainHandler copies coupon data into them. submit reads the text items and the
 * startTime/endTime fields, stops at the first failed check with a toast, and otherwise starts
 * request 1, whose answer arrives in onNetworkResponse.
 */
package com.privolin.pplive.ui.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;

import java.io.Serializable;

/**
 * Description :修改折扣优惠券
 */
public class ActivityModifyDiscountCoupon  extends ActivityBase{

    private EditItemView couponNameItem;
    private EditItemView couponNumItem;
    private EditItemView personGetNumItem;
    private EditItemView minConsumeItem;
    private EditItemView cutPriceItem;
    /**
     * Number of the last remark row; callers increment it before calling addRemark, which puts it
     * in the row's hint and compares it to remark_max_num, and rolls it back when it refuses to
     * add a row.
     */
    private int remarkCount = 0;
    EditItemView startTimeItem, endTimeItem;
    /**
     * Start and end in epoch milliseconds; submit compares these fields, not the formatted text in
     * the time items, so they must track what those items show. They are package-private, so
     * same-package code such as the time click listeners can reach them.
     */
    long startTime, endTime;
    private LinearLayout remarksContainer;
    private View addRemarkView;
    /**
     * Coupon being edited, read from the intent extra under couponKeyName; its dm id is sent with
     * the update.
     */
    private Coupon coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        coupon = (Coupon)intent.getSerializableExtra(couponKeyName);  //需要修改的优惠券信息

        addContentView(R.layout.activity_create_discount_coupon);
        // Views must be looked up before initMainHandler runs, because it writes into them.
        ensureContentContainer();
        initMainHandler();
    }

    /**
     * Without a coupon the form stays empty and no remark row is added; numbers become text
     * through + "" and times are shown as year.month.day hour:minute.
     */
    private void initMainHandler(){
        if (coupon != null){

            startTime = coupon.getStartTime();
            endTime = coupon.getEndTime();
            couponNameItem.setEidtItemContent1(coupon.getName());
            minConsumeItem.setEidtItemContent1(coupon.getCouponRules().getMonetary() + "");
            cutPriceItem.setEidtItemContent1(coupon.getCouponRules().getFavorableMoney() + "");
            couponNumItem.setEidtItemContent1( coupon.getCreatNum()+ "");
            personGetNumItem.setEidtItemContent1( coupon.getAstrictNum()+ "");
            startTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getStartTime(), "yyyy.MM.dd HH:mm"));
            endTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getEndTime(),"yyyy.MM.dd HH:mm"));
            //顯示已有的備注
            String[] array = coupon.getNotes();
            // Only non-empty notes become rows, numbered from 1 in order: notes {"a", "", "b"}
            // give rows 1 and 2 and leave remarkCount at 2. A non-null array with no text adds no
            // row; only a null array gets the single empty row.
            if (array != null){
                for (String temp : array) {
                    if (!StringUtils.isEmpty(temp))
                        addRemark(++remarkCount, temp);
                }
            }else {  //如果备注为空，显示一条空备注
                if (array == null || array.length == 0 || StringUtils.isEmpty(array[0]))
                    addRemark(++remarkCount, null);

            }


        }
    }


    private void ensureContentContainer(){
        couponNameItem = (EditItemView)findViewById(R.id.editItemCouponName);
        couponNumItem = (EditItemView)findViewById(R.id.editItemCouponNum);
        personGetNumItem = (EditItemView)findViewById(R.id.editItemPersonGetNum);
        minConsumeItem = (EditItemView)findViewById(R.id.editItemViewMinConsume);
        cutPriceItem = (EditItemView)findViewById(R.id.editItemViewCutPrice);
        startTimeItem = (EditItemView) findViewById(R.id.editItemStartTime);
        endTimeItem = (EditItemView) findViewById(R.id.editItemEndTime);
        remarksContainer = (LinearLayout) findViewById(R.id.remarks_container);
        addRemarkView = findViewById(R.id.btnAddRemark);

        findViewById(R.id.btnAddRemark).setOnClickListener(this);
        startTimeItem.setOnEidtItemContentClickListener(new DiscountStartTimeClickListener(this));
        endTimeItem.setOnEidtItemContentClickListener(new DiscountEndTimeClickListener(this));
    }


    /**
     * If any existing row is still empty, nothing is added: remarkCount is reset to index - 1 to
     * undo the caller's increment and that row's hint is toasted. Example: rows 1 and 2 exist and
     * row 2 is empty; a click calls addRemark(3, null), remarkCount returns to 2, and the next
     * click tries 3 again.
     */
    private void addRemark(int index, String text){

        int max = getResources().getInteger(R.integer.remark_max_num);
        int count = remarksContainer.getChildCount();
        if (count > 0){
            for (int i = 0; i < count; i++) {
                EditTextView editTextView = (EditTextView) remarksContainer.getChildAt(i);
                if (StringUtils.isEmpty(editTextView.getEditTextViewContent())){
                    int previousIndex = index - 1;
                    remarkCount = previousIndex;
                    ToastManager.getInstance().makeToast(context, editTextView.getEditTextViewContentHint());
                    return;
                }
            }
        }

        // Inflated without a parent; the hint combines the row number with the note length limit.
        EditTextView item = (EditTextView) LayoutInflater.from(context).inflate(R.layout.remark_item_layout, null);
        item.setEditTextViewContentHint(getString(R.string.please_input_remark) + index + "(" + getResources().getInteger(R.integer.words_max_size_coupon_note) + "以内)");

        if (!StringUtils.isEmpty(text))
            item.setEditTextViewContent(text);
        remarksContainer.addView(item);

        // Once the row numbered remark_max_num is added, the add button is hidden so no further
        // rows can be requested by click.
        if (index == max)
            addRemarkView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarMiddleTitle(getString(R.string.modifyDiscountCoupon));
        // Set in onResume so the title and the right-hand menu are reapplied each time the screen
        // comes back; the menu listener is given this activity.
        setToolBarRightMenu(true,"完成", new DiscountModifyMenuListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnAddRemark:
                addRemark(++remarkCount,null);
                break;
        }
    }

    /**
     * Package-private so same-package code such as the menu listener can reach it. Checks run in a
     * fixed order and each failure toasts and returns, so only the first problem is reported.
     */
    final void submit(){
        String name = couponNameItem.getEidtItemContent1();  //优惠券名称
        String couponCount = couponNumItem.getEidtItemContent1();  //优惠券总量
        String personGetNum = personGetNumItem.getEidtItemContent1();  //每人领取数
        String startTime = startTimeItem.getEidtItemContent1();  //优惠券开始时间
        String endTime = endTimeItem.getEidtItemContent1();  //优惠券结束时间
        String minPay = minConsumeItem.getEidtItemContent1();  //最少消费金额
        String cutPrice = cutPriceItem.getEidtItemContent1();  //折扣
        String[] remarks = getRemarkTexts();  //备注
        long currentTime = System.currentTimeMillis();

        if (StringUtils.isEmpty(minPay)){
            ToastManager.getInstance().makeToast(context,"请输入消费满");
            return;
        }

        // Minimum spend must lie between 1 and the words_max_size_coupon_consume_num resource,
        // both ends allowed.
        if(Double.parseDouble(minPay) < 1){
            ToastManager.getInstance().makeToast(context, "消费满要不能小于1");
            return;
        }else if (Double.parseDouble(minPay) > getResources().getInteger(R.integer.words_max_size_coupon_consume_num)){
            ToastManager.getInstance().makeToast(context, "消费满要不能大于" + getResources().getInteger(R.integer.words_max_size_coupon_consume_num));
            return;
        }
        if (StringUtils.isEmpty(cutPrice)){
            ToastManager.getInstance().makeToast(context,"请输入折扣");
            return;
        }
        // The discount is taken as a value from 0 to 10 inclusive: 8.5 passes, 10.5 is refused.
        if(Double.parseDouble(cutPrice) < 0){
            ToastManager.getInstance().makeToast(context, "折扣不能小于0");
            return;
        }else if (Double.parseDouble(cutPrice) > 10){
            ToastManager.getInstance().makeToast(context, "折扣不能大于10");
            return;
        }
        if (StringUtils.isEmpty(couponCount)) {  //优惠券数量为空
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_num_can_not_empty));
            return;
        }else if (Integer.parseInt(couponCount) < getResources().getInteger(R.integer.words_min_size_coupon_num)){  //优惠券数量小于系统最小规定
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_min_num) + getResources().getInteger(R.integer.words_min_size_coupon_num) + "张");
            return;
        }else if (Integer.parseInt(couponCount) > getResources().getInteger(R.integer.words_max_size_coupon_num)){  //优惠券数量大于系统规定
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_max_num) +  getResources().getInteger(R.integer.words_max_size_coupon_num) + "张");
            return;
        }
        if (StringUtils.isEmpty(personGetNum)){  //没有输入每人领取数
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_please_input_personal_num));
            return;
        }else if (Integer.parseInt(personGetNum) == 0){
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_personal_num_can_not_empty));
            return;
        }else if (Integer.parseInt(personGetNum) > Integer.parseInt(couponCount)){  //每人领取数大于优惠券数量
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_personal_num_can_not_bigger_than_all_number));
            return;
        }
        if(StringUtils.isEmpty(startTime)){  //开始时间为空
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_please_input_start_time));
            return;
        }else if (currentTime >= this.startTime){  //开始时间比当前时间还早
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_start_time_can_not_less_than_current_time));
            return;
        }
        if(StringUtils.isEmpty(endTime)){  //结束时间为空
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_please_input_end_time));
            return;
        }else if(this.startTime >= this.endTime){ //结束时间早于开始时间
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_end_time_can_not_less_than_start_time));
            return;
        }

        // 30*60*1000 = 1,800,000 ms. A start of 10:00 with an end of 10:20 gives 1,200,000 and is
        // refused; an end of 10:30 passes.
        if(this.endTime - this.startTime >= 30*60*1000){  //大于半个小时
            //检查备注是否合法
            for (String s : getRemarkTexts()) {
                if(!StringUtils.isEmpty(s)){
                    if (s.length() < getResources().getInteger(R.integer.words_min_size_coupon_note)){  //备注字数少于系统最小规定
                        ToastManager.getInstance().makeToast(context, "备注最少" + getResources().getInteger(R.integer.words_min_size_coupon_note) + "个字");
                        return;
                    }
                }
            }

            showLoadingDialog();
            // onNetworkResponse matches request id 1; the remark array is rebuilt here and
            // includes empty rows.
            ApiManager.getHttpUtils().createOrUpdateDiscountCoupon(coupon.getDmId()," ", minPay, cutPrice, couponCount, personGetNum,
                    this.startTime, this.endTime, getRemarkTexts(), 1, this);
        }else
            ToastManager.getInstance().makeToast(context, "时间间隔要大于30分钟");
    }

    /**
     * One entry per row in display order, holding each row's text whether empty or not.
     */
    private String[] getRemarkTexts(){
        String[] array = new String[remarksContainer.getChildCount()];
        for (int i = 0; i < remarksContainer.getChildCount(); i++) {
            EditTextView editTextView = (EditTextView) remarksContainer.getChildAt(i);
            array[i] = editTextView.getEditTextViewContent();
        }
        return array;
    }

    @Override
    public void onNetworkResponse(int id, NetworkResult result) {
        super.onNetworkResponse(id, result);
        int code = result.getCode();
        // The loading dialog is dismissed on every response, whether it succeeded or failed.
        dismissLoadingDialog();
        // On code 0 for request 1, the coupon parsed from the result goes back with RESULT_OK and
        // the screen closes; any other code shows its message from Constants.errorMessages.
        if(code == 0){
            switch (id){
                case 1:  //创建或修改优惠券
                    if (code == 0){
                        setResult(Activity.RESULT_OK, new Intent().putExtra(couponKeyName, (Serializable) result.getObject(Coupon.class)));
                        finish();
                    }else
                        ToastManager.getInstance().makeText(context, Constants.errorMessages.get(code), Toast.LENGTH_LONG);
                    break;
            }
        }else
            ToastManager.getInstance().makeToast(context, Constants.errorMessages.get(code));
    }
}
