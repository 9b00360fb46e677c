/*
 * Binds the six view fields of a FragmentLogin to views looked up by id in the given source, and
 * clears them again. bind fetches each id with findRequiredView, then casts the view to the
 * field's declared type through castView. unbind sets the same six fields back to null, so the
 * fragment holds no views once its layout is gone. The quoted field name goes with each lookup so
 * the finder can report which field failed.
 */
package com.privolin.pplive.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class FragmentLogin$$ViewBinder<T extends FragmentLogin> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobileInputView, "field 'mobileInputView'");
    target.mobileInputView = finder.castView(view, R.id.mobileInputView, "field 'mobileInputView'");
    view = finder.findRequiredView(source, R.id.passwordInputView, "field 'passwordInputView'");
    target.passwordInputView = finder.castView(view, R.id.passwordInputView, "field 'passwordInputView'");
    view = finder.findRequiredView(source, R.id.nextStepBtn, "field 'nextStepBtn'");
    target.nextStepBtn = finder.castView(view, R.id.nextStepBtn, "field 'nextStepBtn'");
    view = finder.findRequiredView(source, R.id.findPwdView, "field 'findPwdView'");
    target.findPwdView = finder.castView(view, R.id.findPwdView, "field 'findPwdView'");
    // The layout id registPwd fills the field registPwdView; the id and the field name differ.
    view = finder.findRequiredView(source, R.id.registPwd, "field 'registPwdView'");
    target.registPwdView = finder.castView(view, R.id.registPwd, "field 'registPwdView'");
    view = finder.findRequiredView(source, R.id.view_stub_ip_selector, "field 'ipSelectorViewStub'");
    target.ipSelectorViewStub = finder.castView(view, R.id.view_stub_ip_selector, "field 'ipSelectorViewStub'");
  }

  @Override
  public void unbind(T target) {
    target.mobileInputView = null;
    target.passwordInputView = null;
    target.nextStepBtn = null;
    target.findPwdView = null;
    target.registPwdView = null;
    target.ipSelectorViewStub = null;
  }
}
