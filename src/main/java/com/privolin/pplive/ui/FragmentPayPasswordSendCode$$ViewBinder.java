/*
 * Binds the four views of FragmentPayPasswordSendCode from its inflated layout into the fragment's
 * fields, and clears them again. bind finds each view as required and casts it to the field's
 * declared type. The field name is passed along for failure messages. unbind nulls all four
 * fields.
 */
package com.privolin.pplive.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class FragmentPayPasswordSendCode$$ViewBinder<T extends FragmentPayPasswordSendCode> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each view is looked up by id as required and then cast to the field's widget type, so a
        // missing or mismatched view is reported under that field's name.
        view = (View) finder.findRequiredView(source, R.id.phoneView, "field 'txtPhoneNumber'");
        target.txtPhoneNumber = finder.castView(view, R.id.phoneView, "field 'txtPhoneNumber'");
        view = (View) finder.findRequiredView(source, R.id.authCodeView, "field 'authCodeEdit'");
        target.authCodeEdit = finder.castView(view, R.id.authCodeView, "field 'authCodeEdit'");
        view = (View) finder.findRequiredView(source, R.id.getCodeBtn, "field 'authCodeButton'");
        target.authCodeButton = finder.castView(view, R.id.getCodeBtn, "field 'authCodeButton'");
        view = (View) finder.findRequiredView(source, R.id.nextStepBtn, "field 'nextStepButton'");
        target.nextStepButton = finder.castView(view, R.id.nextStepBtn, "field 'nextStepButton'");
    }

    @Override
    public void unbind(T target) {

        // Sets the same four fields back to null, so no view references remain after unbinding.
        target.txtPhoneNumber = null;
        target.authCodeEdit = null;
        target.authCodeButton = null;
        target.nextStepButton = null;
    }
}
