/*
 * Lets a user edit an existing free coupon, valued by a single free amount, that is passed in
 * through the intent. It fills the form, keeps a growing list of remark rows, validates the input,
 * sends an update, and hands the server's coupon back to the caller. ensureContentContainer must
 * run before initMainHandler, which writes into the views it finds. submit stops at the first
 * failing check with a toast; otherwise it starts request 1, and onNetworkResponse turns the reply
 * into a result and closes the screen.
 */
package com.privolin.pplive.ui.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
 * 修改免单优惠券
 */

public class ActivityModifyFreeCoupon  extends ActivityBase {

    private EditItemView couponNameItem;
    private EditItemView couponNumItem;
    private EditItemView personGetNumItem;
    private EditItemView cutPriceItem;
    private Button addRemarkButton;
    /**
     * Number of the last remark row. Callers increment it before calling addRemark, which rolls it
     * back if no row is added and hides the add button when it reaches remark_max_num.
     */
    private int remarkCount = 0;
    EditItemView startTimeItem,endTimeItem;  //开始结束时间
    private LinearLayout remarksContainer;
    /**
     * Coupon under edit, read from the intent extra couponKeyName; its dm id is sent with the
     * update.
     */
    private Coupon coupon;

    /**
     * Epoch-millisecond times used by submit's time checks, seeded from the coupon;
     * package-private, so same-package listeners can reach them.
     */
    long startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_create_free_coupon);
        Intent intent = getIntent();
        coupon = (Coupon)intent.getSerializableExtra(couponKeyName);  //需要修改的优惠券信息
        // Must run before initMainHandler, which fills the views found here.
        ensureContentContainer();
        initMainHandler();
    }

    /**
     * 初始化数据
     */
    private void initMainHandler(){
        // With no coupon, nothing is filled and no remark row is added.
        if (coupon != null){
            startTime = coupon.getStartTime();
            endTime = coupon.getEndTime();
            couponNameItem.setEidtItemContent1(coupon.getName());
            cutPriceItem.setEidtItemContent1(coupon.getCouponRules().getFavorableMoney() + "");
            couponNumItem.setEidtItemContent1( coupon.getCreatNum()+ "");
            personGetNumItem.setEidtItemContent1( coupon.getAstrictNum()+ "");
            startTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getStartTime(), "yyyy.MM.dd HH:mm"));
            endTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getEndTime(), "yyyy.MM.dd HH:mm"));
            startTime = coupon.getStartTime();
            endTime = coupon.getEndTime();
            //顯示已有的備注
            String[] array = coupon.getNotes();
            // Each non-empty note becomes a numbered row, and empty entries are skipped without
            // using a number. An empty row is added only when the notes array is null.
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
        cutPriceItem = (EditItemView)findViewById(R.id.editItemViewCutPrice);
        addRemarkButton = (Button) findViewById(R.id.btnAddRemark);
        startTimeItem = (EditItemView) findViewById(R.id.editItemStartTime);
        endTimeItem = (EditItemView) findViewById(R.id.editItemEndTime);
        remarksContainer = (LinearLayout) findViewById(R.id.remarks_container);

        findViewById(R.id.btnAddRemark).setOnClickListener(this);
        // The time items get click listeners built with this activity.
        startTimeItem.setOnEidtItemContentClickListener(new FreeStartTimeClickListener(this));
        endTimeItem.setOnEidtItemContentClickListener(new FreeEndTimeClickListener(this));
    }

    /**
     * 添加备注
     */
    private void addRemark(int index, String text){
        // If any row is still empty, no row is added: remarkCount drops to index - 1, cancelling
        // the caller's ++, and that row's hint is toasted. Example: with one empty row, a click
        // calls addRemark(2, null), remarkCount returns to 1, and the next click again asks for
        // row 2.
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

        EditTextView item = (EditTextView) LayoutInflater.from(context).inflate(R.layout.remark_item_layout, null);
        // The hint joins the row number with the note length limit.
        item.setEditTextViewContentHint(getString(R.string.please_input_remark) + index + "(" + getResources().getInteger(R.integer.words_max_size_coupon_note) + "以内)");

        if (!StringUtils.isEmpty(text))
            item.setEditTextViewContent(text);
        remarksContainer.addView(item);

        // When the row number reaches remark_max_num, the button is hidden, which ends adding by
        // click.
        if (index == max)
            addRemarkButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarMiddleTitle(getString(R.string.createFreeCoupon));
        // The menu listener receives this activity, and the toolbar is set again on each resume.
        setToolBarRightMenu(true,"完成", new FreeModifyMenuListener(this));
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
     * 提交
     */
    final void submit(){
        // Unlike the discount form, there is no minimum-spend or discount check here; the first
        // check is on the total count.
        String name = couponNameItem.getEidtItemContent1();  //优惠券名称
        String couponCount = couponNumItem.getEidtItemContent1();  //优惠券总量
        String personGetNum = this.personGetNumItem.getEidtItemContent1();  //每人领取数
        String startTime = startTimeItem.getEidtItemContent1();  //优惠券开始时间
        String endTime = endTimeItem.getEidtItemContent1();  //优惠券结束时间
        String favoratePrice = cutPriceItem.getEidtItemContent1();  //免单金额
        long currentTime = System.currentTimeMillis();

        if (StringUtils.isEmpty(couponCount)) {  //优惠券数量为空
            ToastManager.getInstance().makeToast(context, getResources().getString(R.string.tost_coupon_num_empty));
            return;
        }else if (Integer.parseInt(couponCount) < getResources().getInteger(R.integer.words_min_size_coupon_num)){  //优惠券数量小于系统最小规定
            ToastManager.getInstance().makeToast(context,"优惠券数量至少" +getResources().getInteger(R.integer.words_min_size_coupon_num) + "张");
            return;
        }else if (Integer.parseInt(couponCount) > getResources().getInteger(R.integer.words_max_size_coupon_num)){  //优惠券数量大于系统规定
            ToastManager.getInstance().makeToast(context, "优惠券数量最多" +  getResources().getInteger(R.integer.words_max_size_coupon_num) + "张");
            return;
        }
        if (StringUtils.isEmpty(personGetNum)){  //没有输入每人领取数
            ToastManager.getInstance().makeToast(context, "请输入每人领取数");
            return;
        }else if (Integer.parseInt(personGetNum) == 0){
            ToastManager.getInstance().makeToast(context,"领取数不能为零");
            return;
        }else if (Integer.parseInt(personGetNum) > Integer.parseInt(couponCount)){  //每人领取数大于优惠券数量
            ToastManager.getInstance().makeToast(context, "领取数不能大于优惠券数量");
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

        // 30*60*1000 = 1,800,000 ms, so a 20-minute span (1,200,000) is refused and a 30-minute
        // span passes.
        if(this.endTime - this.startTime >= 30*60*1000){  //大于半个小时
            double freePrice;
            // The free amount is parsed only after the count and time checks pass; text that is
            // not a number, such as an empty field, ends in a toast instead of a request.
            try{
                freePrice = Double.parseDouble(favoratePrice);
            }catch (NumberFormatException e){
                ToastManager.getInstance().makeToast(this, "免单金额输入有误");
                return;
            }
            //检查备注是否合法
            for (String s : getRemarkTexts()) {
                if(!StringUtils.isEmpty(s)){
                    if (s.length() < getResources().getInteger(R.integer.words_min_size_coupon_note)){  //备注字数少于系统最小规定
                        ToastManager.getInstance().makeToast(context,"备注" + "最少" + getResources().getInteger(R.integer.words_min_size_coupon_note) +"个字");
                        return;
                    }
                }
            }

            showLoadingDialog();
            // Request id 1 links this call to onNetworkResponse; every row's text is sent,
            // including empty rows.
            ApiManager.getHttpUtils().createFreeCoupon(coupon.getDmId(), " ",couponCount, personGetNum,
                    freePrice, this.startTime, this.endTime, getRemarkTexts(), 1, this );

        }else
            ToastManager.getInstance().makeToast(context, "时间间隔要大于30分钟");
    }

    /**
     * 获取备注信息
     */
    private String[] getRemarkTexts(){
        // Builds one string per remark row, in the order the rows are shown.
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
        // The loading dialog closes before the code is examined, so it goes away on every
        // response.
        dismissLoadingDialog();
        // Success means code 0 for request 1: the parsed coupon goes back with RESULT_OK and the
        // activity finishes. Other codes toast their message from Constants.errorMessages.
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
