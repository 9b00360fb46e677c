/*
 * Binds the seven views FragmentPayFee works with from its inflated layout into the fragment's
 * package-visible fields, and clears them again. For each field, bind first finds the view as
 * required and then casts it to the field's declared type. The quoted field name is passed along
 * for use in any failure message. unbind nulls the same fields, so the fragment keeps no view
 * references once it is unbound.
 */
package com.privolin.pplive.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class FragmentPayFee$$ViewBinder<T extends FragmentPayFee> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each field takes two steps: findRequiredView locates the id inside source, then castView
        // converts the result to the field's type, so a missing id or a wrong widget type is
        // reported under that field's name.
        view = (View) finder.findRequiredView(source, R.id.rg_pay_type, "field 'mPayTypeRG'");
        target.mPayTypeRG = finder.castView(view, R.id.rg_pay_type, "field 'mPayTypeRG'");
        view = (View) finder.findRequiredView(source, R.id.txt_amount, "field 'txtAmount'");
        target.txtAmount = finder.castView(view, R.id.txt_amount, "field 'txtAmount'");
        view = (View) finder.findRequiredView(source, R.id.checkBoxBtn, "field 'mItemCheck'");
        target.mItemCheck = finder.castView(view, R.id.checkBoxBtn, "field 'mItemCheck'");
        view = (View) finder.findRequiredView(source, R.id.privacyView, "field 'mPrivacyView'");
        target.mPrivacyView = finder.castView(view, R.id.privacyView, "field 'mPrivacyView'");
        view = (View) finder.findRequiredView(source, R.id.nextStepBtn, "field 'mNextStepButton'");
        target.mNextStepButton = finder.castView(view, R.id.nextStepBtn, "field 'mNextStepButton'");
        view = (View) finder.findRequiredView(source, R.id.rb_alipay, "field 'mAlipayRB'");
        target.mAlipayRB = finder.castView(view, R.id.rb_alipay, "field 'mAlipayRB'");
        view = (View) finder.findRequiredView(source, R.id.rb_wechat_pay, "field 'mWechatPay'");
        target.mWechatPay = finder.castView(view, R.id.rb_wechat_pay, "field 'mWechatPay'");
    }

    @Override
    public void unbind(T target) {

        // Sets every field that bind assigned back to null, so the fragment keeps no references to
        // the old view hierarchy.
        target.mPayTypeRG = null;
        target.txtAmount = null;
        target.mItemCheck = null;
        target.mPrivacyView = null;
        target.mNextStepButton = null;
        target.mAlipayRB = null;
        target.mWechatPay = null;
    }
}
